/*
 * Connects UpPhotoActivity's @BindView fields and its @OnClick handler to the views of its layout
 * through ButterKnife. The constructor looks up each required view under the given root and
 * assigns it to its field. For the seven clickable ids it also installs a
 * DebouncingOnClickListener that forwards to target.onViewClicked, and keeps the view in a field.
 * unbind reverses this: it clears the activity's view fields, removes each stored listener and
 * drops the references, and it can run only once per binding.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class UpPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private UpPhotoActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener later.
   */
  private View view2131558877;

  private View view2131558879;

  private View view2131558880;

  private View view2131558883;

  private View view2131558886;

  private View view2131558889;

  private View view2131558892;

  @UiThread
  public UpPhotoActivity_ViewBinding(UpPhotoActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set; findRequiredView fails when an id cannot be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpPhotoActivity_ViewBinding(final UpPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.upphotoTip = Utils.findRequiredViewAsType(source, R.id.upphoto_tip, "field 'upphotoTip'", TextView.class);
    // A single lookup serves both the field assignment and the click binding for the same view.
    view = Utils.findRequiredView(source, R.id.upphoto_userhead, "field 'upphotoUserhead' and method 'onViewClicked'");
    target.upphotoUserhead = Utils.castView(view, R.id.upphoto_userhead, "field 'upphotoUserhead'", RelativeLayout.class);
    view2131558880 = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap on a
    // slot reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoUserheadiv = Utils.findRequiredViewAsType(source, R.id.upphoto_userheadiv, "field 'upphotoUserheadiv'", ImageView.class);
    target.upphotoUserheadplus = Utils.findRequiredViewAsType(source, R.id.upphoto_userheadplus, "field 'upphotoUserheadplus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_idcardzm, "field 'upphotoIdcardzm' and method 'onViewClicked'");
    target.upphotoIdcardzm = Utils.castView(view, R.id.upphoto_idcardzm, "field 'upphotoIdcardzm'", RelativeLayout.class);
    view2131558883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoUppersoniv = Utils.findRequiredViewAsType(source, R.id.upphoto_uppersoniv, "field 'upphotoUppersoniv'", ImageView.class);
    target.upphotoUppersonplus = Utils.findRequiredViewAsType(source, R.id.upphoto_uppersonplus, "field 'upphotoUppersonplus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_idcardbm, "field 'upphotoIdcardbm' and method 'onViewClicked'");
    target.upphotoIdcardbm = Utils.castView(view, R.id.upphoto_idcardbm, "field 'upphotoIdcardbm'", RelativeLayout.class);
    view2131558886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoUppersonbackiv = Utils.findRequiredViewAsType(source, R.id.upphoto_uppersonbackiv, "field 'upphotoUppersonbackiv'", ImageView.class);
    target.upphotoUppersonbmplus = Utils.findRequiredViewAsType(source, R.id.upphoto_uppersonbmplus, "field 'upphotoUppersonbmplus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_drivercardzm, "field 'upphotoDrivercardzm' and method 'onViewClicked'");
    target.upphotoDrivercardzm = Utils.castView(view, R.id.upphoto_drivercardzm, "field 'upphotoDrivercardzm'", RelativeLayout.class);
    view2131558889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoDrivercardiv = Utils.findRequiredViewAsType(source, R.id.upphoto_drivercardiv, "field 'upphotoDrivercardiv'", ImageView.class);
    target.upphotoDrivercardplus = Utils.findRequiredViewAsType(source, R.id.upphoto_drivercardplus, "field 'upphotoDrivercardplus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_drivercardbm, "field 'upphotoDrivercardbm' and method 'onViewClicked'");
    target.upphotoDrivercardbm = Utils.castView(view, R.id.upphoto_drivercardbm, "field 'upphotoDrivercardbm'", RelativeLayout.class);
    view2131558892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoDrivercardbmiv = Utils.findRequiredViewAsType(source, R.id.upphoto_drivercardbmiv, "field 'upphotoDrivercardbmiv'", ImageView.class);
    target.upphotoDrivercardbmplus = Utils.findRequiredViewAsType(source, R.id.upphoto_drivercardbmplus, "field 'upphotoDrivercardbmplus'", ImageView.class);
    // Back and OK have no fields in the activity, so they are looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.upphoto_back, "method 'onViewClicked'");
    view2131558877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upphoto_ok, "method 'onViewClicked'");
    view2131558879 = view;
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
    UpPhotoActivity target = this.target;
    // A second unbind throws instead of failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding is marked done before the fields are reset.
    this.target = null;

    target.upphotoTip = null;
    target.upphotoUserhead = null;
    target.upphotoUserheadiv = null;
    target.upphotoUserheadplus = null;
    target.upphotoIdcardzm = null;
    target.upphotoUppersoniv = null;
    target.upphotoUppersonplus = null;
    target.upphotoIdcardbm = null;
    target.upphotoUppersonbackiv = null;
    target.upphotoUppersonbmplus = null;
    target.upphotoDrivercardzm = null;
    target.upphotoDrivercardiv = null;
    target.upphotoDrivercardplus = null;
    target.upphotoDrivercardbm = null;
    target.upphotoDrivercardbmiv = null;
    target.upphotoDrivercardbmplus = null;

    // Removing each listener drops the listener's reference to the activity; the view field is
    // then cleared as well.
    view2131558880.setOnClickListener(null);
    view2131558880 = null;
    view2131558883.setOnClickListener(null);
    view2131558883 = null;
    view2131558886.setOnClickListener(null);
    view2131558886 = null;
    view2131558889.setOnClickListener(null);
    view2131558889 = null;
    view2131558892.setOnClickListener(null);
    view2131558892 = null;
    view2131558877.setOnClickListener(null);
    view2131558877 = null;
    view2131558879.setOnClickListener(null);
    view2131558879 = null;
  }
}
