/*
 * Binds a LoginActivity to its layout: name and password edit texts, a message text view and a
 * CustomVideoView are stored in activity fields. The message view and the register,
 * forgot-password and login controls get debounced listeners forwarding to the single
 * onViewClicked. unbind reverses both steps and may run only once.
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
import com.vellalor.driver.view.CustomVideoView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View simMessView;

  private View loginRegisterView;

  private View loginForgetpsView;

  private View loginLgView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the lookup root, so this must come after the content view is set;
    // otherwise a required view is missing and the call throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.loginPsw = Utils.findRequiredViewAsType(source, R.id.login_psw, "field 'loginPsw'", EditText.class);
    // The message view is both stored and clickable, so it is fetched uncast, kept for unbind,
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.sim_mess, "field 'simMess' and method 'onViewClicked'");
    target.simMess = Utils.castView(view, R.id.sim_mess, "field 'simMess'", TextView.class);
    simMessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout must declare a CustomVideoView under this id, or the cast throws with a message
    // naming loginCustomvideo.
    target.loginCustomvideo = Utils.findRequiredViewAsType(source, R.id.login_customvideo, "field 'loginCustomvideo'", CustomVideoView.class);
    // Register, forgot-password and login are listener-only, so they are looked up without a cast.
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onViewClicked'");
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgetps, "method 'onViewClicked'");
    loginForgetpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_lg, "method 'onViewClicked'");
    loginLgView = view;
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
    LoginActivity target = this.target;
    // Once cleared, the target makes any further unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginName = null;
    target.loginPsw = null;
    target.simMess = null;
    // This only drops the reference to the video view; unbind calls nothing on it.
    target.loginCustomvideo = null;

    // Listeners are removed so the views stop holding the activity captured by the anonymous
    // classes.
    simMessView.setOnClickListener(null);
    simMessView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    loginForgetpsView.setOnClickListener(null);
    loginForgetpsView = null;
    loginLgView.setOnClickListener(null);
    loginLgView = null;
  }
}
