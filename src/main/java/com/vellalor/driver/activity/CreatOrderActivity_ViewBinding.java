/*
 * Connects a CreatOrderActivity's views to its fields and sends clicks from the submit, back and
 * creatord_view views to the activity's onViewClicked. The constructor does all lookups and
 * listener wiring at once on the UI thread. unbind reverses every step and may run only once, so
 * each listener-bearing view is kept in a field until then.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class CreatOrderActivity_ViewBinding implements Unbinder {
  private CreatOrderActivity target;

  /**
   * Views that got a click listener are held so unbind can detach those listeners later.
   */
  private View view2131558539;

  private View view2131558532;

  private View view2131558531;

  @UiThread
  public CreatOrderActivity_ViewBinding(CreatOrderActivity target) {
    // The window's decor view is the search root, so any view in the activity's content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatOrderActivity_ViewBinding(final CreatOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.creatorderName = Utils.findRequiredViewAsType(source, R.id.creatorder_name, "field 'creatorderName'", EditText.class);
    target.creatorderTel = Utils.findRequiredViewAsType(source, R.id.creatorder_tel, "field 'creatorderTel'", EditText.class);
    target.creatordCustomertype = Utils.findRequiredViewAsType(source, R.id.creatord_customertype, "field 'creatordCustomertype'", TextView.class);
    target.creatordCartype = Utils.findRequiredViewAsType(source, R.id.creatord_cartype, "field 'creatordCartype'", TextView.class);
    target.creatordCarnum = Utils.findRequiredViewAsType(source, R.id.creatord_carnum, "field 'creatordCarnum'", TextView.class);
    target.creatordYue = Utils.findRequiredViewAsType(source, R.id.creatord_yue, "field 'creatordYue'", TextView.class);
    // The submit view is both a field and a click target, so it is found once and then cast,
    // reusing the same instance for both.
    view = Utils.findRequiredView(source, R.id.creatorder_submit, "field 'creatorderSubmit' and method 'onViewClicked'");
    target.creatorderSubmit = Utils.castView(view, R.id.creatorder_submit, "field 'creatorderSubmit'", TextView.class);
    view2131558539 = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and creatord_view only take clicks and have no field on the activity, so they are not
    // cast.
    view = Utils.findRequiredView(source, R.id.creatorder_back, "method 'onViewClicked'");
    view2131558532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.creatord_view, "method 'onViewClicked'");
    view2131558531 = view;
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
    CreatOrderActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creatorderName = null;
    target.creatorderTel = null;
    target.creatordCustomertype = null;
    target.creatordCartype = null;
    target.creatordCarnum = null;
    target.creatordYue = null;
    target.creatorderSubmit = null;

    // Removing each listener drops the anonymous classes' hold on the activity before the views
    // are released.
    view2131558539.setOnClickListener(null);
    view2131558539 = null;
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558531.setOnClickListener(null);
    view2131558531 = null;
  }
}
