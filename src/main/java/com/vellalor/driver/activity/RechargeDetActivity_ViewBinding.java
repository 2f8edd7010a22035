/*
 * Connects the activity's annotated fields and its click method to views in the layout. The
 * one-argument constructor uses the window's decor view as the search root, and the two-argument
 * one finds each required view, casts it, stores it on the target and attaches a
 * DebouncingOnClickListener to the back, recharge and withdrawal views that forwards to
 * onViewClicked. Those three views are also kept in view2131558798, view2131558802 and
 * view2131558800 so unbind can detach their listeners. unbind clears everything and may be called
 * only once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;
import com.vellalor.driver.view.RefreshLayout;

public class RechargeDetActivity_ViewBinding implements Unbinder {
  private RechargeDetActivity target;

  private View view2131558798;

  private View view2131558802;

  private View view2131558800;

  @UiThread
  public RechargeDetActivity_ViewBinding(RechargeDetActivity target) {
    // The content view must already be set, since every lookup below fails if its view is missing
    // from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetActivity_ViewBinding(final RechargeDetActivity target, View source) {
    this.target = target;

    View view;
    target.rechargedetListview = Utils.findRequiredViewAsType(source, R.id.rechargedet_list, "field 'rechargedetListview'", ListView.class);
    target.rechargedetRefresh = Utils.findRequiredViewAsType(source, R.id.rechargedet_refresh, "field 'rechargedetRefresh'", RefreshLayout.class);
    target.rechargedetLl = Utils.findRequiredViewAsType(source, R.id.rechargedet_ll, "field 'rechargedetLl'", LinearLayout.class);
    // The recharge view is both a field and a click source, so it is found once, cast for the
    // field and then given a listener; the description text only names the field and method in
    // lookup errors.
    view = Utils.findRequiredView(source, R.id.rechargedet_recharge, "field 'rechargedetRecharge' and method 'onViewClicked'");
    target.rechargedetRecharge = Utils.castView(view, R.id.rechargedet_recharge, "field 'rechargedetRecharge'", TextView.class);
    view2131558802 = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetRechargeline = Utils.findRequiredViewAsType(source, R.id.rechargedet_rechargeline, "field 'rechargedetRechargeline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal' and method 'onViewClicked'");
    target.rechargedetWithdrawal = Utils.castView(view, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal'", TextView.class);
    view2131558800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetWithdrawalline = Utils.findRequiredViewAsType(source, R.id.rechargedet_withdrawalline, "field 'rechargedetWithdrawalline'", TextView.class);
    // The back view gets only a listener and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rechargedet_back, "method 'onViewClicked'");
    view2131558798 = view;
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
    RechargeDetActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargedetListview = null;
    target.rechargedetRefresh = null;
    target.rechargedetLl = null;
    target.rechargedetRecharge = null;
    target.rechargedetRechargeline = null;
    target.rechargedetWithdrawal = null;
    target.rechargedetWithdrawalline = null;

    // Removing the listeners stops these views from holding the activity through the forwarding
    // listeners after unbind.
    view2131558802.setOnClickListener(null);
    view2131558802 = null;
    view2131558800.setOnClickListener(null);
    view2131558800 = null;
    view2131558798.setOnClickListener(null);
    view2131558798 = null;
  }
}
