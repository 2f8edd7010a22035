/*
 * Connects a ValuationActivity to the views in its layout. The constructor looks up each required
 * view under a source view, stores the typed views in the activity's fields, and attaches
 * debounced click listeners that all route to the activity's single onViewClicked handler.
 * Clickable views are also kept in this object's own fields so unbind can later remove their
 * listeners. unbind must run once, after binding and on the UI thread like the constructors. It
 * first drops the activity reference, so a second call fails, and then clears the activity's view
 * fields and every listener.
 */
package com.vellalor.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.driver.R;

public class ValuationActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. The constructor sets it and unbind nulls it, and unbind relies on that
     * null to detect a repeated call.
     */
    private ValuationActivity target;

    /**
     * Each of these fields holds one clickable view found in the constructor and is kept only so
     * unbind can clear its listener. Views that are only read need no such field.
     */
    private View view2131558895;
    private View view2131558912;
    private View view2131558896;
    private View view2131558915;
    private View view2131558897;
    private View view2131558899;
    private View view2131558913;
    private View view2131558916;

    /**
     * Binds against the window's decor view, so the whole activity layout is searched. The window
     * must already have its content set, or the required lookups fail.
     */
    @UiThread
    public ValuationActivity_ViewBinding(ValuationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable lookup reuses the shared local view: the view is fetched, cast and stored if
     * it has a field, and then given a listener before the next lookup overwrites the local. The
     * description strings passed to Utils name the field or method, so a missing or wrongly typed
     * view is reported by that name.
     */
    @UiThread
    public ValuationActivity_ViewBinding(final ValuationActivity target, View source) {
        this.target = target;

        View view;
        // valuation_model is both a stored field and a click source. It is fetched untyped first
        // and then cast to TextView for the field, while the raw view keeps the listener.
        view = Utils.findRequiredView(source, R.id.valuation_model, "field 'valuation_model' and method 'onViewClicked'");
        target.valuation_model = Utils.castView(view, R.id.valuation_model, "field 'valuation_model'", TextView.class);
        view2131558895 = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous debounced click
        // has been released, and that gate is shared by all such listeners. Fast repeated taps
        // across any of these views therefore reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view itself, so onViewClicked must tell the
                // controls apart by that view, for example by its id.
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and cast in one step and get no listener, so unbind only
        // has to null their fields.
        target.valuationEndAddress = Utils.findRequiredViewAsType(source, R.id.valuation_end_address, "field 'valuationEndAddress'", TextView.class);
        target.valuationExpense = Utils.findRequiredViewAsType(source, R.id.valuation_expense, "field 'valuationExpense'", TextView.class);
        target.valuationKm = Utils.findRequiredViewAsType(source, R.id.valuation_km, "field 'valuationKm'", TextView.class);
        target.valuationWaitTime = Utils.findRequiredViewAsType(source, R.id.valuation_wait_time, "field 'valuationWaitTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_wait_timer, "field 'btnWaitTimer' and method 'onViewClicked'");
        target.btnWaitTimer = Utils.castView(view, R.id.btn_wait_timer, "field 'btnWaitTimer'", TextView.class);
        view2131558912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.valuationWaitMoney = Utils.findRequiredViewAsType(source, R.id.valuation_wait_money, "field 'valuationWaitMoney'", TextView.class);
        target.valuationDrivermoney = Utils.findRequiredViewAsType(source, R.id.valuation_drivermoney, "field 'valuationDrivermoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.valuation_change, "field 'valuationChange' and method 'onViewClicked'");
        target.valuationChange = Utils.castView(view, R.id.valuation_change, "field 'valuationChange'", ImageView.class);
        view2131558896 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.valuationHLine0 = Utils.findRequiredViewAsType(source, R.id.valuation_h_line0, "field 'valuationHLine0'", TextView.class);
        target.valuationSLine0 = Utils.findRequiredViewAsType(source, R.id.valuation_s_line0, "field 'valuationSLine0'", TextView.class);
        target.valuationHLine1 = Utils.findRequiredViewAsType(source, R.id.valuation_h_line1, "field 'valuationHLine1'", TextView.class);
        target.valuationSLine1 = Utils.findRequiredViewAsType(source, R.id.valuation_s_line1, "field 'valuationSLine1'", TextView.class);
        target.valuationHLine2 = Utils.findRequiredViewAsType(source, R.id.valuation_h_line2, "field 'valuationHLine2'", TextView.class);
        target.valuationSLine2 = Utils.findRequiredViewAsType(source, R.id.valuation_s_line2, "field 'valuationSLine2'", TextView.class);
        // Checked as LinearLayout, so a layout that declares a different view type under this id
        // makes binding fail at the cast.
        target.valuationShuping = Utils.findRequiredViewAsType(source, R.id.valuation_shuping, "field 'valuationShuping'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_hwait_timer, "field 'btnHwaitTimer' and method 'onViewClicked'");
        target.btnHwaitTimer = Utils.castView(view, R.id.btn_hwait_timer, "field 'btnHwaitTimer'", TextView.class);
        view2131558915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.valuationHengping = Utils.findRequiredViewAsType(source, R.id.valuation_hengping, "field 'valuationHengping'", LinearLayout.class);
        // From here on the views are click sources only. No activity field receives them, so after
        // binding they are reachable only through this object's fields.
        view = Utils.findRequiredView(source, R.id.valuation_end_addressll, "method 'onViewClicked'");
        view2131558897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.valuation_daohang, "method 'onViewClicked'");
        view2131558899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_end_service, "method 'onViewClicked'");
        view2131558913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hend_service, "method 'onViewClicked'");
        view2131558916 = view;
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
        // Copies the target into a local before nulling the field, so the rest of unbind can still
        // clear the activity's fields.
        ValuationActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field the constructor assigned, including those whose views also
        // carry listeners, so the activity no longer holds these views after unbind.
        target.valuation_model = null;
        target.valuationEndAddress = null;
        target.valuationExpense = null;
        target.valuationKm = null;
        target.valuationWaitTime = null;
        target.btnWaitTimer = null;
        target.valuationWaitMoney = null;
        target.valuationDrivermoney = null;
        target.valuationChange = null;
        target.valuationHLine0 = null;
        target.valuationSLine0 = null;
        target.valuationHLine1 = null;
        target.valuationSLine1 = null;
        target.valuationHLine2 = null;
        target.valuationSLine2 = null;
        target.valuationShuping = null;
        target.btnHwaitTimer = null;
        target.valuationHengping = null;

        // Listeners are removed view by view. Each anonymous listener holds the activity, so
        // clearing it breaks the path from a surviving view back to the activity.
        view2131558895.setOnClickListener(null);
        view2131558895 = null;
        view2131558912.setOnClickListener(null);
        view2131558912 = null;
        view2131558896.setOnClickListener(null);
        view2131558896 = null;
        view2131558915.setOnClickListener(null);
        view2131558915 = null;
        view2131558897.setOnClickListener(null);
        view2131558897 = null;
        view2131558899.setOnClickListener(null);
        view2131558899 = null;
        view2131558913.setOnClickListener(null);
        view2131558913 = null;
        view2131558916.setOnClickListener(null);
        view2131558916 = null;
    }
}
