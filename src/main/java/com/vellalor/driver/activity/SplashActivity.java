/*
 * Runs the startup screen. It fades in a background, checks the server for a newer app version,
 * logs in again with the saved credentials, and sends the driver to the login screen or to a main
 * screen chosen from their pending orders. Control runs from initDatas through the animation end
 * to checkUpdate, then login, comeInNextPage, and one of the two order lookups. Every failure or
 * rejection ends in gotoLoginAct. The credential fields and the loginTimeout timer are shared by
 * these steps, and the update dialog and its progress bar are shared with the download service
 * connection.
 */
package com.vellalor.driver.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.VersionUpdateImpl;
import com.vellalor.driver.service.DownloadService;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.VersionUpdate;
import com.vellalor.driver.view.NumberProgressBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements VersionUpdateImpl {

    /**
     * Target of the fade-in animation. Its end event is what starts the whole update and login
     * chain.
     */
    @BindView(R.id.ll_loading_bg)
    LinearLayout llLoadingBg;
    /**
     * Holds the result of bindService, so the download completion callback unbinds only if the
     * bind succeeded, and only once.
     */
    private boolean isBindService;

    /**
     * The only listener method with a body is onAnimationEnd, so the network work never starts
     * before the 2-second fade has finished.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Credentials are already loaded by the time this runs, because initDatas reads them
            // before starting the animation.
            checkUpdate();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The account, password and driver_id fields hold values saved by an earlier successful login.
     * Any of them being empty sends the user straight to the login screen in checkUpdate.
     */
    private String account = "";
    private String password = "";
    private String driver_id = "";
    /**
     * SIM identifier sent with the login request. It is read once in initDatas.
     */
    private String sim = "";

    /**
     * Created anew on every online login attempt, and null until then. Every login callback branch
     * cancels it, so the callbacks depend on login() having assigned it first.
     */
    private MyCount loginTimeout = null;

    @Override
    protected int bindLayout() {
        // Layout that holds llLoadingBg.
        return R.layout.splash_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        // 如果当前Activity是被带到前台的,则关闭当前Activity.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Read before the animation starts, because checkUpdate reads these fields as soon as
            // the fade ends.
            driver_id = FutileUtils.getValue(context, "driver_id");
            account = FutileUtils.getValue(context, "account");
            password = FutileUtils.getValue(context, "password");
            sim = NetworkUtil.getTheAssignSim(context);
            // Fades from 20% to full opacity over 2000 ms. The listener then calls checkUpdate
            // exactly once, when the fade ends.
            AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(2000);
            animation.setAnimationListener(animationListener);
            llLoadingBg.startAnimation(animation);
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * 版本更新
     */
    private void checkUpdate() {
        // Without a full set of stored credentials there is nothing to log in with, so no version
        // check is made at all.
        if (driver_id.equals("") || account.equals("") || password.equals("")) {
            // 跳转登录页
            gotoLoginAct();
        } else {
            // 删除旧的APK
            removeOldApk();
            // Form fields identify the driver and the installed version. The server replies with
            // result, has_update and, when an update exists, url and link_url.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("current_version", "89");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.driver-service.example/drivers/getVersion", params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "检测更新" + jsonresult);

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        String resulttype = obj.getString("result");
                        String has_update = obj.getString("has_update");
                        // Only result "pass" with has_update "1" and at least one non-empty link
                        // shows the update dialog. Every other well-formed reply goes straight on
                        // to the automatic login.
                        if (resulttype.equals("pass")) {
                            if (has_update.equals("1")) {
                                String url = obj.getString("url");
                                String link_url = obj.getString("link_url");
                                // Both links empty means there is no way to offer the update, so
                                // the update is ignored rather than showing a dialog with no
                                // buttons.
                                if (url.equals("") && link_url.equals("")) {
                                    login();
                                } else {
                                    dialogUpdate(url, link_url);
                                }
                            } else {
                                // 已是最新版
                                login();
                            }
                        } else {
                            login();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 联网登录
                        login();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A transport failure on the version check goes to manual login instead of
                    // trying the automatic login.
                    showMessage(getResources().getString(R.string.httperr));
                    // 跳转登录页
                    gotoLoginAct();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 登陆
     */
    private void login() {
        // 联网登录
        if (!NetworkUtil.isNetAvailable(context)) {
            // With no network the login request is never sent. The dialog's button opens the
            // wireless settings screen.
            dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置网络
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Some devices have no activity for the specific settings action, so
                    // startActivity throws. The same intent is then retried with the general
                    // settings action, and a second failure is only printed.
                    try {
                        SplashActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            SplashActivity.this.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, null);
        } else if (!NetworkUtil.isGPSEnabled(context)) {
            // The GPS check runs only after the network check passes. It uses the same two-step
            // settings fallback, aimed at the location settings screen.
            dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        SplashActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            SplashActivity.this.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {

            // This timer runs for 2000 ms, ticking every 1000 ms. If no login callback cancels it
            // first, its onFinish sends the user to the login screen, so a slow server response
            // ends at manual login.
            loginTimeout = new MyCount(2000, 1000);
            loginTimeout.start();
            final RequestParams params = new RequestParams(this);
            // contentisphone decides whether the saved identifier goes out as the mobile field or
            // the account field. Only one of the two fields is ever sent.
            if (FutileUtils.contentisphone(account)) {
                params.addFormDataPart("mobile", account);
            } else {
                params.addFormDataPart("account", account);
            }
            params.addFormDataPart("password", password);
            params.addFormDataPart("sim", sim);
            params.addFormDataPart("device", "android");
            params.addFormDataPart("device_info", FutileUtils.getDevice_info(context));
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post("https://admin.driver-service.example/customersv2/login", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "用户登录" + jsonresult);
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        // Only result "1" counts as success. The credentials are saved again
                        // together with the raw reply and the returned driver_id, so the next
                        // startup reads the values the server accepted.
                        if ((obj.getString("result")).equals("1")) {
                            String driverId = obj.getString("driver_id");
                            // fastjson maps the whole reply object onto UserInfo. comeInNextPage
                            // then reads the order counters from it.
                            UserInfo userInfo = com.alibaba.fastjson.JSON.parseObject(obj.toString(), UserInfo.class);
                            FutileUtils.saveValue(context, "account", account);
                            FutileUtils.saveValue(context, "password", password);
                            FutileUtils.saveValue(context, "json", jsonresult);
                            FutileUtils.saveValue(context, "driver_id", driverId);
                            // comeInNextPage cancels the timeout itself, so this branch does not
                            // cancel it here.
                            comeInNextPage(userInfo);
                        } else {
                            loginTimeout.cancel();
                            // 跳转登录页
                            gotoLoginAct();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginTimeout.cancel();
                        // 跳转登录页
                        gotoLoginAct();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    loginTimeout.cancel();
                    // 跳转登录页
                    gotoLoginAct();
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    /**
     * 进入下一步
     */
    private void comeInNextPage(UserInfo userInfo) {
        // The timeout is cancelled first, so the extra order request that may follow cannot be cut
        // off by the 2-second limit.
        loginTimeout.cancel();
        // Unfinished orders are checked first and take priority over an onsite waiting order. Only
        // when both counters equal "0" does the driver go to the plain main page.
        if (!userInfo.getTotal_undone_orders_number().equals("0")) {
            // 去微报
            getWeiBaoOrder(userInfo.getDriver_id());
        } else {
            if (!userInfo.getOnsite_waiting_order_id().equals("0")) {
                getCurrentOrder(userInfo.getDriver_id());
            } else {
                // 没有未完成的订单 跳转主页
                gotoMainAct("main", "", "");
            }
        }
    }

    /**
     * 获取当前订单 重进的时候
     *
     * @param driver_id 司机id
     */
    private void getCurrentOrder(String driver_id) {
        // Asks for the driver's orders that have not started yet. Only the first entry of the
        // returned array is used.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://admin.driver-service.example/orders/my_not_start_orders", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "未开始服务的订单" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    if (obj.getString("result").equals("1")) {
                        JSONArray orders = obj.getJSONArray("orders");
                        LogUtil.showELog(TAG, "orders.length()" + orders.length());
                        // An empty array goes to the main page. A non-empty one opens the detail
                        // page for the first order.
                        if (orders.length() > 0) {
                            JSONObject order = (JSONObject) orders.get(0);
                            String order_id = order.getString("order_id");
                            // The order is cached through ShareData only when QueryOrderData
                            // returns "no" for its id. An entry that is already stored is left
                            // unchanged, and the detail page opens either way.
                            if (ShareData.QueryOrderData(context, order_id).equals("no")) {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setId(order.getString("order_id"));
                                orderInfo.setAddress_label(order.getString("start_address"));
                                orderInfo.setCustomer_latitude(order.getString("latitude"));
                                orderInfo.setCustomer_longitude(order.getString("langitude"));
                                orderInfo.setCustomer_phone(order.getString("customer_contact_phone"));
                                orderInfo.setHow_many_drivers(order.getString("how_many_drivers"));
                                orderInfo.setComments(order.getString("comments"));
                                // The order is stored as a fastjson string keyed by order_id, so
                                // the page opened next can look it up by the id passed to
                                // gotoMainAct.
                                String ordstr = com.alibaba.fastjson.JSON.toJSONString(orderInfo);
                                ShareData.UpdateOrderData(context, order_id, ordstr);
                            }

                            gotoMainAct("detail", order_id, "");
                        } else {
                            // 没有未完成的订单 跳转主页
                            gotoMainAct("main", "", "");
                        }
                    } else {
                        // 跳转登录页
                        gotoLoginAct();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 跳转登录页
                    gotoLoginAct();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // 跳转登录页
                gotoLoginAct();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 微报
     */
    private void getWeiBaoOrder(String driver_id) {
        // Asks for the driver's unfinished orders. The status and price of the first one choose
        // which page opens.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://admin.driver-service.example/customersv1/my_undone_orders", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "未上报的订单" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    if (obj.getString("result").equals("1")) {
                        // This checks the length of the array's text, not its element count. An
                        // empty array prints as "[]" with length 2, so any real entry makes the
                        // text longer than 2.
                        if (obj.getString("orders").length() > 2) {
                            // 跳转微报
                            JSONObject order = (JSONObject) obj.getJSONArray("orders").get(0);
                            String order_id = order.getString("id");
                            if (ShareData.QueryOrderData(context, order_id).equals("no")) {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setId(order.getString("id"));
                                orderInfo.setAddress_label(order.getString("start_address"));
                                orderInfo.setCustomer_latitude(order.getString("start_lat"));
                                orderInfo.setCustomer_longitude(order.getString("start_lng"));
                                // The server sends the wait time as an integer string. Integer
                                // division turns it into whole units of 60, for example "150"
                                // becomes "2". A non-numeric value throws and is caught below,
                                // which leads to manual login.
                                orderInfo.setWaiting_time(Integer.valueOf(order.getString("waiting_time")) / 60 + "");
                                orderInfo.setWaiting_charge(order.getString("waiting_charge"));
                                orderInfo.setDistance(order.getString("distance"));
                                orderInfo.setDriver_charge(order.getString("driving_charge"));
                                orderInfo.setDriving_charge(order.getString("driving_charge"));
                                orderInfo.setSubtotal(order.getString("subtotal"));
                                orderInfo.setCustomer_phone(order.getString("customer_phone"));
                                orderInfo.setSource(order.getString("source"));
                                orderInfo.setStatus(order.getString("status"));
                                orderInfo.setPay_style(order.getString("pay_style"));
                                orderInfo.setOnline_pay_status(order.getString("online_pay_status"));
                                orderInfo.setPrice_id(order.getString("price_id"));
                                String ordstr = com.alibaba.fastjson.JSON.toJSONString(orderInfo);
                                // As in getCurrentOrder, the cache is written only when no entry
                                // exists yet for this id.
                                ShareData.UpdateOrderData(context, order_id, ordstr);
                            }
                            String status = order.getString("status");
                            String price = order.getString("price");
                            // Status "6" opens the "valua" page with the order's price. Status "7"
                            // opens the "submit" page. Any other status goes to the main page,
                            // with no order id.
                            switch (status) {
                                case "6":
                                    // 跳转微报
                                    gotoMainAct("valua", order_id, price);
                                    break;
                                case "7":
                                    // 提交发票
                                    gotoMainAct("submit", order_id, "");
                                    break;
                                default:
                                    // 没有未完成的订单 跳转主页
                                    gotoMainAct("main", "", "");
                                    break;
                            }
                        } else {
                            // 没有未完成的订单 跳转主页
                            gotoMainAct("main", "", "");
                        }
                    } else {
                        // 跳转登录页
                        gotoLoginAct();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 跳转登录页
                    gotoLoginAct();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // 跳转登录页
                gotoLoginAct();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * @param url      升级的链接
     * @param link_url 跳转浏览器的连接
     *                 提示对话框
     */
    private void dialogUpdate(String url, String link_url) {
        // Each button gets its text and listener only when its link is non-empty. An absent option
        // is passed as empty text with a null listener.
        String updateNowText = "";
        String browserText = "";
        View.OnClickListener updateNowClick = null;
        View.OnClickListener browserClick = null;
        if (!url.equals("")) {
            updateNowText = "立即更新";
            updateNowClick = (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "快帮助手正在更新";
                    // The dots are swapped for commas before splitting, because split takes a
                    // regular expression in which "." matches any character. For example,
                    // "a.b.driver" becomes [a, b, driver], and because the third part is "driver"
                    // the file name is "driver_b".
                    String[] strs = "com.kuaibangzhushou.driver".replace(".", ",").split(",");
                    String filename = "com.kuaibangzhushou.driver";
                    if (strs.length > 2) {
                        filename = (strs[2].equals("driver") ? "driver" : strs[1]) + "_" + (strs[2].equals("driver") ? strs[1] : strs[2]);
                    }
                    // The progress dialog is created before the download starts, so number_bar
                    // already exists when progress callbacks arrive.
                    showupdatedialog(title);
                    VersionUpdate.checkVersion(SplashActivity.this, url, title, filename);
                }
            });
        }
        if (!link_url.equals("")) {
            browserText = "浏览器下载";
            browserClick = (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 浏览器
                    Uri uri = Uri.parse(link_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
        }
        dialogdefault("温馨提示!", "发现新版本!", updateNowText, browserText, updateNowClick, browserClick);

    }

    /**
     * 更新前删除旧的安装包
     */
    private void removeOldApk() {
        // The path of a previous download is read from stored values. The file is deleted only if
        // it exists and is a regular file, so a directory at that path is left alone.
        String download_path = FutileUtils.getValue(context, "download.path");
        File oldApk = new File(download_path);
        LogUtil.showELog(TAG, "老APK的存储路径 =" + download_path);
        if (oldApk != null && oldApk.exists() && oldApk.isFile()) {
            oldApk.delete();
            LogUtil.showELog(TAG, "存储器内存在老APK，进行删除操作");
        }
    }

    /**
     * 倒计时程序
     */
    private class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Reaching the end of the countdown means no login callback cancelled the timer in time.
         * The splash therefore gives up and sends the user to the login screen.
         */
        @Override
        public void onFinish() {
            loginTimeout.cancel();
            cancel();
            // 跳转登录页
            gotoLoginAct();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if ((millisUntilFinished / 1000) == 10000) {// 超时
                loginTimeout.cancel();
                cancel();
                // 跳转登录页
                gotoLoginAct();
            }
        }

    }

    /**
     * The progress dialog and its bar stay null until the user chooses the in-app update. The
     * download callbacks therefore check number_bar for null before using it.
     */
    private Dialog updatedialog = null;
    private NumberProgressBar number_bar = null;

    /**
     * The dialog can be neither cancelled nor closed by touching outside it, so it stays up until
     * the download service reports completion.
     */
    private void showupdatedialog(String title) {
        updatedialog = new Dialog(context, R.style.myDialog_style);
        updatedialog.setContentView(R.layout.dialog_update);
        updatedialog.setCancelable(false);
        updatedialog.setCanceledOnTouchOutside(false);
        number_bar = updatedialog.findViewById(R.id.number_bar);
        TextView progress_title = updatedialog.findViewById(R.id.progress_title);
        progress_title.setText(title);
        updatedialog.show();
    }


    @Override
    public void bindService(String apkUrl, String title, String appName) {
        Intent intent = new Intent(SplashActivity.this, DownloadService.class);
        intent.putExtra("download_url", apkUrl);
        intent.putExtra("title", title);
        intent.putExtra("app_name", appName);
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Both navigation helpers finish the splash after starting the next screen, so it is never
     * left on the back stack.
     */
    private void gotoLoginAct() {
        ActivityJumpControl.getInstance(activity).gotoLoginActivity();
        finish();
    }

    /**
     * pagetype is one of "main", "detail", "valua" or "submit". order_id and price are empty
     * strings when the page does not need them.
     */
    private void gotoMainAct(String pagetype, String order_id, String price) {
        ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price);
        finish();
    }

    /**
     * Once bound, it registers a progress listener on the service. That listener drives the bar
     * and closes the dialog when the download ends.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downService = binder.getService();
            downService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    LogUtil.showELog(TAG, "下载进度：" + fraction);
                    // The fraction runs from 0 to 1 and is scaled to a whole percent, for example
                    // 0.42 becomes 42.
                    if (number_bar != null) {
                        number_bar.setProgress((int) (fraction * 100));
                    }
                }

                @Override
                public void onComplete(boolean isfinish, String msg) {
                    // The service is unbound before the result is handled, and the flag is cleared
                    // so a second completion call does not unbind twice.
                    if (isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }
                    // On success the bar is forced to 100. In both outcomes the service's message
                    // is shown and the dialog is dismissed.
                    if (isfinish) {
                        if (number_bar != null) {
                            number_bar.setProgress(100);
                        }
                        showMessage(msg);
                        updatedialog.dismiss();
                    } else {
                        showMessage(msg);
                        updatedialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
