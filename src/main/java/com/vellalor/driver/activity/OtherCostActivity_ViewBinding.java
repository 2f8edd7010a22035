/*
 * Binds OtherCostActivity's four EditText fields by id and routes clicks on the back and submit
 * views to its onViewClicked through debounced listeners. unbind clears those fields, detaches
 * both listeners and throws if called a second time.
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

public class OtherCostActivity_ViewBinding implements Unbinder {
  private OtherCostActivity target;

  /**
   * These two fields keep the back and submit views only so unbind can detach their listeners; the
   * activity has no fields for them.
   */
  private View view2131558782;

  private View view2131558787;

  @UiThread
  public OtherCostActivity_ViewBinding(OtherCostActivity target) {
    // The lookup root is the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherCostActivity_ViewBinding(final OtherCostActivity target, View source) {
    this.target = target;

    View view;
    target.othercostParkingfee = Utils.findRequiredViewAsType(source, R.id.othercost_parkingfee, "field 'othercostParkingfee'", EditText.class);
    target.othercostPassingfee = Utils.findRequiredViewAsType(source, R.id.othercost_passingfee, "field 'othercostPassingfee'", EditText.class);
    target.othercostRemotefee = Utils.findRequiredViewAsType(source, R.id.othercost_remotefee, "field 'othercostRemotefee'", EditText.class);
    target.othercostComment = Utils.findRequiredViewAsType(source, R.id.othercost_comment, "field 'othercostComment'", EditText.class);
    // findRequiredView throws when the view is absent. The message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.othercost_back, "method 'onViewClicked'");
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.othercost_submit, "method 'onViewClicked'");
    view2131558787 = view;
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
    OtherCostActivity target = this.target;
    // A repeated unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.othercostParkingfee = null;
    target.othercostPassingfee = null;
    target.othercostRemotefee = null;
    target.othercostComment = null;

    // Removing the listeners drops the anonymous callbacks that hold a reference to the activity.
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558787.setOnClickListener(null);
    view2131558787 = null;
  }
}
