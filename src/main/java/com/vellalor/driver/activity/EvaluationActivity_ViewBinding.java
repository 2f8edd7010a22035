/*
 * Binds EvaluationActivity's list view and refresh layout to its fields and routes clicks on the
 * back view to onViewClicked. unbind nulls both fields and removes the click listener, and a
 * second call throws because the target is cleared on the first.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;
import com.vellalor.driver.view.RefreshLayout;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  private View view2131558565;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Uses the window decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    target.evaluationListview = Utils.findRequiredViewAsType(source, R.id.evaluation_listview, "field 'evaluationListview'", ListView.class);
    // The view at this id must be a RefreshLayout or the lookup fails right away.
    target.evaluationSwipeLy = Utils.findRequiredViewAsType(source, R.id.evaluation_swipe_ly, "field 'evaluationSwipeLy'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.evaluation_back, "method 'onViewClicked'");
    view2131558565 = view;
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
    EvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluationListview = null;
    target.evaluationSwipeLy = null;

    // Detaching the listener drops its hold on the activity.
    view2131558565.setOnClickListener(null);
    view2131558565 = null;
  }
}
