/*
 * Binds AnnouncementActivity's list view and refresh layout fields to their views and routes
 * back-button clicks to onViewClicked. It keeps the target and the back view so that unbind can
 * later null both fields and remove the listener.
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

public class AnnouncementActivity_ViewBinding implements Unbinder {
  private AnnouncementActivity target;

  private View announceBackView;

  @UiThread
  public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole inflated
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementActivity_ViewBinding(final AnnouncementActivity target, View source) {
    this.target = target;

    View view;
    target.announceListview = Utils.findRequiredViewAsType(source, R.id.announce_listview, "field 'announceListview'", ListView.class);
    target.announceSwipeLy = Utils.findRequiredViewAsType(source, R.id.announce_swipe_ly, "field 'announceSwipeLy'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.announce_back, "method 'onViewClicked'");
    announceBackView = view;
    // The debouncing listener filters rapid repeated taps before it calls the activity's handler.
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
    AnnouncementActivity target = this.target;
    // A second unbind fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announceListview = null;
    target.announceSwipeLy = null;

    announceBackView.setOnClickListener(null);
    announceBackView = null;
  }
}
