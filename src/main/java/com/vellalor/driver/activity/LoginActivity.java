/*
 * Driver login screen: at start-up it loads the saved credentials and the SIM identifier, then
 * checks network and GPS before posting the login form. After a successful login, comeInNextPage
 * picks one route: bind the SIM, fetch an undone order, fetch a waiting order, or go straight to
 * the main page. Every successful route ends in gotoMainAct, which opens the main activity with a
 * page type, order id and price, then finishes this screen. The account and password fields are
 * captured by the click handler and read later by login() and its callback. The muted background
 * video is started in onResume and stopped in onStop.
 */
package com.vellalor.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.view.CustomVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.sim_mess)
    TextView simMess;
    @BindView(R.id.login_customvideo)
    CustomVideoView loginCustomvideo;
    /**
     * Trimmed input captured when the login or forgot-password button is clicked; login() and its
     * success callback read these, so they must be set before login() runs.
     */
    private String account = "";
    private String password = "";
    /**
     * Filled once in initDatas. An empty string means no identifier was found, and comeInNextPage,
     * the login form and the bind request all read this value.
     */
    private String sim = "";

    @Override
    protected int bindLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PushManager.stopWork(context);   //停止推送服务
        sim = NetworkUtil.getTheAssignSim(context);  //sim卡串号
        String acc = FutileUtils.getValue(context, "account");
        String pas = FutileUtils.getValue(context, "password");
        // The filters are installed before the saved values are set, so setText also passes
        // through them. The account is capped at 20 characters and the password at 6, both after
        // FutileUtils.getEnglishNumberInput filtering; a saved 8-character password would be cut
        // to 6.
        loginName.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(20)});
        loginPsw.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(6)});
        loginName.setText(acc);
        loginPsw.setText(pas);
        // The label is filled only when an identifier was found; otherwise it keeps the layout's
        // own text.
        if (!sim.equals("")) {
            simMess.setText("SIM:" + sim);
        }
        // This reads the subscriber ID directly, separately from the sim value above; its boolean
        // result is not used here.
        checkTheAssignSim();//检测sim卡状态
    }

    /**
     * Called from onResume on every resume. It resets the URI because onStop's stopPlayback
     * releases the player.
     */
    private void initVideo() {
        //循环播放静音背景视频
        loginCustomvideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.qiji));
        loginCustomvideo.start();
        // The listener is attached after start(); the volume is set to zero once the player is
        // prepared.
        loginCustomvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(0, 0);
            }
        });
        // On completion the same player is muted again and restarted, which makes the video loop
        // without end.
        loginCustomvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
            }
        });
    }

    @Override
    protected void onStop() {
        loginCustomvideo.stopPlayback();
        super.onStop();
    }

    /**
     * sim_mess is bound here but falls to the default branch, so clicking the SIM label only hides
     * the keyboard.
     */
    @OnClick({R.id.login_register, R.id.login_forgetps, R.id.login_lg, R.id.sim_mess})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.login_register:
                ActivityJumpControl.getInstance(activity).gotoRegisterActivity();
                break;
            case R.id.login_forgetps:
                // The forgot-password screen receives the typed account only when contentisphone
                // accepts it. Any other text, such as a username, is replaced by an empty string.
                account = loginName.getText().toString().trim();
                if (!FutileUtils.contentisphone(account)) {
                    account = "";
                }
                ActivityJumpControl.getInstance(activity).gotoForgetPassActivity(account);
                break;
            case R.id.login_lg:
                account = loginName.getText().toString().trim();
                password = loginPsw.getText().toString().trim();
                // The emptiness checks run after trim, so input that is only spaces counts as
                // empty and shows a prompt instead of calling login().
                if (account.equals("")) {
                    showMessage("请输入账号");
                } else if (password.equals("")) {
                    showMessage("请输入密码");
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测sim卡信息，检测不到时弹窗提示
     */
    private boolean checkTheAssignSim() {
        // A null or empty subscriber ID shows a notice dialog with a single confirm button. The
        // method returns true in every case.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi == null || imsi.length() <= 0) {
            //如果检测不到sim卡
            dialogdefault("温馨提示", "未检测到Sim卡信息。", "确定", "", null, null);
        }
        return true;
    }

    private void login() {
        // The three checks are tried in order: network, then GPS, then the request. Only the first
        // failing check shows a dialog, and no request is sent until both checks pass.
        if (!NetworkUtil.isNetAvailable(context)) {
            //先检测网络连接状态
            dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tries the wireless settings screen first and falls back to the general
                    // settings screen if starting it throws; a second failure is only printed.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } else if (!NetworkUtil.isGPSEnabled(context)) {
            //检查GPS及定位状态
            dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fallback as the network dialog, starting from the location-source
                    // settings screen.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {  //没问题做登录操作
            RequestParams params = new RequestParams(this);
            // The server receives exactly one of "mobile" or "account": "mobile" when
            // contentisphone accepts the text, "account" otherwise.
            if (FutileUtils.contentisphone(account)) {
                params.addFormDataPart("mobile", account);
            } else {
                params.addFormDataPart("account", account);
            }
            params.addFormDataPart("password", password);
            // sim may be an empty string when no identifier was found at start-up.
            params.addFormDataPart("sim", sim);
            params.addFormDataPart("device", "android");
            params.addFormDataPart("device_info", FutileUtils.getDevice_info(context));
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            //登录接口
            HttpRequest.post("https://api.example/customersv2/login", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading dialog shown here is dismissed in onFinish, which also runs
                    // after a failure.
                    showloading("登录中...");
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "登录>>>>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "登录>>>>>" + obj.toString());
                        // The result is compared as the string "1". A missing "result",
                        // "driver_id" or "message" key makes getString throw JSONException, which
                        // is caught below and shows the jsonerr text.
                        if (obj.getString("result").equals("1")) {
                            String driverId = obj.getString("driver_id");
                            UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            // The credentials, the raw response and the driver id are saved before
                            // navigating; initDatas reads account and password back on the next
                            // launch.
                            FutileUtils.saveValue(context, "account", account);
                            FutileUtils.saveValue(context, "password", password);
                            FutileUtils.saveValue(context, "json", jsonresult);
                            FutileUtils.saveValue(context, "driver_id", driverId);
                            userInfo.getExperience();
                            comeInNextPage(userInfo);
                        } else {
                            // A non-"1" result shows the server's message, or the generic httperr
                            // text when the message is empty.
                            String message = obj.getString("message");
                            if (!message.equals("")) {
                                showMessage(message);
                            } else {
                                showMessage(getResources().getString(R.string.httperr));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A request failure shows httperr and leaves the driver on this screen, where
                    // they can try again.
                    LogUtil.showELog(TAG, "errorCode>>>>>" + errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * 登陆成功后  做相关的事情
     */
    private void comeInNextPage(UserInfo userInfo) {
        // Normal routing happens when the server has a non-empty SIM for this user, or when the
        // device has no identifier. Only an empty or null server SIM combined with a non-empty
        // device SIM leads to binding. Undone orders take precedence over a waiting order, and
        // both are compared with the string "0".
        if ((userInfo.getSim() != null && !userInfo.getSim().equals("")) || sim.equals("")) {
            if (!userInfo.getTotal_undone_orders_number().equals("0")) {
                getWeiBaoOrder(userInfo.getDriver_id());
            } else if (!userInfo.getOnsite_waiting_order_id().equals("0")) {
                getCurrentOrder(userInfo.getDriver_id());
            } else {
                gotoMainAct("main", "", "");
            }
        } else {//走绑定sim卡路线
            gotoBindSimAct(userInfo.getDriver_id());
        }
    }

    /**
     * 获取当前订单详情
     */
    private void getCurrentOrder(String driver_id) {
        // Posts the driver id and, on result "1", routes to the detail page for the first order.
        // The cached order is written only if none exists yet.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/orders/my_not_start_orders", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    if (obj.getString("result").equals("1")) {
                        // The orders array serialized as text is "[]" when empty, which has length
                        // 2, so this test means at least one order. Only element 0 is used.
                        if (obj.getString("orders").length() > 2) {
                            JSONObject order = (JSONObject) obj.getJSONArray("orders").get(0);
                            String order_id = order.getString("order_id");
                            // ShareData answers "no" when nothing is cached for this id. An
                            // existing cached entry is left as it is, and navigation still uses
                            // the order id.
                            if (ShareData.QueryOrderData(context, order_id).equals("no")) {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setId(order.getString("order_id"));
                                orderInfo.setAddress_label(order.getString("start_address"));
                                orderInfo.setCustomer_latitude(order.getString("latitude"));
                                // Longitude is read from the key "langitude" exactly as spelled
                                // here.
                                orderInfo.setCustomer_longitude(order.getString("langitude"));
                                orderInfo.setCustomer_phone(order.getString("customer_contact_phone"));
                                orderInfo.setHow_many_drivers(order.getString("how_many_drivers"));
                                orderInfo.setComments(order.getString("comments"));
                                String ordstr = JSON.toJSONString(orderInfo);
                                ShareData.UpdateOrderData(context, order_id, ordstr);
                            }
                            gotoMainAct("detail", order_id, "");
                        } else {
                            gotoMainAct("main", "", "");
                        }
                    } else {
                        // A non-"1" result still ends on the main page after showing the message.
                        // Every outcome of this request, including failure and parse errors,
                        // leaves the login screen.
                        if (!obj.getString("message").equals("")) {
                            showMessage("" + obj.getString("message"));
                        } else {
                            showMessage(getResources().getString(R.string.httperr));
                        }
                        gotoMainAct("main", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.httperr));
                    gotoMainAct("main", "", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
                gotoMainAct("main", "", "");
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }

    /**
     * 获取未完成单详情
     */
    private void getWeiBaoOrder(String driver_id) {
        // Like getCurrentOrder, but the order id comes from the key "id" and the target page
        // depends on the order's status.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv1/my_undone_orders", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    if (obj.getString("result").equals("1")) {
                        if (obj.getString("orders").length() > 2) {
                            JSONObject order = (JSONObject) obj.getJSONArray("orders").get(0);
                            String order_id = order.getString("id");
                            if (ShareData.QueryOrderData(context, order_id).equals("no")) {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setId(order.getString("id"));
                                orderInfo.setAddress_label(order.getString("start_address"));
                                orderInfo.setCustomer_latitude(order.getString("start_lat"));
                                orderInfo.setCustomer_longitude(order.getString("start_lng"));
                                // waiting_time is parsed as an integer, divided by 60 with integer
                                // division and stored as text, so "150" becomes "2". A non-numeric
                                // value throws NumberFormatException, which is caught below and
                                // routes to the main page.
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

                                String ordstr = JSON.toJSONString(orderInfo);
                                ShareData.UpdateOrderData(context, order_id, ordstr);
                            }
                            // Status and price are taken from the response itself, not from the
                            // cached copy, so routing follows the server even when an older entry
                            // was kept.
                            String status = order.getString("status");
                            String price = order.getString("price");
                            // Status "6" opens the "valua" page with the order id and price, and
                            // "7" opens the "submit" page with the order id. Any other status
                            // opens the plain main page.
                            switch (status) {
                                case "6":
                                    gotoMainAct("valua", order_id, price);
                                    break;
                                case "7":
                                    gotoMainAct("submit", order_id, "");
                                    break;
                                default:
                                    gotoMainAct("main", "", "");
                                    break;
                            }
                        } else {
                            gotoMainAct("main", "", "");
                        }
                    } else {
                        if (!obj.getString("message").equals("")) {
                            showMessage("" + obj.getString("message"));
                        } else {
                            showMessage(getResources().getString(R.string.httperr));
                        }
                        gotoMainAct("main", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.httperr));
                    gotoMainAct("main", "", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Unlike getCurrentOrder, a failure here only shows the message and does not
                // navigate, so the driver remains on the login screen.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }

    /**
     * Opens the main activity with the given page type and arguments, then finishes this activity
     * so that Back does not return to the login screen.
     */
    private void gotoMainAct(String pagetype, String order_id, String price) {
        ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price);
        finish();
    }

    private void gotoBindSimAct(String driver_id) {
        bindTheAssignSim(driver_id);
    }

    /**
     * 绑定Sim卡接口
     */
    private void bindTheAssignSim(String driver_id) {
        // Without a network connection this shows only the generic error, with no settings dialog,
        // and the driver stays on this screen.
        if (!NetworkUtil.isNetAvailable(context)) {
            //先检测网络连接状态
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("sim", sim);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/drivers/assign_sim", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                // The response body is logged but not checked, so any successful HTTP reply leads
                // to the main page.
                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "" + jsonresult);
                    gotoMainAct("main", "", "");
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        // Starts the video on every resume, which pairs with stopPlayback in onStop.
        initVideo();
        super.onResume();
    }
}
