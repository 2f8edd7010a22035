/*
 * Binds UpOrdFileActivity's views. It fills the EditText field and attaches the same debounced
 * click handler to three buttons: back, OK and cancel. unbind clears the field and detaches the
 * three listeners. It must be called at most once per binding, and target must have its content
 * view set before construction.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class UpOrdFileActivity_ViewBinding implements Unbinder {
  private UpOrdFileActivity target;

  private View uplogfileBackView;

  private View upfileOkView;

  private View upfileCancelView;

  @UiThread
  public UpOrdFileActivity_ViewBinding(UpOrdFileActivity target) {
    // The search root is the decor view, so every id looked up below must exist in the activity's
    // current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpOrdFileActivity_ViewBinding(final UpOrdFileActivity target, View source) {
    this.target = target;

    View view;
    target.upfileId = Utils.findRequiredViewAsType(source, R.id.upfile_id, "field 'upfileId'", EditText.class);
    // All three buttons forward to the single onViewClicked, so the activity must tell them apart
    // by the View it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.uplogfile_back, "method 'onViewClicked'");
    uplogfileBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upfile_ok, "method 'onViewClicked'");
    upfileOkView = view;
    // Each button gets its own debouncing listener. A repeat click is dropped while a click is
    // still being handled, so OK cannot be triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upfile_cancel, "method 'onViewClicked'");
    upfileCancelView = view;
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
    UpOrdFileActivity target = this.target;
    // Fails fast on a repeated unbind, because this.target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upfileId = null;

    // Setting each listener to null drops the anonymous listeners' hold on target, so the views no
    // longer keep the activity reachable.
    uplogfileBackView.setOnClickListener(null);
    uplogfileBackView = null;
    upfileOkView.setOnClickListener(null);
    upfileOkView = null;
    upfileCancelView.setOnClickListener(null);
    upfileCancelView = null;
  }
}
