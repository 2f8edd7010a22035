/*
 * Wires a FeedBackActivity to its layout: a feedback edit text and a text-count view are stored in
 * the activity. The back, yes and call controls get debounced listeners that all forward to
 * onViewClicked and are not stored in the activity. unbind nulls the two fields, detaches the
 * three listeners, and throws if the binding was already cleared.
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

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View feedbackBackView;

  private View feedbackYesView;

  private View feedbackCallView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view, so it must run after the content view is set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // The edit text and the count view are display and input only; neither gets a click listener.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.feedbackTextnum = Utils.findRequiredViewAsType(source, R.id.feedback_textnum, "field 'feedbackTextnum'", TextView.class);
    // The three controls have no activity fields, so each is kept here as a plain View solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
    feedbackBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_yes, "method 'onViewClicked'");
    feedbackYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_call, "method 'onViewClicked'");
    feedbackCallView = view;
    // The debounce flag is shared across listeners, so a call tap immediately after a yes tap can
    // be dropped.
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
    FeedBackActivity target = this.target;
    // Clearing target first makes any later unbind throw before touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFeedback = null;
    target.feedbackTextnum = null;

    // Detaching listeners drops the anonymous classes' references to the captured activity.
    feedbackBackView.setOnClickListener(null);
    feedbackBackView = null;
    feedbackYesView.setOnClickListener(null);
    feedbackYesView = null;
    feedbackCallView.setOnClickListener(null);
    feedbackCallView = null;
  }
}
