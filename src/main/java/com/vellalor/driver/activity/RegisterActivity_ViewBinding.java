/*
 * Binds RegisterActivity's form: EditTexts, three ImageView fields and clickable views, all
 * forwarding debounced clicks to target.onViewClicked, which must branch on the id. Each photo has
 * two ids. The ImageView field ending in iv is only stored, while a separate view
 * (register_userphoto, register_idrphoto, register_dricardphoto) receives the click. register_root
 * is clickable too. unbind clears the eleven fields and eight listeners once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These eight fields keep the clickable views so unbind can remove their listeners; five of them
   * have no activity field.
   */
  private View registerAlltimeView;

  private View registerFreetimeView;

  private View registerSubmitView;

  private View registerRootView;

  private View registerBackView;

  private View registerUserphotoView;

  private View registerIdrphotoView;

  private View registerDricardphotoView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Decor view root: the whole window is searched, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the type
    // differs, so binding stops at the first absent view and later fields stay unset.
    target.registerAge = Utils.findRequiredViewAsType(source, R.id.register_age, "field 'registerAge'", EditText.class);
    // register_alltime and register_freetime are each both a TextView field and clickable, so
    // onViewClicked receives the same instance the activity holds.
    view = Utils.findRequiredView(source, R.id.register_alltime, "field 'registerAlltime' and method 'onViewClicked'");
    target.registerAlltime = Utils.castView(view, R.id.register_alltime, "field 'registerAlltime'", TextView.class);
    registerAlltimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields are bound in alphabetical order of their names; the order only decides which missing
    // view is reported first.
    target.registerDricardphotoiv = Utils.findRequiredViewAsType(source, R.id.register_dricardphotoiv, "field 'registerDricardphotoiv'", ImageView.class);
    target.registerDriving = Utils.findRequiredViewAsType(source, R.id.register_driving, "field 'registerDriving'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_freetime, "field 'registerFreetime' and method 'onViewClicked'");
    target.registerFreetime = Utils.castView(view, R.id.register_freetime, "field 'registerFreetime'", TextView.class);
    registerFreetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerIdcardnum = Utils.findRequiredViewAsType(source, R.id.register_idcardnum, "field 'registerIdcardnum'", EditText.class);
    target.registerIdrphotoiv = Utils.findRequiredViewAsType(source, R.id.register_idrphotoiv, "field 'registerIdrphotoiv'", ImageView.class);
    target.registerName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'registerName'", EditText.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'onViewClicked'");
    target.registerSubmit = Utils.castView(view, R.id.register_submit, "field 'registerSubmit'", TextView.class);
    registerSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerUserphotoiv = Utils.findRequiredViewAsType(source, R.id.register_userphotoiv, "field 'registerUserphotoiv'", ImageView.class);
    // register_root has a listener but no field; its clicks also reach onViewClicked, so the
    // activity must handle or ignore that id.
    view = Utils.findRequiredView(source, R.id.register_root, "method 'onViewClicked'");
    registerRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onViewClicked'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The photo click ids differ from the ImageView ids bound above, so the layout must keep both
    // of each pair.
    view = Utils.findRequiredView(source, R.id.register_userphoto, "method 'onViewClicked'");
    registerUserphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_idrphoto, "method 'onViewClicked'");
    registerIdrphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_dricardphoto, "method 'onViewClicked'");
    registerDricardphotoView = view;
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
    RegisterActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerAge = null;
    target.registerAlltime = null;
    target.registerDricardphotoiv = null;
    target.registerDriving = null;
    target.registerFreetime = null;
    target.registerIdcardnum = null;
    target.registerIdrphotoiv = null;
    target.registerName = null;
    target.registerPhone = null;
    target.registerSubmit = null;
    target.registerUserphotoiv = null;

    // Removing the listeners drops their captured reference to the activity.
    registerAlltimeView.setOnClickListener(null);
    registerAlltimeView = null;
    registerFreetimeView.setOnClickListener(null);
    registerFreetimeView = null;
    registerSubmitView.setOnClickListener(null);
    registerSubmitView = null;
    registerRootView.setOnClickListener(null);
    registerRootView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    registerUserphotoView.setOnClickListener(null);
    registerUserphotoView = null;
    registerIdrphotoView.setOnClickListener(null);
    registerIdrphotoView = null;
    registerDricardphotoView.setOnClickListener(null);
    registerDricardphotoView = null;
  }
}
