/*
 * Connects a ComplaintsActivity to its layout: a phone edit text, a content edit text and a
 * text-count view are stored in the activity. The content field and the back and submit controls
 * get debounced listeners that forward to the shared onViewClicked. unbind reverses both steps
 * once and throws on any later call.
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

public class ComplaintsActivity_ViewBinding implements Unbinder {
  private ComplaintsActivity target;

  private View complaintsContentView;

  private View complaintsBackView;

  private View complaintsSubmitView;

  @UiThread
  public ComplaintsActivity_ViewBinding(ComplaintsActivity target) {
    // Resolves views under the window's decor view, which holds them only after the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintsActivity_ViewBinding(final ComplaintsActivity target, View source) {
    this.target = target;

    View view;
    // The phone field is stored only; taps on it never reach onViewClicked.
    target.complaintsPhone = Utils.findRequiredViewAsType(source, R.id.complaints_phone, "field 'complaintsPhone'", EditText.class);
    // The content field is both stored and clickable, so its uncast view is kept to detach the
    // listener later.
    view = Utils.findRequiredView(source, R.id.complaints_content, "field 'complaintsContent' and method 'onViewClicked'");
    target.complaintsContent = Utils.castView(view, R.id.complaints_content, "field 'complaintsContent'", EditText.class);
    complaintsContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.complaintsTextnum = Utils.findRequiredViewAsType(source, R.id.complaints_textnum, "field 'complaintsTextnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complaints_back, "method 'onViewClicked'");
    complaintsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit has no activity field, so it exists here only as a listener target.
    view = Utils.findRequiredView(source, R.id.complaints_submit, "method 'onViewClicked'");
    complaintsSubmitView = view;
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
    ComplaintsActivity target = this.target;
    // A repeated unbind fails fast because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.complaintsPhone = null;
    target.complaintsContent = null;
    target.complaintsTextnum = null;

    // Removing listeners breaks the hold that the anonymous classes have on the captured activity.
    complaintsContentView.setOnClickListener(null);
    complaintsContentView = null;
    complaintsBackView.setOnClickListener(null);
    complaintsBackView = null;
    complaintsSubmitView.setOnClickListener(null);
    complaintsSubmitView = null;
  }
}
