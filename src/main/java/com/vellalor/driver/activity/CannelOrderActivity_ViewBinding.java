/*
 * Connects a CannelOrderActivity to its cancel-order layout. Four reason text views, an edit text,
 * and back and ok controls are found by id under a source view. Every one of them gets a debounced
 * listener that forwards to the activity's single onViewClicked, and the first five are also
 * stored in activity fields. unbind clears the fields and then the listeners, in the same
 * grouping, and throws if called a second time.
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

public class CannelOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. It becomes null once unbind has run, which is what marks
   * this binding as spent.
   */
  private CannelOrderActivity target;

  /**
   * Each of these View fields holds a clicked view only so that unbind can detach its listener.
   * Nothing else in this class reads them.
   */
  private View chooseReason1View;

  private View chooseReason2View;

  private View chooseReason3View;

  private View chooseReason4View;

  private View cannelorderEditView;

  private View cannelorderBackView;

  private View cannelorderOkView;

  @UiThread
  public CannelOrderActivity_ViewBinding(CannelOrderActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CannelOrderActivity_ViewBinding(final CannelOrderActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view: found, cast into the activity field where
    // there is one, remembered in a View field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.choose_reason1, "field 'chooseReason1' and method 'onViewClicked'");
    target.chooseReason1 = Utils.castView(view, R.id.choose_reason1, "field 'chooseReason1'", TextView.class);
    chooseReason1View = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has finished
    // being handled. Its enable flag is shared across instances, so a quick tap on a second reason
    // right after the first is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and it is the only thing that lets the one handler
        // tell the seven sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_reason2, "field 'chooseReason2' and method 'onViewClicked'");
    target.chooseReason2 = Utils.castView(view, R.id.choose_reason2, "field 'chooseReason2'", TextView.class);
    chooseReason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_reason3, "field 'chooseReason3' and method 'onViewClicked'");
    target.chooseReason3 = Utils.castView(view, R.id.choose_reason3, "field 'chooseReason3'", TextView.class);
    chooseReason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_reason4, "field 'chooseReason4' and method 'onViewClicked'");
    target.chooseReason4 = Utils.castView(view, R.id.choose_reason4, "field 'chooseReason4'", TextView.class);
    chooseReason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cannelorder_edit, "field 'cannelorderEdit' and method 'onViewClicked'");
    // Casting to EditText means a layout that puts another widget type under this id fails here,
    // with a message naming cannelorderEdit.
    target.cannelorderEdit = Utils.castView(view, R.id.cannelorder_edit, "field 'cannelorderEdit'", EditText.class);
    cannelorderEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and ok have no activity field, so they are looked up as plain views without a cast.
    view = Utils.findRequiredView(source, R.id.cannelorder_back, "method 'onViewClicked'");
    cannelorderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cannelorder_ok, "method 'onViewClicked'");
    cannelorderOkView = view;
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
    CannelOrderActivity target = this.target;
    // Calling unbind twice throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseReason1 = null;
    target.chooseReason2 = null;
    target.chooseReason3 = null;
    target.chooseReason4 = null;
    target.cannelorderEdit = null;

    // Detaching each listener drops the captured reference to the activity, so views held
    // elsewhere no longer keep the activity reachable.
    chooseReason1View.setOnClickListener(null);
    chooseReason1View = null;
    chooseReason2View.setOnClickListener(null);
    chooseReason2View = null;
    chooseReason3View.setOnClickListener(null);
    chooseReason3View = null;
    chooseReason4View.setOnClickListener(null);
    chooseReason4View = null;
    cannelorderEditView.setOnClickListener(null);
    cannelorderEditView = null;
    cannelorderBackView.setOnClickListener(null);
    cannelorderBackView = null;
    cannelorderOkView.setOnClickListener(null);
    cannelorderOkView = null;
  }
}
