/*
 * Binds RechargeActivity's layout. Eight fields are filled, including the rechargeMoney EditText.
 * Six views get debounced listeners that all call target.onViewClicked, which tells them apart by
 * id. recharge_det, recharge_wx, recharge_alipay and recharge_ok are both fields and clickable,
 * while appCompatTextView16 and recharge_back are clickable only. unbind clears fields and
 * listeners once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View rechargeDetView;

  private View rechargeWxView;

  private View rechargeAlipayView;

  private View rechargeOkView;

  /**
   * Holds the appCompatTextView16 view only so its listener can be removed; the activity has no
   * field for it.
   */
  private View appCompatTextView16View;

  private View rechargeBackView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Shared lookup: the same view is cast into rechargeDet and given the listener, and the quoted
    // text names both uses in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.recharge_det, "field 'rechargeDet' and method 'onViewClicked'");
    target.rechargeDet = Utils.castView(view, R.id.recharge_det, "field 'rechargeDet'", TextView.class);
    rechargeDetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargeTip = Utils.findRequiredViewAsType(source, R.id.recharge_tip, "field 'rechargeTip'", TextView.class);
    target.rechargeYue = Utils.findRequiredViewAsType(source, R.id.recharge_yue, "field 'rechargeYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_wx, "field 'rechargeWx' and method 'onViewClicked'");
    target.rechargeWx = Utils.castView(view, R.id.recharge_wx, "field 'rechargeWx'", TextView.class);
    rechargeWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_alipay, "field 'rechargeAlipay' and method 'onViewClicked'");
    target.rechargeAlipay = Utils.castView(view, R.id.recharge_alipay, "field 'rechargeAlipay'", TextView.class);
    rechargeAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rechargePaystylell and rechargeMoney are type-checked lookups without a listener, so unbind
    // only nulls their fields.
    target.rechargePaystylell = Utils.findRequiredViewAsType(source, R.id.recharge_paystylell, "field 'rechargePaystylell'", LinearLayout.class);
    target.rechargeMoney = Utils.findRequiredViewAsType(source, R.id.recharge_money, "field 'rechargeMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recharge_ok, "field 'rechargeOk' and method 'onViewClicked'");
    target.rechargeOk = Utils.castView(view, R.id.recharge_ok, "field 'rechargeOk'", TextView.class);
    rechargeOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appCompatTextView16, "method 'onViewClicked'");
    appCompatTextView16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_back, "method 'onViewClicked'");
    rechargeBackView = view;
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
    RechargeActivity target = this.target;
    // Copying and then nulling this.target makes the binding single-use, so a repeated unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeDet = null;
    target.rechargeTip = null;
    target.rechargeYue = null;
    target.rechargeWx = null;
    target.rechargeAlipay = null;
    target.rechargePaystylell = null;
    target.rechargeMoney = null;
    target.rechargeOk = null;

    // The listener views are held here rather than read back from the activity, so clearing the
    // fields first does not affect this step.
    rechargeDetView.setOnClickListener(null);
    rechargeDetView = null;
    rechargeWxView.setOnClickListener(null);
    rechargeWxView = null;
    rechargeAlipayView.setOnClickListener(null);
    rechargeAlipayView = null;
    rechargeOkView.setOnClickListener(null);
    rechargeOkView = null;
    appCompatTextView16View.setOnClickListener(null);
    appCompatTextView16View = null;
    rechargeBackView.setOnClickListener(null);
    rechargeBackView = null;
  }
}
