/*
 * Connects MyBillActivity's view fields and click handler to the inflated layout. The one-argument
 * constructor uses the activity's decor view as the root. The two-argument constructor looks up
 * each id, assigns the typed field, and routes both tab views and the back view to onViewClicked.
 * unbind reverses all of this once; a second call throws.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;
import com.vellalor.driver.view.RefreshLayout;

public class MyBillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where a null value marks the bindings as already cleared.
   */
  private MyBillActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the activity's fields
   * are nulled.
   */
  private View zcView;
  private View srView;
  private View backView;

  @UiThread
  public MyBillActivity_ViewBinding(MyBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBillActivity_ViewBinding(final MyBillActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.mybill_zc, "field 'mybillZc' and method 'onViewClicked'");
    target.mybillZc = Utils.castView(view, R.id.mybill_zc, "field 'mybillZc'", TextView.class);
    zcView = view;
    // DebouncingOnClickListener ignores taps arriving in quick succession, so a double tap on a
    // tab does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mybillZcline = Utils.findRequiredViewAsType(source, R.id.mybill_zcline, "field 'mybillZcline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mybill_sr, "field 'mybillSr' and method 'onViewClicked'");
    target.mybillSr = Utils.castView(view, R.id.mybill_sr, "field 'mybillSr'", TextView.class);
    srView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mybillSrline = Utils.findRequiredViewAsType(source, R.id.mybill_srline, "field 'mybillSrline'", TextView.class);
    target.mybillList = Utils.findRequiredViewAsType(source, R.id.mybill_list, "field 'mybillList'", ListView.class);
    target.mybillRefresh = Utils.findRequiredViewAsType(source, R.id.mybill_refresh, "field 'mybillRefresh'", RefreshLayout.class);
    // The back view gets only a listener and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.mybill_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so any later unbind call fails the
    // null check above.
    this.target = null;

    target.mybillZc = null;
    target.mybillZcline = null;
    target.mybillSr = null;
    target.mybillSrline = null;
    target.mybillList = null;
    target.mybillRefresh = null;

    // Removing the listeners drops their references to the activity.
    zcView.setOnClickListener(null);
    zcView = null;
    srView.setOnClickListener(null);
    srView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
