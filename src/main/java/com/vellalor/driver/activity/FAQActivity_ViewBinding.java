/*
 * Binds a FAQActivity's tip text view and list view into its fields, and routes taps on the back
 * control through a debounced listener to onViewClicked; unbind clears all of it once.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  private View faqBackView;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    // The decor view only has these children after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    target.faqTip = Utils.findRequiredViewAsType(source, R.id.faq_tip, "field 'faqTip'", TextView.class);
    // The list comes from id faq_list; the description string follows the field name, so error
    // messages say faqListview.
    target.faqListview = Utils.findRequiredViewAsType(source, R.id.faq_list, "field 'faqListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.faq_back, "method 'onViewClicked'");
    faqBackView = view;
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
    FAQActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqTip = null;
    target.faqListview = null;

    faqBackView.setOnClickListener(null);
    faqBackView = null;
  }
}
