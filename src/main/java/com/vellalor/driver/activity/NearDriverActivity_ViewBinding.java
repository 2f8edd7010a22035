/*
 * Connects the nd_back view to NearDriverActivity.onViewClicked through a debouncing click
 * listener, and removes that link on unbind.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class NearDriverActivity_ViewBinding implements Unbinder {
  private NearDriverActivity target;

  private View view2131558717;

  @UiThread
  public NearDriverActivity_ViewBinding(NearDriverActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearDriverActivity_ViewBinding(final NearDriverActivity target, View source) {
    this.target = target;

    View view;
    // Throws if nd_back is missing; the text names the binding in the error.
    view = Utils.findRequiredView(source, R.id.nd_back, "method 'onViewClicked'");
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; clearing the listener stops the view from keeping the activity
    // reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131558717.setOnClickListener(null);
    view2131558717 = null;
  }
}
