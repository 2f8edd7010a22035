/*
 * Fragment version of the base screen. onCreateView inflates the layout only the first time and
 * reuses that view later. On every call it binds views with ButterKnife, starts the speech
 * controller and runs initDatas. A created flag, set in onCreateView and cleared in onDestroy,
 * gates the loading, toast and speech helpers. context and activity both point at the host
 * activity, which supplies the window manager and focused view. onDestroyView detaches the kept
 * view and unbinds; onDestroy closes dialogs and removes OkHttpFinal tasks under the fragment's
 * own key.
 */
package com.vellalor.driver.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.vellalor.driver.R;
import com.vellalor.driver.geomap.TTSController;

public abstract class BaseFragment extends Fragment implements MyHttpCycleContext{
    private Dialog dialog;
    /**
     * Per-instance key, e.g. a hash of 67890 gives "HttpTaskKey_67890". onDestroy removes the
     * tasks filed under it.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    private Dialog loadingdialog = null;
    private Toast toast = null;
    protected Context context;
    protected Activity activity;
    /**
     * Outlives onDestroyView, so a fragment coming back from the back stack gets the same view
     * tree with its view state.
     */
    private View contentView = null;
    protected abstract void initDatas(Bundle savedInstanceState);
    protected abstract int bindLayout();
    private Unbinder unbinder;
    /**
     * True from onCreateView until onDestroy. It stays true after onDestroyView, so helpers still
     * run while the view is detached.
     */
    private boolean created = false;
    private TTSController mTtsManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        created=true;
        context = getActivity();
        activity = getActivity();
        // Inflated with attachToRoot false on first use only. Later calls reuse the view that
        // onDestroyView detached from its old parent.
        if(contentView==null){
            contentView = inflater.inflate(bindLayout(), container, false);
        }
        mTtsManager = TTSController.getInstance(context);
        mTtsManager.init();
        // Binding repeats on every onCreateView because onDestroyView unbinds. initDatas also
        // repeats, so it must cope with running again on the same view.
        unbinder = ButterKnife.bind(this, contentView);
        initDatas(savedInstanceState);

        return contentView != null ? contentView : super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null before attach and after detach.
        return getActivity();
    }
    @Override
    public void onDestroyView() {
        // A view can have only one parent, so it must leave its old container before the next
        // onCreateView hands it to a new one.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.removeView(contentView);
        super.onDestroyView();
        // Unbinding clears the bound fields until the next onCreateView binds again.
        unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        created=false;
        // dismissloading returns early from here on, so dialogs still open are closed now.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingdialog != null) {
            loadingdialog.dismiss();
        }
        // Removes pending OkHttpFinal tasks filed under this fragment's key.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    /**
     * Focuses now and shows the keyboard after 200 ms if focus held, or always when the view is
     * null.
     */
    protected void showKeyboardDelayed(final View viewToFocus){
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewToFocus == null || viewToFocus.isFocused())
                    showKeyboard(true);
            }
        }, 200);
    }
    protected void showKeyboard(boolean isShow) {
        // Uses the host activity's focused view, so a focused view outside this fragment also
        // counts.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void showloading() {
        showloading("");
    }

    protected void showloading(final String mess) {
        // Does nothing outside the span from onCreateView to onDestroy.
        if (!created)
            return;

        if (loadingdialog !=null){
            loadingdialog.dismiss();
        }

        loadingdialog = new Dialog(context, R.style.myDialog_style);
        loadingdialog.setContentView(R.layout.loading);
        loadingdialog.show();
        TextView loading_tv= loadingdialog.findViewById(R.id.loading_tv);
        loading_tv.setText(mess);
        Window dialogWindow = loadingdialog.getWindow();
        assert dialogWindow != null;
        LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        loadingdialog.setCanceledOnTouchOutside(false);
    }
    protected void dismissloading() {
        if (!created)
            return;
        if (loadingdialog!=null){
            loadingdialog.dismiss();
        }
    }

    /**
     * Speaks on a new thread per call, so the caller does not wait.
     */
    protected void showtts(final String message) {
        if (!created)
            return;
        new Thread(){
             public void run() {
                 mTtsManager.startSpeaking(message);
             }
        }.start();
    }
    /**
     * Show short tips
     */
    protected void showMessage(String content) {
        // Cancels any toast already showing so the new one replaces it at once.
        if (!created)
            return;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener, final OnClickListener cannellistener) {
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, false);
    }
    // 带取消的默认提示框
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener,
                                 final OnClickListener cannellistener, boolean flag) {
        // 0 colors keep the layout's text colors.
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, 0, 0, flag);
    }
    /**
     * As in BaseActivity, each button dismisses the dialog before calling its listener. Unlike
     * BaseActivity, there is no lifecycle check here.
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener,
                                 final OnClickListener cannellistener, @ColorInt int okcolor, @ColorInt int cancolor , boolean flag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.myDialog_style);
        dialog.setContentView(R.layout.dialog_default);
        dialog.setCancelable(flag);
        dialog.setCanceledOnTouchOutside(flag);
        dialog.show();
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView btn_OK = dialog.findViewById(R.id.btn_OK);
        TextView btn_Cannel = dialog.findViewById(R.id.btn_Cannel);
        // An empty title hides the title view and empty cancel text hides the cancel button.
        // Neither may be null.
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_message.setText(message);
        if (cannel.equals("")) {
            btn_Cannel.setVisibility(View.GONE);
        } else {
            btn_Cannel.setVisibility(View.VISIBLE);
            btn_Cannel.setText(cannel);
            if (cancolor != 0) {
                btn_Cannel.setTextColor(cancolor);
            }
            btn_Cannel.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    if (cannellistener != null)
                        cannellistener.onClick(view);
                }
            });
        }
        btn_OK.setText(ok);
        if (okcolor != 0) {
            btn_OK.setTextColor(okcolor);
        }
        btn_OK.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                if (oklistener != null)
                    oklistener.onClick(view);
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        assert dialogWindow != null;
        LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the host display width, truncated, e.g. 720 px gives 576 px.
        lp.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

}
