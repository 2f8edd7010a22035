/*
 * Binds a ChangePassActivity to its layout: three password edit texts and a submit text view are
 * stored in activity fields. The old-password field, submit, back and forget-password controls get
 * debounced listeners that all forward to onViewClicked. unbind clears the four fields, then the
 * four listeners, and a repeated call throws.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  private View changepassLastpassView;

  private View changepassSubmitpsView;

  private View changepassBackView;

  private View changepassForgetpsView;

  @UiThread
  public ChangePassActivity_ViewBinding(ChangePassActivity target) {
    // The decor view is the lookup root, so this must follow setting the content view; a missing
    // id throws and names the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassActivity_ViewBinding(final ChangePassActivity target, View source) {
    this.target = target;

    View view;
    // The old-password field is the only edit text that also takes clicks, so it is fetched as a
    // View, kept for unbind, then cast.
    view = Utils.findRequiredView(source, R.id.changepass_lastpass, "field 'changepassLastpass' and method 'onViewClicked'");
    target.changepassLastpass = Utils.castView(view, R.id.changepass_lastpass, "field 'changepassLastpass'", EditText.class);
    changepassLastpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The new-password and confirm fields are only stored; they get no listener and therefore no
    // View field for unbind.
    target.changepassNewpass = Utils.findRequiredViewAsType(source, R.id.changepass_newpass, "field 'changepassNewpass'", EditText.class);
    target.changepassPassagain = Utils.findRequiredViewAsType(source, R.id.changepass_passagain, "field 'changepassPassagain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changepass_submitps, "field 'changepassSubmitps' and method 'onViewClicked'");
    target.changepassSubmitps = Utils.castView(view, R.id.changepass_submitps, "field 'changepassSubmitps'", TextView.class);
    changepassSubmitpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and forget-password exist only as click sources with no activity field, so no cast is
    // done.
    view = Utils.findRequiredView(source, R.id.changepass_back, "method 'onViewClicked'");
    changepassBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changepass_forgetps, "method 'onViewClicked'");
    changepassForgetpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the exception above rather than a second
    // clearing pass.
    this.target = null;

    target.changepassLastpass = null;
    target.changepassNewpass = null;
    target.changepassPassagain = null;
    target.changepassSubmitps = null;

    // Each listener is removed before its reference is dropped, which is the only reason those
    // View fields were kept.
    changepassLastpassView.setOnClickListener(null);
    changepassLastpassView = null;
    changepassSubmitpsView.setOnClickListener(null);
    changepassSubmitpsView = null;
    changepassBackView.setOnClickListener(null);
    changepassBackView = null;
    changepassForgetpsView.setOnClickListener(null);
    changepassForgetpsView = null;
  }
}
