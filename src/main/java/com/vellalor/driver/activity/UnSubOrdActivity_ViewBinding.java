/*
 * Binds UnSubOrdActivity's views. The constructor finds the list view and the back button under a
 * root view, stores the list in the activity's field, and sends back-button clicks to
 * onViewClicked. unbind undoes all of this and may be called only once.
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

public class UnSubOrdActivity_ViewBinding implements Unbinder {
  private UnSubOrdActivity target;

  private View unsubordBackView;

  @UiThread
  public UnSubOrdActivity_ViewBinding(UnSubOrdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnSubOrdActivity_ViewBinding(final UnSubOrdActivity target, View source) {
    this.target = target;

    View view;
    target.unsubordListview = Utils.findRequiredViewAsType(source, R.id.unsubord_list, "field 'unsubordListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.unsubord_back, "method 'onViewClicked'");
    unsubordBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap on back reaches onViewClicked once.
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
    UnSubOrdActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was cleared to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unsubordListview = null;

    unsubordBackView.setOnClickListener(null);
    unsubordBackView = null;
  }
}
