/*
 * Binds SplashActivity's ll_loading_bg LinearLayout to its llLoadingBg field. There are no click
 * listeners, so unbind only clears that field and throws if called twice.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or is not a LinearLayout.
    target.llLoadingBg = Utils.findRequiredViewAsType(source, R.id.ll_loading_bg, "field 'llLoadingBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLoadingBg = null;
  }
}
