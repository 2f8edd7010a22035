/*
 * Connects MyOrderActivity's layout for Butter Knife. Three text views are stored in fields and
 * made clickable, and the list and RefreshLayout are only stored. A back view is only clickable.
 * Every click goes to target.onViewClicked, which must branch on the view id, and unbind reverses
 * all of this once, throwing if called again.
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

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View myokorderView;

  private View myxdorderView;

  private View myjdorderView;

  private View mycomordBackView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; a missing or non-TextView view aborts
    // binding with IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.myokorder, "field 'myokorder' and method 'onViewClicked'");
    target.myokorder = Utils.castView(view, R.id.myokorder, "field 'myokorder'", TextView.class);
    myokorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myxdorder, "field 'myxdorder' and method 'onViewClicked'");
    target.myxdorder = Utils.castView(view, R.id.myxdorder, "field 'myxdorder'", TextView.class);
    myxdorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myjdorder, "field 'myjdorder' and method 'onViewClicked'");
    target.myjdorder = Utils.castView(view, R.id.myjdorder, "field 'myjdorder'", TextView.class);
    myjdorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myordList is bound to the id mycomord_list and myordRefresh to mycomord_refresh; the names
    // differ from the ids, so a renamed id must be changed here too.
    target.myordList = Utils.findRequiredViewAsType(source, R.id.mycomord_list, "field 'myordList'", ListView.class);
    target.myordRefresh = Utils.findRequiredViewAsType(source, R.id.mycomord_refresh, "field 'myordRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mycomord_back, "method 'onViewClicked'");
    mycomordBackView = view;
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
    MyOrderActivity target = this.target;
    // A cleared target marks the binding as already undone, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myokorder = null;
    target.myxdorder = null;
    target.myjdorder = null;
    target.myordList = null;
    target.myordRefresh = null;

    // Clearing the listeners removes the views' references to the activity captured by the
    // listeners.
    myokorderView.setOnClickListener(null);
    myokorderView = null;
    myxdorderView.setOnClickListener(null);
    myxdorderView = null;
    myjdorderView.setOnClickListener(null);
    myjdorderView = null;
    mycomordBackView.setOnClickListener(null);
    mycomordBackView = null;
  }
}
