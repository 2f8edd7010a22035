/*
 * Connects MyInforActivity's layout to the activity for Butter Knife. The constructor looks up
 * five display views by id and stores them in the activity's fields. It then attaches a debounced
 * click listener to each of ten clickable views, and all of them forward to the single
 * target.onViewClicked, which must tell them apart by id. Only myinfor_income_new is both a field
 * and clickable. unbind must run at most once; afterwards the activity's view fields are null.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class MyInforActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses the null value to detect a
   * repeated call.
   */
  private MyInforActivity target;

  /**
   * This and the following View fields hold the views that received a click listener, kept only so
   * unbind can remove those listeners again.
   */
  private View myinforIncomeNewView;

  private View myinforBackView;

  private View myinforIncomeView;

  private View myinforAwardView;

  private View myinforChangepassView;

  private View manualProblemView;

  private View myinforEvaluateView;

  private View accountRechargeupView;

  private View accountWithdrawalView;

  private View manualTutorialView;

  @UiThread
  public MyInforActivity_ViewBinding(MyInforActivity target) {
    // Binds against the window's decor view, so each id below is searched in the whole window; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInforActivity_ViewBinding(final MyInforActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.myinforTip = Utils.findRequiredViewAsType(source, R.id.myinfor_tip, "field 'myinforTip'", TextView.class);
    target.myinforVersion = Utils.findRequiredViewAsType(source, R.id.myinfor_version, "field 'myinforVersion'", TextView.class);
    target.myinforLl = Utils.findRequiredViewAsType(source, R.id.myinfor_ll, "field 'myinforLl'", LinearLayout.class);
    target.manualLl = Utils.findRequiredViewAsType(source, R.id.manual_ll, "field 'manualLl'", LinearLayout.class);
    target.accountLl = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLl'", LinearLayout.class);
    // The view is fetched once untyped and reused: castView narrows it for driver_incom while the
    // same instance also gets the listener.
    view = Utils.findRequiredView(source, R.id.myinfor_income_new, "field 'driver_incom' and method 'onViewClicked'");
    target.driver_incom = Utils.castView(view, R.id.myinfor_income_new, "field 'driver_incom'", TextView.class);
    myinforIncomeNewView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread runs
    // again, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on are clickable only; the activity has no field for them and sees them
    // solely as p0 in onViewClicked.
    view = Utils.findRequiredView(source, R.id.myinfor_back, "method 'onViewClicked'");
    myinforBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinfor_income, "method 'onViewClicked'");
    myinforIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinfor_award, "method 'onViewClicked'");
    myinforAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinfor_changepass, "method 'onViewClicked'");
    myinforChangepassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_problem, "method 'onViewClicked'");
    manualProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinfor_evaluate, "method 'onViewClicked'");
    myinforEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_rechargeup, "method 'onViewClicked'");
    accountRechargeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_withdrawal, "method 'onViewClicked'");
    accountWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_tutorial, "method 'onViewClicked'");
    manualTutorialView = view;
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
    // Copying to a local and clearing this.target first makes a second unbind throw instead of
    // silently doing nothing.
    MyInforActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myinforTip = null;
    target.myinforVersion = null;
    target.myinforLl = null;
    target.manualLl = null;
    target.accountLl = null;
    target.driver_incom = null;

    // Removing each listener drops the listener's captured reference to the activity held through
    // the final target parameter.
    myinforIncomeNewView.setOnClickListener(null);
    myinforIncomeNewView = null;
    myinforBackView.setOnClickListener(null);
    myinforBackView = null;
    myinforIncomeView.setOnClickListener(null);
    myinforIncomeView = null;
    myinforAwardView.setOnClickListener(null);
    myinforAwardView = null;
    myinforChangepassView.setOnClickListener(null);
    myinforChangepassView = null;
    manualProblemView.setOnClickListener(null);
    manualProblemView = null;
    myinforEvaluateView.setOnClickListener(null);
    myinforEvaluateView = null;
    accountRechargeupView.setOnClickListener(null);
    accountRechargeupView = null;
    accountWithdrawalView.setOnClickListener(null);
    accountWithdrawalView = null;
    manualTutorialView.setOnClickListener(null);
    manualTutorialView = null;
  }
}
