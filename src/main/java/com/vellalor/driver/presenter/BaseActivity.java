/*
 * Base class for the app's screens. Subclasses supply a layout id and an initDatas hook. onCreate
 * inflates the layout, binds views with ButterKnife, starts the text-to-speech controller and then
 * calls initDatas. The activity registers with ActivityJumpControl on create and unregisters on
 * destroy. At that point it also cancels its toast, closes its dialogs and removes the OkHttpFinal
 * tasks filed under its own key. The toast, loading, confirm-dialog and speech helpers first check
 * isDestroyedCompatible and return without doing anything once the activity is gone. Runtime
 * permission requests keep one listener field, which onRequestPermissionsResult answers.
 */
package com.vellalor.driver.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.vellalor.driver.R;
import com.vellalor.driver.geomap.TTSController;
import com.vellalor.driver.tools.ActivityJumpControl;

public abstract class BaseActivity extends FragmentActivity implements MyHttpCycleContext{
    private Dialog dialog;
    /**
     * Unique per instance through hashCode, e.g. a hash of 12345 gives "HttpTaskKey_12345".
     * getHttpTaskKey returns it, and onDestroy passes it to HttpTaskHandler.removeTask.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    protected Activity activity;
    private Dialog loadingdialog = null;
    private Toast toast = null;
    protected Context context;
    protected String TAG = "BaseActivity";
    /**
     * Set only in onDestroy. isDestroyedCompatible reads it on API levels below 17, where
     * isDestroyed is not available.
     */
    private boolean destroyed = false;
    /**
     * Called once at the end of onCreate, after the layout is set, views are bound and the speech
     * controller is initialized.
     */
    protected abstract void initDatas(Bundle savedInstanceState);
    /**
     * Layout resource id that onCreate inflates and sets as the content view.
     */
    protected abstract int bindLayout();
    /**
     * Fetched with the application context in befDatasset and used by showtts from a background
     * thread.
     */
    private TTSController mTtsManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.addActivity(this,getClass());
        context = this;
        activity = this;
        // TAG becomes the simple name of the concrete subclass, so logs name the real screen
        // rather than "BaseActivity".
        TAG = activity.getClass().getSimpleName();
        // Inflated with no parent, so the layout_ attributes on the root element are not resolved
        // against a container.
        View view = LayoutInflater.from(getApplicationContext()).inflate(bindLayout(), null);
        setContentView(view);
        // Must follow setContentView because ButterKnife.bind looks views up in the content just
        // set. initDatas comes after it so subclasses already see bound fields and a ready speech
        // controller.
        befDatasset();
        initDatas(savedInstanceState);

    }

    /**
     * 控件创建后立刻执行的事件
     */
    private void befDatasset() {
        mTtsManager = TTSController.getInstance(this.getApplicationContext());
        mTtsManager.init();
        ButterKnife.bind(this);
        StatusBarCompat.StatusBarLightMode(activity);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag lets helpers called later, for example from pending callbacks, return
        // early on pre-17 devices.
        destroyed = true;
        ActivityJumpControl.removeActivity(this);
        // Toast and both dialogs are cancelled and nulled so no window stays tied to the destroyed
        // activity.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (loadingdialog != null) {
            loadingdialog.dismiss();
            loadingdialog = null;
        }
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }
    /**
     * 根据不同的API版本判断方法isDestroyed是否可用
     * 默认拥有这个方法的起始版本是API 17,即Android 4.2
     */
    protected boolean isDestroyedCompatible() {
        // API 17 and above ask the platform. Older versions use the local flag or isFinishing, so
        // there a finishing activity that is not yet destroyed also counts as destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    /**
     * Holds only the latest listener: a second permissionRequests call before the first answer
     * replaces it, and only the newer caller hears the result.
     */
    private RequestPermissionsListener onPermissionListener;
    protected void permissionRequests(String permission, RequestPermissionsListener onBooleanListener) {
        onPermissionListener = onBooleanListener;
        // If the permission is already granted, the listener gets true at once and no system
        // dialog appears. Otherwise a request with code 1 is sent whether or not a rationale is
        // due.
        if (ContextCompat.checkSelfPermission(getContext(), permission)!= PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                // Denied before: asked again, and onRequestPermissionsResult reports the answer.
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission},
                        1);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission},
                        1);
            }
        } else {
            onPermissionListener.onPermissionResult(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1 with a non-empty result is handled here. It checks just the first
        // entry, since permissionRequests asks for one permission. An empty array, which the
        // platform returns when a request is interrupted, goes to super and the listener is not
        // called.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (onPermissionListener!=null)
                    onPermissionListener.onPermissionResult(true);
            }else{
                if (onPermissionListener!=null)
                    onPermissionListener.onPermissionResult(false);
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Kept in its own annotated method so the API 17 call to isDestroyed is reached only behind
     * the SDK check in isDestroyedCompatible.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * Focuses the view now and shows the keyboard 200 ms later, only if the view still holds
     * focus. With null it shows the keyboard anyway. The Handler binds to the calling thread's
     * Looper, so call this from the main thread.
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
    /**
     * To show: with no focused view it forces a soft-input toggle, and with one it requests input
     * for that view. Hiding needs the focused view's window token, so with nothing focused it does
     * nothing.
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isShow) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void showloading() {
        showloading("");
    }

    protected void showloading(final String mess) {
        if (isDestroyedCompatible())
            return;
        // Only one loading dialog is kept: an existing one is dismissed before its replacement is
        // built.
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
        // Blocks only outside touches; the back button can still cancel the dialog.
        loadingdialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Dismisses but keeps the reference, which the next showloading dismisses again before
     * replacing.
     */
    protected void dismissloading() {
        if (isDestroyedCompatible())
            return;
        if (loadingdialog!=null){
            loadingdialog.dismiss();
        }
    }
    /**
     * Each call starts its own thread for startSpeaking, so the caller does not wait for speech.
     */
    protected void showtts(final String message) {
        if (isDestroyedCompatible())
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
        if (isDestroyedCompatible())
            return;
        // Cancelling the previous toast makes the new text replace it at once instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Shorthand for a dialog that neither the back button nor an outside touch can cancel, with
     * default button colors.
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener, final OnClickListener cannellistener) {
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, false);
    }
    // 带取消的默认提示框
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener,
                                 final OnClickListener cannellistener, boolean flag) {
        // 0 for both colors keeps the text colors from the layout.
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, 0, 0, flag);
    }
    /**
     * Closes the current confirm dialog; the field stays set until the next dialogdefault replaces
     * it.
     */
    protected void dismissdefaultdialog() {
        if (isDestroyedCompatible())
            return;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Builds the confirm dialog. An empty title hides the title view, and empty cancel text hides
     * the cancel button. A color of 0 keeps the layout color. flag controls both back-button and
     * outside-touch cancelling. Each button dismisses first, then calls its listener if it is
     * non-null, passing the clicked button. title and cannel must not be null, since equals is
     * called on them.
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, final OnClickListener oklistener,
                                 final OnClickListener cannellistener, @ColorInt int okcolor, @ColorInt int cancolor ,boolean flag) {
        if (isDestroyedCompatible())
            return;
        // Only one confirm dialog exists at a time; an open one is closed before the new one
        // replaces the field.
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
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_message.setText(message);
        if (cannel.equals(""))
            btn_Cannel.setVisibility(View.GONE);
        else {
            btn_Cannel.setVisibility(View.VISIBLE);
            btn_Cannel.setText(cannel);
            if (cancolor != 0)
                btn_Cannel.setTextColor(cancolor);
            btn_Cannel.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    if (cannellistener != null)
                        cannellistener.onClick(view);
                }
            });
        }
        btn_OK.setText(ok);
        if (okcolor != 0)
            btn_OK.setTextColor(okcolor);
        btn_OK.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                if (oklistener != null)
                    oklistener.onClick(view);
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        assert dialogWindow != null;
        LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, truncated, e.g. 1080 px gives 864 px.
        lp.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
}
