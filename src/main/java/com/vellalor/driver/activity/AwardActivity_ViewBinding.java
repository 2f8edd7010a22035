/*
 * Binds AwardActivity's list and refresh views and its back-button click, and clears those
 * bindings in unbind. The single-argument constructor uses the window's decor view as the root.
 * Utils.findRequiredView reports any view missing from that root. Back-button clicks go through
 * DebouncingOnClickListener to onViewClicked.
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

public class AwardActivity_ViewBinding implements Unbinder {
  private AwardActivity target;

  private View awardBackView;

  @UiThread
  public AwardActivity_ViewBinding(AwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardActivity_ViewBinding(final AwardActivity target, View source) {
    this.target = target;

    View view;
    target.awardListview = Utils.findRequiredViewAsType(source, R.id.award_list, "field 'awardListview'", ListView.class);
    target.awardRefresh = Utils.findRequiredViewAsType(source, R.id.award_refresh, "field 'awardRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.award_back, "method 'onViewClicked'");
    awardBackView = view;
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
    AwardActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awardListview = null;
    target.awardRefresh = null;

    // The listener is detached so the back view no longer holds the activity.
    awardBackView.setOnClickListener(null);
    awardBackView = null;
  }
}
