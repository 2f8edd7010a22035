/*
 * Wires an AnnouncementDetailActivity to its layout: the title, date-time and content text views
 * and the ok and back controls are looked up by id under a source view and stored in the
 * activity's fields. The ok and back controls also get debounced click listeners, and both forward
 * to the activity's single onViewClicked handler. unbind reverses all of this and may run only
 * once per binding.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class AnnouncementDetailActivity_ViewBinding implements Unbinder {
  private AnnouncementDetailActivity target;

  private View announOkView;

  private View announBackView;

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(AnnouncementDetailActivity target) {
    // Uses the window's decor view as the lookup root, so it must be called after the activity's
    // content view is set. Before that, the first required lookup throws, and its message names
    // the field from the description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(final AnnouncementDetailActivity target, View source) {
    this.target = target;

    View view;
    target.announTitle = Utils.findRequiredViewAsType(source, R.id.announ_title, "field 'announTitle'", TextView.class);
    target.announDatetime = Utils.findRequiredViewAsType(source, R.id.announ_datetime, "field 'announDatetime'", TextView.class);
    target.announContent = Utils.findRequiredViewAsType(source, R.id.announ_content, "field 'announContent'", TextView.class);
    // The ok view is both stored and clicked, so it is fetched once as a plain View and then cast.
    // The uncast reference is kept so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.announ_ok, "field 'announOk' and method 'onViewClicked'");
    target.announOk = Utils.castView(view, R.id.announ_ok, "field 'announOk'", TextView.class);
    announOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.announ_back, "method 'onViewClicked'");
    announBackView = view;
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
    AnnouncementDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of silently nulling
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announTitle = null;
    target.announDatetime = null;
    target.announContent = null;
    target.announOk = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    announOkView.setOnClickListener(null);
    announOkView = null;
    announBackView.setOnClickListener(null);
    announBackView = null;
  }
}
