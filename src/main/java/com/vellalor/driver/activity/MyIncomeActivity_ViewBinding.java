/*
 * Binds MyIncomeActivity's twelve display fields, including the CircleImageView avatar and the
 * rlHeader container, to views under the given root. Taps on the back view are sent to
 * onViewClicked. The one-argument constructor uses the activity's decor view as the root. unbind
 * nulls every field and removes the back listener; a second call throws IllegalStateException.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;
import com.vellalor.driver.view.CircleImageView;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as already cleared, and unbind checks it first.
   */
  private MyIncomeActivity target;

  /**
   * The only bound view with a listener, kept so unbind can remove it.
   */
  private View backView;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the id is absent or the view is not of the
    // expected class.
    target.incomePaiming = Utils.findRequiredViewAsType(source, R.id.income_paiming, "field 'incomePaiming'", TextView.class);
    target.incomeHeader = Utils.findRequiredViewAsType(source, R.id.income_header, "field 'incomeHeader'", CircleImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.incomeZpm = Utils.findRequiredViewAsType(source, R.id.income_zpm, "field 'incomeZpm'", TextView.class);
    target.incomeZds = Utils.findRequiredViewAsType(source, R.id.income_zds, "field 'incomeZds'", TextView.class);
    target.incomeZsr = Utils.findRequiredViewAsType(source, R.id.income_zsr, "field 'incomeZsr'", TextView.class);
    target.incomeYds = Utils.findRequiredViewAsType(source, R.id.income_yds, "field 'incomeYds'", TextView.class);
    target.incomeYsr = Utils.findRequiredViewAsType(source, R.id.income_ysr, "field 'incomeYsr'", TextView.class);
    target.incomeYpm = Utils.findRequiredViewAsType(source, R.id.income_ypm, "field 'incomeYpm'", TextView.class);
    target.incomeRds = Utils.findRequiredViewAsType(source, R.id.income_rds, "field 'incomeRds'", TextView.class);
    target.incomeRsr = Utils.findRequiredViewAsType(source, R.id.income_rsr, "field 'incomeRsr'", TextView.class);
    target.incomeRpm = Utils.findRequiredViewAsType(source, R.id.income_rpm, "field 'incomeRpm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.income_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores taps arriving in quick succession, so finish is not
    // triggered twice by a double tap.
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
    MyIncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so any later unbind call fails the
    // check above.
    this.target = null;

    target.incomePaiming = null;
    target.incomeHeader = null;
    target.rlHeader = null;
    target.incomeZpm = null;
    target.incomeZds = null;
    target.incomeZsr = null;
    target.incomeYds = null;
    target.incomeYsr = null;
    target.incomeYpm = null;
    target.incomeRds = null;
    target.incomeRsr = null;
    target.incomeRpm = null;

    // Removing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
