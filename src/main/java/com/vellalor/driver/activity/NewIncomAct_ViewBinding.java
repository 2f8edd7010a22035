/*
 * Binds NewIncomAct's WebView to its webView field and forwards debounced clicks on web_back to
 * target.onViewClicked. unbind clears the field and the listener once, throwing if it is repeated.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class NewIncomAct_ViewBinding implements Unbinder {
  private NewIncomAct target;

  private View webBackView;

  @UiThread
  public NewIncomAct_ViewBinding(NewIncomAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIncomAct_ViewBinding(final NewIncomAct target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if web_view is missing or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.web_back, "method 'onViewClicked'");
    webBackView = view;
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
    NewIncomAct target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    webBackView.setOnClickListener(null);
    webBackView = null;
  }
}
