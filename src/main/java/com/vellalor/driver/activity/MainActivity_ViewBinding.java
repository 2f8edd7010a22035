/*
 * Connects a MainActivity to its home-screen layout and side menu. The constructor stores twenty
 * views in activity fields: order panels and counters, daily figures, the work toggle, the
 * address, profile header items, the drawer and its menu container. It also attaches debounced
 * click listeners to nineteen controls, and every listener forwards to the activity's single
 * onViewClicked with the clicked view. unbind nulls the twenty fields, then detaches and drops the
 * nineteen listeners, and throws if the binding was already cleared.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;
import com.vellalor.driver.view.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * These View fields exist only so unbind can remove each listener. Four of them duplicate an
   * activity field, and the rest are controls with no field at all.
   */
  private View llCurrentorderView;

  private View llUndoneorderView;

  private View indexGoworkView;

  private View myownHeadView;

  private View ivGoMenuView;

  private View indexRefreshStatusView;

  private View indexGoRechargeView;

  private View indexRefushView;

  private View indexCreatOrderView;

  private View indexNearbyDriverView;

  private View messageIcoView;

  private View myownMyorderView;

  private View myownMybillView;

  private View myownAccountView;

  private View myownManualView;

  private View myownUpfileView;

  private View myownComplaintView;

  private View myownFeedbackView;

  private View myownExitView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root; this works only after the content view,
    // including the drawer and its menu, is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: found uncast, cast into the activity field
    // where there is one, remembered, then given a listener.
    View view;
    // The current-order panel is a clickable LinearLayout, so a tap anywhere in it reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_currentorder, "field 'llCurrentorder' and method 'onViewClicked'");
    target.llCurrentorder = Utils.castView(view, R.id.ll_currentorder, "field 'llCurrentorder'", LinearLayout.class);
    llCurrentorderView = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier one has finished.
    // Its enable flag is shared by all instances, so two different home controls tapped in quick
    // succession yield only the first call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The shared handler receives the clicked view, and that view is the only thing that
        // distinguishes the nineteen sources.
        target.onViewClicked(p0);
      }
    });
    // Counters and figures like this one are stored for display only and get no listener, so there
    // is no View field to clean up for them.
    target.indexCurrentNum = Utils.findRequiredViewAsType(source, R.id.index_current_num, "field 'indexCurrentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_undoneorder, "field 'llUndoneorder' and method 'onViewClicked'");
    target.llUndoneorder = Utils.castView(view, R.id.ll_undoneorder, "field 'llUndoneorder'", LinearLayout.class);
    llUndoneorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indexUndoneorderNum = Utils.findRequiredViewAsType(source, R.id.index_undoneorder_num, "field 'indexUndoneorderNum'", TextView.class);
    target.indexTodayorder = Utils.findRequiredViewAsType(source, R.id.index_todayorder, "field 'indexTodayorder'", TextView.class);
    target.indexRecomemoney = Utils.findRequiredViewAsType(source, R.id.index_recomemoney, "field 'indexRecomemoney'", TextView.class);
    target.indexOnlinetime = Utils.findRequiredViewAsType(source, R.id.index_onlinetime, "field 'indexOnlinetime'", TextView.class);
    target.indexSaving = Utils.findRequiredViewAsType(source, R.id.index_saving, "field 'indexSaving'", TextView.class);
    // The work toggle is both stored and clickable, unlike the round image at index_roundgowork,
    // which is only stored.
    view = Utils.findRequiredView(source, R.id.index_gowork, "field 'indexGowork' and method 'onViewClicked'");
    target.indexGowork = Utils.castView(view, R.id.index_gowork, "field 'indexGowork'", TextView.class);
    indexGoworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indexRoundgowork = Utils.findRequiredViewAsType(source, R.id.index_roundgowork, "field 'indexRoundgowork'", ImageView.class);
    target.driverStartsll = Utils.findRequiredViewAsType(source, R.id.driver_startsll, "field 'driverStartsll'", LinearLayout.class);
    target.indexAddress = Utils.findRequiredViewAsType(source, R.id.index_address, "field 'indexAddress'", TextView.class);
    // The header image must be a CircleImageView in the layout, or the cast throws naming
    // myownHead.
    view = Utils.findRequiredView(source, R.id.myown_head, "field 'myownHead' and method 'onViewClicked'");
    target.myownHead = Utils.castView(view, R.id.myown_head, "field 'myownHead'", CircleImageView.class);
    myownHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myownName = Utils.findRequiredViewAsType(source, R.id.myown_name, "field 'myownName'", TextView.class);
    target.myownCount = Utils.findRequiredViewAsType(source, R.id.myown_count, "field 'myownCount'", TextView.class);
    target.myownMessagenum = Utils.findRequiredViewAsType(source, R.id.myown_messagenum, "field 'myownMessagenum'", TextView.class);
    target.myownCrown = Utils.findRequiredViewAsType(source, R.id.myown_crown, "field 'myownCrown'", ImageView.class);
    target.indexTimetype = Utils.findRequiredViewAsType(source, R.id.index_timetype, "field 'indexTimetype'", TextView.class);
    // The drawer is cast to DrawerLayout, while llMenu below is stored as a plain View with no
    // cast, so any widget type at that id is accepted.
    target.dlMenu = Utils.findRequiredViewAsType(source, R.id.dlMenu, "field 'dlMenu'", DrawerLayout.class);
    target.llMenu = Utils.findRequiredView(source, R.id.llMenu, "field 'llMenu'");
    // From here on every control is listener-only: it has no activity field, so it is looked up
    // uncast and kept only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_goMenu, "method 'onViewClicked'");
    ivGoMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_refreshStatus, "method 'onViewClicked'");
    indexRefreshStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_goRecharge, "method 'onViewClicked'");
    indexGoRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_refush, "method 'onViewClicked'");
    indexRefushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_creat_order, "method 'onViewClicked'");
    indexCreatOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_nearby_driver, "method 'onViewClicked'");
    indexNearbyDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_ico, "method 'onViewClicked'");
    messageIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The side-menu entries follow, each routed to the same onViewClicked as the home controls.
    view = Utils.findRequiredView(source, R.id.myown_myorder, "method 'onViewClicked'");
    myownMyorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_mybill, "method 'onViewClicked'");
    myownMybillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_account, "method 'onViewClicked'");
    myownAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_manual, "method 'onViewClicked'");
    myownManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_upfile, "method 'onViewClicked'");
    myownUpfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_complaint, "method 'onViewClicked'");
    myownComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_feedback, "method 'onViewClicked'");
    myownFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit entry is bound last but is debounced like the rest, so a double tap yields one
    // call.
    view = Utils.findRequiredView(source, R.id.myown_exit, "method 'onViewClicked'");
    myownExitView = view;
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
    MainActivity target = this.target;
    // The guard makes a second unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first and listeners afterwards; the order between the two groups
    // carries no dependency, since each only drops references.
    target.llCurrentorder = null;
    target.indexCurrentNum = null;
    target.llUndoneorder = null;
    target.indexUndoneorderNum = null;
    target.indexTodayorder = null;
    target.indexRecomemoney = null;
    target.indexOnlinetime = null;
    target.indexSaving = null;
    target.indexGowork = null;
    target.indexRoundgowork = null;
    target.driverStartsll = null;
    target.indexAddress = null;
    target.myownHead = null;
    target.myownName = null;
    target.myownCount = null;
    target.myownMessagenum = null;
    target.myownCrown = null;
    target.indexTimetype = null;
    target.dlMenu = null;
    target.llMenu = null;

    // Detaching each listener removes the anonymous class's captured reference to the activity
    // from the view, and then the View field itself is dropped.
    llCurrentorderView.setOnClickListener(null);
    llCurrentorderView = null;
    llUndoneorderView.setOnClickListener(null);
    llUndoneorderView = null;
    indexGoworkView.setOnClickListener(null);
    indexGoworkView = null;
    myownHeadView.setOnClickListener(null);
    myownHeadView = null;
    ivGoMenuView.setOnClickListener(null);
    ivGoMenuView = null;
    indexRefreshStatusView.setOnClickListener(null);
    indexRefreshStatusView = null;
    indexGoRechargeView.setOnClickListener(null);
    indexGoRechargeView = null;
    indexRefushView.setOnClickListener(null);
    indexRefushView = null;
    indexCreatOrderView.setOnClickListener(null);
    indexCreatOrderView = null;
    indexNearbyDriverView.setOnClickListener(null);
    indexNearbyDriverView = null;
    messageIcoView.setOnClickListener(null);
    messageIcoView = null;
    myownMyorderView.setOnClickListener(null);
    myownMyorderView = null;
    myownMybillView.setOnClickListener(null);
    myownMybillView = null;
    myownAccountView.setOnClickListener(null);
    myownAccountView = null;
    myownManualView.setOnClickListener(null);
    myownManualView = null;
    myownUpfileView.setOnClickListener(null);
    myownUpfileView = null;
    myownComplaintView.setOnClickListener(null);
    myownComplaintView = null;
    myownFeedbackView.setOnClickListener(null);
    myownFeedbackView = null;
    myownExitView.setOnClickListener(null);
    myownExitView = null;
  }
}
