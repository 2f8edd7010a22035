/*
 * Connects MyOrderDetActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the back button to onViewClicked; unbind undoes both. Construction must happen
 * after the activity's layout is set, because each lookup requires its view and fails when the
 * view is absent. unbind may be called only once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class MyOrderDetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyOrderDetActivity target;

  /**
   * Kept only so that unbind can remove the listener installed on it.
   */
  private View orddetBackView;

  @UiThread
  public MyOrderDetActivity_ViewBinding(MyOrderDetActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDetActivity_ViewBinding(final MyOrderDetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not a TextView; the quoted text names the field in that error.
    target.orddetId = Utils.findRequiredViewAsType(source, R.id.orddet_id, "field 'orddetId'", TextView.class);
    target.orddetModel = Utils.findRequiredViewAsType(source, R.id.orddet_model, "field 'orddetModel'", TextView.class);
    target.orddetCreatat = Utils.findRequiredViewAsType(source, R.id.orddet_creatat, "field 'orddetCreatat'", TextView.class);
    target.orddetCusphone = Utils.findRequiredViewAsType(source, R.id.orddet_cusphone, "field 'orddetCusphone'", TextView.class);
    target.orddetStart = Utils.findRequiredViewAsType(source, R.id.orddet_start, "field 'orddetStart'", TextView.class);
    target.orddetEnd = Utils.findRequiredViewAsType(source, R.id.orddet_end, "field 'orddetEnd'", TextView.class);
    target.orddetWaittime = Utils.findRequiredViewAsType(source, R.id.orddet_waittime, "field 'orddetWaittime'", TextView.class);
    target.orddetWaitmoney = Utils.findRequiredViewAsType(source, R.id.orddet_waitmoney, "field 'orddetWaitmoney'", TextView.class);
    target.orddetDrivedistip = Utils.findRequiredViewAsType(source, R.id.orddet_drivedistip, "field 'orddetDrivedistip'", TextView.class);
    target.orddetDrivedis = Utils.findRequiredViewAsType(source, R.id.orddet_drivedis, "field 'orddetDrivedis'", TextView.class);
    target.orddetDrivemoney = Utils.findRequiredViewAsType(source, R.id.orddet_drivemoney, "field 'orddetDrivemoney'", TextView.class);
    target.orddetSub = Utils.findRequiredViewAsType(source, R.id.orddet_sub, "field 'orddetSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddet_back, "method 'onViewClicked'");
    orddetBackView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one it has already
    // handled.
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
    MyOrderDetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view fields so the activity no longer refers to the views.
    target.orddetId = null;
    target.orddetModel = null;
    target.orddetCreatat = null;
    target.orddetCusphone = null;
    target.orddetStart = null;
    target.orddetEnd = null;
    target.orddetWaittime = null;
    target.orddetWaitmoney = null;
    target.orddetDrivedistip = null;
    target.orddetDrivedis = null;
    target.orddetDrivemoney = null;
    target.orddetSub = null;

    // The listener refers to target, so removing it drops that reference from the view.
    orddetBackView.setOnClickListener(null);
    orddetBackView = null;
  }
}
