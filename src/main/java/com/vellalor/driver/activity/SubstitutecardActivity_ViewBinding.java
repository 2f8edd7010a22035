/*
 * Binds SubstitutecardActivity's two EditTexts, substitutecardNo and substitutecardPass. It gives
 * the back and ok views debounced listeners that both call target.onViewClicked, which must branch
 * on the view id. unbind is single-use and clears the fields before the listeners.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class SubstitutecardActivity_ViewBinding implements Unbinder {
  private SubstitutecardActivity target;

  private View substitutecardBackView;

  private View substitutecardOkView;

  @UiThread
  public SubstitutecardActivity_ViewBinding(SubstitutecardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubstitutecardActivity_ViewBinding(final SubstitutecardActivity target, View source) {
    this.target = target;

    View view;
    // The field substitutecardNo maps to the id substitutecard_No with a capital N, and the layout
    // id must match exactly.
    target.substitutecardNo = Utils.findRequiredViewAsType(source, R.id.substitutecard_No, "field 'substitutecardNo'", EditText.class);
    target.substitutecardPass = Utils.findRequiredViewAsType(source, R.id.substitutecard_pass, "field 'substitutecardPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.substitutecard_back, "method 'onViewClicked'");
    substitutecardBackView = view;
    // Debouncing ignores a second tap that arrives before the main thread runs again, so a double
    // tap on ok calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.substitutecard_ok, "method 'onViewClicked'");
    substitutecardOkView = view;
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
    SubstitutecardActivity target = this.target;
    // A null target means unbind already ran, and the exception reports the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.substitutecardNo = null;
    target.substitutecardPass = null;

    substitutecardBackView.setOnClickListener(null);
    substitutecardBackView = null;
    substitutecardOkView.setOnClickListener(null);
    substitutecardOkView = null;
  }
}
