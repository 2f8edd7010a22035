/*
 * Connects the order detail screen's views to an OrderDetActivity. The constructor looks up each
 * required view by id under the source view and casts it into the activity's field. Clickable
 * views also get a debounced listener that forwards to the activity's single onViewClicked(View).
 * Every view given a listener is also kept in a private field, so unbind can detach its listener.
 * unbind clears the activity's fields and these references, and it can succeed only once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.vellalor.driver.R;

public class OrderDetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private OrderDetActivity target;

  /**
   * This field and the seven view fields after it keep the views that received click listeners, so
   * unbind can remove those listeners later.
   */
  private View view2131558780;

  private View view2131558765;

  private View view2131558767;

  private View view2131558770;

  private View view2131558762;

  private View view2131558781;

  private View view2131558779;

  private View view2131558763;

  @UiThread
  public OrderDetActivity_ViewBinding(OrderDetActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetActivity_ViewBinding(final OrderDetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent. The description
    // string only appears in that exception's message.
    view = Utils.findRequiredView(source, R.id.btn_waiting_start, "field 'btnWaitingStart' and method 'onViewClicked'");
    target.btnWaitingStart = Utils.castView(view, R.id.btn_waiting_start, "field 'btnWaitingStart'", TextView.class);
    view2131558780 = view;
    // DebouncingOnClickListener ignores a rapid repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onViewClicked, so the activity must
        // tell the sources apart by p0.getId().
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the required lookup with a checked cast to the given class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", TextureMapView.class);
    target.orderdetCustomerphonetip = Utils.findRequiredViewAsType(source, R.id.orderdet_customerphonetip, "field 'orderdetCustomerphonetip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orderdet_customerphone, "field 'orderdetCustomerphone' and method 'onViewClicked'");
    target.orderdetCustomerphone = Utils.castView(view, R.id.orderdet_customerphone, "field 'orderdetCustomerphone'", TextView.class);
    view2131558765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderdet_start, "field 'orderdetStart' and method 'onViewClicked'");
    target.orderdetStart = Utils.castView(view, R.id.orderdet_start, "field 'orderdetStart'", TextView.class);
    view2131558767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderdetEnd = Utils.findRequiredViewAsType(source, R.id.orderdet_end, "field 'orderdetEnd'", TextView.class);
    target.orderdetExpectMoney = Utils.findRequiredViewAsType(source, R.id.orderdet_expect_money, "field 'orderdetExpectMoney'", TextView.class);
    target.orderdetDistance = Utils.findRequiredViewAsType(source, R.id.orderdet_distance, "field 'orderdetDistance'", TextView.class);
    target.orderdetModel = Utils.findRequiredViewAsType(source, R.id.orderdet_model, "field 'orderdetModel'", TextView.class);
    target.orderdetFrom = Utils.findRequiredViewAsType(source, R.id.orderdet_from, "field 'orderdetFrom'", TextView.class);
    target.orderdetCustomertype = Utils.findRequiredViewAsType(source, R.id.orderdet_customertype, "field 'orderdetCustomertype'", TextView.class);
    target.orderdetYijia = Utils.findRequiredViewAsType(source, R.id.orderdet_yijia, "field 'orderdetYijia'", TextView.class);
    target.orderdetMark = Utils.findRequiredViewAsType(source, R.id.orderdet_mark, "field 'orderdetMark'", TextView.class);
    target.orderdetGotime = Utils.findRequiredViewAsType(source, R.id.orderdet_gotime, "field 'orderdetGotime'", TextView.class);
    target.slidingdrawer = Utils.findRequiredViewAsType(source, R.id.slidingdrawer, "field 'slidingdrawer'", SlidingDrawer.class);
    // The content view is bound both as the LinearLayout field contentll and as a click source.
    view = Utils.findRequiredView(source, R.id.content, "field 'contentll' and method 'onViewClicked'");
    target.contentll = Utils.castView(view, R.id.content, "field 'contentll'", LinearLayout.class);
    view2131558770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", LinearLayout.class);
    // The back, ready, cancel and transfer views have no activity field. They are looked up only
    // to attach listeners, and are kept here only so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.orderdetail_back, "method 'onViewClicked'");
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ready_btn, "method 'onViewClicked'");
    view2131558781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order_btn, "method 'onViewClicked'");
    view2131558779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_order_btn, "method 'onViewClicked'");
    view2131558763 = view;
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
    OrderDetActivity target = this.target;
    // A second unbind on the same binding throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding. Removing the
    // listeners below drops the anonymous listeners, which capture target.
    target.btnWaitingStart = null;
    target.mapView = null;
    target.orderdetCustomerphonetip = null;
    target.orderdetCustomerphone = null;
    target.orderdetStart = null;
    target.orderdetEnd = null;
    target.orderdetExpectMoney = null;
    target.orderdetDistance = null;
    target.orderdetModel = null;
    target.orderdetFrom = null;
    target.orderdetCustomertype = null;
    target.orderdetYijia = null;
    target.orderdetMark = null;
    target.orderdetGotime = null;
    target.slidingdrawer = null;
    target.contentll = null;
    target.handle = null;

    view2131558780.setOnClickListener(null);
    view2131558780 = null;
    view2131558765.setOnClickListener(null);
    view2131558765 = null;
    view2131558767.setOnClickListener(null);
    view2131558767 = null;
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
    view2131558762.setOnClickListener(null);
    view2131558762 = null;
    view2131558781.setOnClickListener(null);
    view2131558781 = null;
    view2131558779.setOnClickListener(null);
    view2131558779 = null;
    view2131558763.setOnClickListener(null);
    view2131558763 = null;
  }
}
