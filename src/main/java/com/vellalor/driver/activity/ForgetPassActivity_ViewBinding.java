/*
 * Connects ForgetPassActivity's annotated fields and its click handler to the views of its layout.
 * The constructor looks up every required view under a root view and assigns the typed fields. It
 * also routes clicks on five views to the single onViewClicked method. unbind undoes both steps
 * once, nulling the fields and detaching the listeners.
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

public class ForgetPassActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private ForgetPassActivity target;

  /**
   * Each view that gets a click listener is kept, so unbind can detach it. Three of them are also
   * fields of the target; the forgetps_ll and forgetps_back views are held only here.
   */
  private View view2131558592;

  private View view2131558593;

  private View view2131558597;

  private View view2131558585;

  private View view2131558586;

  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassActivity_ViewBinding(final ForgetPassActivity target, View source) {
    this.target = target;

    View view;
    target.forgetpsTip = Utils.findRequiredViewAsType(source, R.id.forgetps_tip, "field 'forgetpsTip'", TextView.class);
    target.forgetpsPhone = Utils.findRequiredViewAsType(source, R.id.forgetps_phone, "field 'forgetpsPhone'", TextView.class);
    target.forgetpsPhoneinput = Utils.findRequiredViewAsType(source, R.id.forgetps_phoneinput, "field 'forgetpsPhoneinput'", EditText.class);
    target.forgetpsYzm = Utils.findRequiredViewAsType(source, R.id.forgetps_yzm, "field 'forgetpsYzm'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.forgetps_getyzm, "field 'forgetpsGetyzm' and method 'onViewClicked'");
    target.forgetpsGetyzm = Utils.castView(view, R.id.forgetps_getyzm, "field 'forgetpsGetyzm'", TextView.class);
    view2131558592 = view;
    // Each listener forwards the clicked view to onViewClicked, which chooses its action by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetps_ok, "field 'forgetpsOk' and method 'onViewClicked'");
    target.forgetpsOk = Utils.castView(view, R.id.forgetps_ok, "field 'forgetpsOk'", TextView.class);
    view2131558593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetYzmll = Utils.findRequiredViewAsType(source, R.id.forget_yzmll, "field 'forgetYzmll'", LinearLayout.class);
    target.forgetpsNewpass = Utils.findRequiredViewAsType(source, R.id.forgetps_newpass, "field 'forgetpsNewpass'", EditText.class);
    target.forgetpsPassagain = Utils.findRequiredViewAsType(source, R.id.forgetps_passagain, "field 'forgetpsPassagain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetps_submitps, "field 'forgetpsSubmitps' and method 'onViewClicked'");
    target.forgetpsSubmitps = Utils.castView(view, R.id.forgetps_submitps, "field 'forgetpsSubmitps'", TextView.class);
    view2131558597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetNewpsll = Utils.findRequiredViewAsType(source, R.id.forget_newpsll, "field 'forgetNewpsll'", LinearLayout.class);
    // forgetps_ll and forgetps_back have no field; they are bound only so their clicks reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.forgetps_ll, "method 'onViewClicked'");
    view2131558585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetps_back, "method 'onViewClicked'");
    view2131558586 = view;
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
    ForgetPassActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetpsTip = null;
    target.forgetpsPhone = null;
    target.forgetpsPhoneinput = null;
    target.forgetpsYzm = null;
    target.forgetpsGetyzm = null;
    target.forgetpsOk = null;
    target.forgetYzmll = null;
    target.forgetpsNewpass = null;
    target.forgetpsPassagain = null;
    target.forgetpsSubmitps = null;
    target.forgetNewpsll = null;

    // Detaching the listeners drops the references to the target activity that the anonymous
    // listener classes hold.
    view2131558592.setOnClickListener(null);
    view2131558592 = null;
    view2131558593.setOnClickListener(null);
    view2131558593 = null;
    view2131558597.setOnClickListener(null);
    view2131558597 = null;
    view2131558585.setOnClickListener(null);
    view2131558585 = null;
    view2131558586.setOnClickListener(null);
    view2131558586 = null;
  }
}
