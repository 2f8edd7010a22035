/*
 * Binds fifteen views of NewOrderActivity's layout to its fields, fourteen text views and one map
 * view. Clicks on the back, refuse and accept views are routed to the single onViewClicked(View),
 * which receives the clicked view and can tell them apart. unbind clears every field and listener
 * it set, and throws if it is called twice.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vellalor.driver.R;

public class NewOrderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private NewOrderActivity target;

  /**
   * The clickable views are held so unbind can remove their listeners later.
   */
  private View view2131558720;

  private View view2131558737;

  private View view2131558738;

  @UiThread
  public NewOrderActivity_ViewBinding(NewOrderActivity target) {
    // Binds against the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type, and the text
    // names the field in the error.
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.order_id_view, "field 'orderIdView'", TextView.class);
    target.orderDistanceView = Utils.findRequiredViewAsType(source, R.id.order_distance_view, "field 'orderDistanceView'", TextView.class);
    target.expectMoneyView = Utils.findRequiredViewAsType(source, R.id.expect_money_view, "field 'expectMoneyView'", TextView.class);
    target.startAddressView = Utils.findRequiredViewAsType(source, R.id.start_address_view, "field 'startAddressView'", TextView.class);
    target.endAddressView = Utils.findRequiredViewAsType(source, R.id.end_address_view, "field 'endAddressView'", TextView.class);
    target.userDistanceView = Utils.findRequiredViewAsType(source, R.id.user_distance_view, "field 'userDistanceView'", TextView.class);
    target.orderFrom = Utils.findRequiredViewAsType(source, R.id.order_from, "field 'orderFrom'", TextView.class);
    target.orderModel = Utils.findRequiredViewAsType(source, R.id.order_model, "field 'orderModel'", TextView.class);
    target.orderCustumertype = Utils.findRequiredViewAsType(source, R.id.order_custumertype, "field 'orderCustumertype'", TextView.class);
    target.orderYijiaView = Utils.findRequiredViewAsType(source, R.id.order_yijia_view, "field 'orderYijiaView'", TextView.class);
    target.orderMarkView = Utils.findRequiredViewAsType(source, R.id.order_mark_view, "field 'orderMarkView'", TextView.class);
    target.orderGotimeView = Utils.findRequiredViewAsType(source, R.id.order_gotime_view, "field 'orderGotimeView'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.orderComments = Utils.findRequiredViewAsType(source, R.id.order_comments, "field 'orderComments'", TextView.class);
    // Only assigns the map view to the field; the map still needs its own lifecycle calls.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The same local variable is reused for each of the three clickable views.
    view = Utils.findRequiredView(source, R.id.new_order_back, "method 'onViewClicked'");
    view2131558720 = view;
    // Debouncing listeners ignore a click that comes before the previous click's reset has run on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the activity choose the action by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'onViewClicked'");
    view2131558737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_btn, "method 'onViewClicked'");
    view2131558738 = view;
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
    // A local copy is taken so the fields can still be cleared after this.target is nulled.
    NewOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so code reaching them after unbind sees
    // null.
    target.orderIdView = null;
    target.orderDistanceView = null;
    target.expectMoneyView = null;
    target.startAddressView = null;
    target.endAddressView = null;
    target.userDistanceView = null;
    target.orderFrom = null;
    target.orderModel = null;
    target.orderCustumertype = null;
    target.orderYijiaView = null;
    target.orderMarkView = null;
    target.orderGotimeView = null;
    target.countDown = null;
    target.orderComments = null;
    target.mapView = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    view2131558720.setOnClickListener(null);
    view2131558720 = null;
    view2131558737.setOnClickListener(null);
    view2131558737 = null;
    view2131558738.setOnClickListener(null);
    view2131558738 = null;
  }
}
