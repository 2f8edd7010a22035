/*
 * Binds the widgets of the order-submission screen to fields of a SubmitOrderActivity and routes
 * clicks on nine views to its single onViewClicked(View) handler. The constructor looks up every
 * view in the given root, casts the ones stored in typed fields and attaches a debouncing click
 * listener to each clickable one. The clickable views are also kept in private fields, so unbind()
 * can detach their listeners later. unbind() must run once, after the constructor and before the
 * activity is discarded; it nulls the activity's view fields and this binder's own references.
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

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Non-null between construction and unbind(), where it
   * becomes null, so unbind() can tell a second call.
   */
  private SubmitOrderActivity target;

  /**
   * The raw clickable views are kept separately from the activity's typed fields because three of
   * them (back, substitute card, expense) have no field on the activity, yet unbind() still has to
   * clear all nine listeners.
   */
  private View subordPayonlineView;

  private View subordPaymoneyView;

  private View subordPayonline2View;

  private View subordPaymoney2View;

  private View subordPaysignView;

  private View subordOthersView;

  private View submitordBackView;

  private View subordSubstitutecardView;

  private View submitordExpenseView;

  /**
   * Binds against the activity's whole window by using its decor view as the search root, so every
   * id below must exist somewhere in the inflated layout.
   */
  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing from source or has the wrong type. The quoted
   * description only feeds that error message, so a layout that lacks any of these ids fails here
   * rather than later with a null field.
   */
  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once, then cast, stored and given a
    // listener before the next lookup overwrites it.
    View view;
    target.subordOrderid = Utils.findRequiredViewAsType(source, R.id.subord_orderid, "field 'subordOrderid'", TextView.class);
    target.subordStartadd = Utils.findRequiredViewAsType(source, R.id.subord_startadd, "field 'subordStartadd'", TextView.class);
    target.subordEndadd = Utils.findRequiredViewAsType(source, R.id.subord_endadd, "field 'subordEndadd'", TextView.class);
    target.subordCustomephone = Utils.findRequiredViewAsType(source, R.id.subord_customephone, "field 'subordCustomephone'", TextView.class);
    target.subordDistanceTips = Utils.findRequiredViewAsType(source, R.id.subord_distance_tips, "field 'subordDistanceTips'", TextView.class);
    target.subordDistance = Utils.findRequiredViewAsType(source, R.id.subord_distance, "field 'subordDistance'", TextView.class);
    target.subordDrivercharge = Utils.findRequiredViewAsType(source, R.id.subord_drivercharge, "field 'subordDrivercharge'", TextView.class);
    target.subordWaitetime = Utils.findRequiredViewAsType(source, R.id.subord_waitetime, "field 'subordWaitetime'", TextView.class);
    target.subordWaitecharge = Utils.findRequiredViewAsType(source, R.id.subord_waitecharge, "field 'subordWaitecharge'", TextView.class);
    target.subordShouldcharge = Utils.findRequiredViewAsType(source, R.id.subord_shouldcharge, "field 'subordShouldcharge'", TextView.class);
    target.subordTotalcharge = Utils.findRequiredViewAsType(source, R.id.subord_totalcharge, "field 'subordTotalcharge'", TextView.class);
    // For views that serve as both a field and a click target, the untyped lookup comes first so
    // the same View instance can be cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.subord_payonline, "field 'subordPayonline' and method 'onViewClicked'");
    target.subordPayonline = Utils.castView(view, R.id.subord_payonline, "field 'subordPayonline'", TextView.class);
    subordPayonlineView = view;
    // Every listener forwards to the same target.onViewClicked, so the activity must tell the
    // sources apart by view id. The debouncing base class drops a repeat click that arrives before
    // the previous one has been posted back, which stops double taps from firing the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_paymoney, "field 'subordPaymoney' and method 'onViewClicked'");
    target.subordPaymoney = Utils.castView(view, R.id.subord_paymoney, "field 'subordPaymoney'", TextView.class);
    subordPaymoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_payonline2, "field 'subordPayonline2' and method 'onViewClicked'");
    target.subordPayonline2 = Utils.castView(view, R.id.subord_payonline2, "field 'subordPayonline2'", TextView.class);
    subordPayonline2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_paymoney2, "field 'subordPaymoney2' and method 'onViewClicked'");
    target.subordPaymoney2 = Utils.castView(view, R.id.subord_paymoney2, "field 'subordPaymoney2'", TextView.class);
    subordPaymoney2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_paysign, "field 'subordPaysign' and method 'onViewClicked'");
    target.subordPaysign = Utils.castView(view, R.id.subord_paysign, "field 'subordPaysign'", TextView.class);
    subordPaysignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The car number and car fields are bound as EditText, unlike the other labels, so the driver
    // can type into them on this screen.
    target.subordOrdermodel = Utils.findRequiredViewAsType(source, R.id.subord_ordermodel, "field 'subordOrdermodel'", TextView.class);
    target.subordOrdertime = Utils.findRequiredViewAsType(source, R.id.subord_ordertime, "field 'subordOrdertime'", TextView.class);
    target.subordCustomecarnum = Utils.findRequiredViewAsType(source, R.id.subord_customecarnum, "field 'subordCustomecarnum'", EditText.class);
    target.subordCustomecar = Utils.findRequiredViewAsType(source, R.id.subord_customecar, "field 'subordCustomecar'", EditText.class);
    target.subordCoupon = Utils.findRequiredViewAsType(source, R.id.subord_coupon, "field 'subordCoupon'", TextView.class);
    target.subordCardsmoney = Utils.findRequiredViewAsType(source, R.id.subord_cardsmoney, "field 'subordCardsmoney'", TextView.class);
    target.subordOthercharge = Utils.findRequiredViewAsType(source, R.id.subord_othercharge, "field 'subordOthercharge'", TextView.class);
    target.subordCmment = Utils.findRequiredViewAsType(source, R.id.subord_comment, "field 'subordCmment'", TextView.class);
    // The two payment-style containers are only stored, not made clickable. Their child text views
    // are the click targets bound above.
    target.subordPaystyle = Utils.findRequiredViewAsType(source, R.id.subord_paystyle, "field 'subordPaystyle'", LinearLayout.class);
    target.subordPaystyle2 = Utils.findRequiredViewAsType(source, R.id.subord_paystyle2, "field 'subordPaystyle2'", LinearLayout.class);
    // subordOthers is a LinearLayout that is both stored and clickable, unlike the other two
    // containers.
    view = Utils.findRequiredView(source, R.id.subord_others, "field 'subordOthers' and method 'onViewClicked'");
    target.subordOthers = Utils.castView(view, R.id.subord_others, "field 'subordOthers'", LinearLayout.class);
    subordOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subordCommentll = Utils.findRequiredViewAsType(source, R.id.subord_commentll, "field 'subordCommentll'", LinearLayout.class);
    // Back, substitute card and expense are click-only: no activity field receives them, so the
    // lookup description names only the method.
    view = Utils.findRequiredView(source, R.id.submitord_back, "method 'onViewClicked'");
    submitordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_substitutecard, "method 'onViewClicked'");
    subordSubstitutecardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitord_expense, "method 'onViewClicked'");
    submitordExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Detaches everything bound by the constructor. Subclasses that override it must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderActivity target = this.target;
    // A second call finds target already null and throws, instead of dereferencing the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the check above fires on any repeat call even if a later
    // line throws.
    this.target = null;

    // Nulling the activity's view fields lets the view hierarchy be released even while the
    // activity object is still referenced.
    target.subordOrderid = null;
    target.subordStartadd = null;
    target.subordEndadd = null;
    target.subordCustomephone = null;
    target.subordDistanceTips = null;
    target.subordDistance = null;
    target.subordDrivercharge = null;
    target.subordWaitetime = null;
    target.subordWaitecharge = null;
    target.subordShouldcharge = null;
    target.subordTotalcharge = null;
    target.subordPayonline = null;
    target.subordPaymoney = null;
    target.subordPayonline2 = null;
    target.subordPaymoney2 = null;
    target.subordPaysign = null;
    target.subordOrdermodel = null;
    target.subordOrdertime = null;
    target.subordCustomecarnum = null;
    target.subordCustomecar = null;
    target.subordCoupon = null;
    target.subordCardsmoney = null;
    target.subordOthercharge = null;
    target.subordCmment = null;
    target.subordPaystyle = null;
    target.subordPaystyle2 = null;
    target.subordOthers = null;
    target.subordCommentll = null;

    // Each anonymous listener captured the final target, so removing the listeners breaks the link
    // from the views back to the activity; after this no click can reach onViewClicked.
    subordPayonlineView.setOnClickListener(null);
    subordPayonlineView = null;
    subordPaymoneyView.setOnClickListener(null);
    subordPaymoneyView = null;
    subordPayonline2View.setOnClickListener(null);
    subordPayonline2View = null;
    subordPaymoney2View.setOnClickListener(null);
    subordPaymoney2View = null;
    subordPaysignView.setOnClickListener(null);
    subordPaysignView = null;
    subordOthersView.setOnClickListener(null);
    subordOthersView = null;
    submitordBackView.setOnClickListener(null);
    submitordBackView = null;
    subordSubstitutecardView.setOnClickListener(null);
    subordSubstitutecardView = null;
    submitordExpenseView.setOnClickListener(null);
    submitordExpenseView = null;
  }
}
