/*
 * Drives a driver's wallet screen that either recharges the balance through WeChat Pay or Alipay
 * or requests a withdrawal, chosen by the "actiontype" intent extra. initDatas configures the form
 * for one mode, and the confirm click runs a validator (cangotopay or cangotowithdraw) before
 * posting to the server. A successful recharge hands a signed order to the WeChat SDK or to
 * Alipay's PayTask on a worker thread, whose result returns through mHandler. The cangotopay flag
 * is shared by both modes as an in-flight guard, and the amount field carries the validated input
 * from validator to request to balance update.
 */
package com.vellalor.driver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.presenter.AuthResult;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.PayResult;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for topping up or withdrawing the driver balance; the layout and view bindings come from
 * bindLayout and the BindView fields.
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.recharge_det)
    TextView rechargeDet;
    @BindView(R.id.recharge_tip)
    TextView rechargeTip;
    @BindView(R.id.recharge_yue)
    TextView rechargeYue;
    @BindView(R.id.recharge_wx)
    TextView rechargeWx;
    @BindView(R.id.recharge_alipay)
    TextView rechargeAlipay;
    @BindView(R.id.recharge_paystylell)
    LinearLayout rechargePaystylell;
    @BindView(R.id.recharge_money)
    EditText rechargeMoney;
    @BindView(R.id.recharge_ok)
    TextView rechargeOk;

    /**
     * Read from stored preferences in initDatas; an empty value means no logged-in driver, and the
     * screen then stays unconfigured.
     */
    private String driver_id = "";
    private UserInfo userInfo;
    /**
     * "1" selects WeChat and "2" Alipay, matching the pay_style form value sent to the server.
     */
    private String pay_style = "1";
    /**
     * Minimum recharge in whole yuan from the intent; compared with Integer.parseInt, so it must
     * be an integer string.
     */
    private String mini_charge = "0";
    /**
     * Current balance as a decimal string, shown in rechargeYue and raised locally after a
     * successful payment.
     */
    private String credit = "0";
    private String actiontype = "";
    /**
     * "0" means the channel is disabled; any other value enables it. Both come from intent extras
     * in recharge mode.
     */
    private String wechat_pay = "0";
    private String alipay = "0";

    /**
     * False while a recharge or withdrawal request is running; set before posting and restored in
     * each request's onFinish.
     */
    private boolean cangotopay = true;
    /**
     * Holds the typed yuan value after validation, then the fen value for WeChat, so later balance
     * updates must undo that scaling.
     */
    private String amount = ""; //充值的余额

    @Override
    protected int bindLayout() {
        return R.layout.recharge_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Withdrawal mode hides the channel picker and limits input to decimals; every other
        // actiontype is treated as recharge.
        driver_id = FutileUtils.getValue(context, "driver_id");
        if (!driver_id.equals("")) {
            actiontype = getIntent().getStringExtra("actiontype");
            if (actiontype.equals("withdrawal")) {
                rechargePaystylell.setVisibility(View.GONE);
                rechargeTip.setText("提现");
                rechargeMoney.setHint("请输入提现金额");
                rechargeOk.setText("确认提现");

                rechargeMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 设置数字小数型
                // 最多两位小数，开头输入"."时补成"0."
                rechargeMoney.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // A leading "." on an empty field becomes "0." so the text always parses
                        // as a number.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        // count is the length from the dot to the end of the existing text. For
                        // "12.34" it is 3 (".34"), so the insertion is rejected by returning "";
                        // for "12.3" it is 2 and null keeps the input unchanged.
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int count = dest.toString().substring(index).length();
                            if (count == 3) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});

            } else {
                rechargePaystylell.setVisibility(View.VISIBLE);
                rechargeTip.setText("充值");
                rechargeMoney.setHint("请输入充值金额");
                rechargeOk.setText("确认充值");
                wechat_pay = getIntent().getStringExtra("wechat_pay");
                alipay = getIntent().getStringExtra("alipay");

                // Preselects a channel by running the same click handler the user would trigger,
                // which sets pay_style and the selected state. If both channels are "0", nothing
                // is selected and confirming reports that no channel is open.
                if (!wechat_pay.equals("0") && !alipay.equals("0")) { //两种都开通,显示两种
                    onViewClicked(rechargeWx);
                } else if (!wechat_pay.equals("0") && alipay.equals("0")) { //只开通微信
                    onViewClicked(rechargeWx);
                    rechargeAlipay.setVisibility(View.GONE);
                } else if (wechat_pay.equals("0") && !alipay.equals("0")) { //只开通支付宝
                    onViewClicked(rechargeAlipay);
                    rechargeWx.setVisibility(View.GONE);
                }
                // Only recharge mode sets mini_charge; withdrawal keeps the default "0", since
                // cangotowithdraw does not check it.
                mini_charge = getIntent().getStringExtra("mini_charge");
            }
            String loginjson = FutileUtils.getValue(context, "json");
            // The balance comes from the login JSON saved in preferences and parsed into UserInfo.
            userInfo = JSON.parseObject(loginjson, UserInfo.class);
            credit = userInfo.getSaving();

            rechargeYue.setText(FutileUtils.getbignum(credit, 2));
            // The confirm button starts disabled and is re-enabled by the watcher below whenever
            // the field is non-empty; it does not check the value.
            rechargeOk.setEnabled(false);
            rechargeMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    rechargeOk.setEnabled(editable.length() != 0);
                }
            });

        } else {
            showMessage("无法获取用户信息,请先登录!");
        }
    }

    /**
     * Message codes for mHandler: pay results from requestAlipay and authorization results.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built on the main thread with the activity, so handleMessage runs there and can update views
     * after the Alipay worker thread posts its result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LogUtil.showELog(TAG, "msg.obj>>>" + msg.obj);
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only a resultStatus of "9000" counts as success. The balance then gains
                    // amount in yuan, because the Alipay path never scales amount to fen.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage("支付成功");
                        credit = "" + (Double.parseDouble(credit) + Double.parseDouble(amount));
                        rechargeYue.setText(FutileUtils.getbignum(credit, 2));
                    } else {
                        showMessage("支付失败");
                    }
                    break;
                }
                // Authorization needs both resultStatus "9000" and result code "200"; the auth
                // code is shown either way.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showMessage("授权成功" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        showMessage("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * WeChat payments return without a callback into this screen; when Constants.wxpayok is set on
     * return, the balance is raised and the flag cleared so it applies once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.wxpayok) {
            // amount was scaled to fen before the WeChat request, so it is divided by 100 again;
            // typing 50 sends "5000" and adds 50.0 here.
            credit = "" + (Double.parseDouble(credit) + (Double.parseDouble(amount) / 100));
            rechargeYue.setText(FutileUtils.getbignum(credit, 2));
            Constants.wxpayok = false;
        }
    }

    //////////////////////////////////////////////////////////////////支付////////////////////////////////////////////////////
    @OnClick({R.id.recharge_det, R.id.recharge_wx, R.id.recharge_alipay, R.id.recharge_ok, R.id.appCompatTextView16, R.id.recharge_back})
    public void onViewClicked(View view) {
        // Every click, including the preselection calls from initDatas, hides the soft keyboard
        // first. appCompatTextView16 has no case, so it only does that.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.recharge_back:
                finish();
                break;
            case R.id.recharge_det: //查看明细
                ActivityJumpControl.getInstance(activity).gotoRechargeDetActivity();
                break;
            case R.id.recharge_wx:
                if (!wechat_pay.equals("0")) {
                    pay_style = "1";
                    rechargeWx.setSelected(true);
                    rechargeAlipay.setSelected(false);
                } else {
                    showMessage("未开通微信支付!");
                }
                break;
            case R.id.recharge_alipay:
                if (!alipay.equals("0")) {
                    pay_style = "2";
                    rechargeWx.setSelected(false);
                    rechargeAlipay.setSelected(true);
                } else {
                    showMessage("未开通支付宝支付!");
                }
                break;
            case R.id.recharge_ok:
                // Confirm leads to withdrawal or recharge by the mode from initDatas, and in both
                // cases only after the matching validator stores amount.
                if (actiontype.equals("withdrawal")) {
                    if (cangotowithdraw()) {
                        driver_withdraw(amount);
                    }
                } else {
                    if (wechat_pay.equals("0") && alipay.equals("0")) {
                        showMessage("未开通支付渠道!");
                    } else {
                        if (cangotopay()) {
                            //金额为分
                            if (pay_style.equals("1")) {
                                // WeChat takes the fee in fen, so "50" becomes "5000"; this
                                // overwrites amount, which onResume relies on when it divides by
                                // 100.
                                amount = "" + Integer.parseInt(amount) * 100; //微信按分计算
                            }
                            getCharge(pay_style, amount);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Rejects a second request while one is in flight, an empty or "0" entry, and values below
     * mini_charge. On success amount holds the trimmed text, for example "30" with mini_charge
     * "20" passes.
     */
    private boolean cangotopay() {
        boolean result = false;
        if (!cangotopay) {
            showMessage("正在充值。请稍后...");
        } else {
            amount = rechargeMoney.getText().toString().trim();
            if (amount.equals("") || amount.equals("0")) {
                showMessage("请输入充值金额!");
            } else if ((Integer.parseInt(amount)) < (Integer.parseInt(mini_charge))) {
                showMessage("最低充值" + mini_charge + "元!");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Names looped over in getCharge to choose the charge endpoint.
     */
    static String[] appname = new String[]{"示例应用A", "示例应用B", "示例应用C", "示例应用D", "示例应用E", "示例应用F", "示例应用G"};

    private void getCharge(String channel, String amount) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // Set before the network call so repeated confirms are refused until onFinish restores it,
        // whether the request succeeded or failed.
        cangotopay = false;
        String total_fee = amount;
        String appName = getResources().getString(R.string.app_name);
        // When the app name resource is that test label, the fee sent is fixed at "0.1" (Alipay,
        // yuan) or "10" (WeChat, fen), whatever was typed.
        if (appName.equals("示例司机端(测试版)")) {
            total_fee = "0.1";
            if (channel.equals("1")) {
                total_fee = "10";
            }
        }
        String url_charge_for_order = "";
        RequestParams params = new RequestParams(this);
        String nowtime = TimeUtils.getnowtimedata();
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("pay_style", channel); //(1)微信(2)支付宝
        params.addFormDataPart("total_fee", total_fee); //充值的价格 微信为分，支付宝为元
        params.addFormDataPart("pay_for", "1"); //1为充值
        params.addFormDataPart("time", nowtime);
        // The token is the MD5 of the same timestamp sent as "time", so both must come from
        // nowtime.
        params.addFormDataPart("token", FutileUtils.md5(nowtime));
        params.addFormDataPart("appname", "示例应用G");
        params.addFormDataPart("company", Constants.ComPany);
        // Each pass overwrites the URL, so the last array entry decides; it equals "示例应用G", which
        // gives the v3 charge endpoint.
        for (int i = 0; i < appname.length; i++) {
            if ("示例应用G".equals(appname[i])) {
                url_charge_for_order = "https://api.example/customersv3/driver_charge";
            } else {
                url_charge_for_order = "https://api.example/customersv1/driver_charge";
            }
        }
        HttpRequest.post(url_charge_for_order, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showDLog(TAG, "发起支付>>>" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "发起支付>>" + obj.toString());
                    String result = obj.getString("result");
                    // Any result other than "pass" shows the server's message; a missing key
                    // throws JSONException and shows the generic JSON error.
                    if (result.equals("pass")) {
                        if (channel.equals("1")) { //微信
                            JSONObject wxpay = obj.getJSONObject("wxpay");
                            String appid = wxpay.getString("appid");
                            // partnerid and prepay_id are read from the top level of the response,
                            // the other WeChat fields from the nested wxpay object.
                            String partnerid = obj.getString("partnerid");
                            String prepay_id = obj.getString("prepay_id");
                            String sign = wxpay.getString("sign");
                            String nonce_str = wxpay.getString("nonce_str");
                            String packageValue = wxpay.getString("package");
                            String timestamp = wxpay.getString("timestamp");
                            // The app id is kept in Constants and registered with the SDK before
                            // sendReq so the WeChat client accepts the request.
                            Constants.WxAppid = appid;
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                            api.registerApp(appid);
                            PayReq req = new PayReq();
                            req.appId = appid;
                            //商户号
                            req.partnerId = partnerid;
                            //预支付交易会话ID
                            req.prepayId = prepay_id;
                            //扩展字段
                            req.packageValue = packageValue;
                            //随机字符串
                            req.nonceStr = nonce_str;
                            //时间戳
                            req.timeStamp = timestamp;
                            //签名
                            req.sign = sign;
                            api.sendReq(req);
                        } else { //支付宝
                            // The server returns a ready order string that goes to PayTask
                            // unchanged.
                            String alipay = obj.getString("alipay");
                            requestAlipay(alipay);
                        }
                    } else {
                        String msg = obj.getString("message");
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the in-flight guard is always released and the
                // loading view dismissed.
                cangotopay = true;
                dismissloading();
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map is
     * posted to mHandler as SDK_PAY_FLAG for handling on the main thread.
     */
    private void requestAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //提现
    private void driver_withdraw(String withdraw_amount) {

        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // Shares the recharge guard, so a withdrawal and a recharge cannot run at the same time.
        cangotopay = false;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("withdraw_amount", withdraw_amount);
        params.addFormDataPart("appname", "示例应用G");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv2/driver_withdraw", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "提现>>>" + obj.toString());
                    String result = obj.getString("result");
                    String message = obj.getString("message");
                    showMessage(message);
                    // The server message is shown for every result; only "pass" updates the
                    // balance and opens the follow-up dialog.
                    if (result.equals("pass")) {
                        String saving = obj.getString("saving");
                        String review_withdraw_amount = obj.getString("review_withdraw_amount"); //审核中的金额
                        obj.getString("total_withdraw_amount"); //累计提现

                        // The new saving is written into the cached UserInfo and saved back as the
                        // login JSON, so later screens read the reduced balance.
                        userInfo.setSaving(saving);
                        FutileUtils.saveValue(context, "json", JSON.toJSONString(userInfo));
                        rechargeYue.setText(FutileUtils.getbignum(saving, 2));
                        //显示提示
                        message=message.trim();
                        // The dialog adds the amount still under review; "去查看" opens the details
                        // screen and closes this one.
                        dialogdefault("温馨提示", message + "\n审核中金额:" + review_withdraw_amount,
                                "去查看",
                                "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityJumpControl.getInstance(activity).gotoRechargeDetActivity();
                                        activity.finish();
                                    }
                                }, null, true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                cangotopay = true;
                dismissloading();
            }
        });
    }

    /**
     * Checks in order: no request in flight, the text is numeric by FutileUtils.contentisNumer, it
     * is non-zero, and it is no larger than credit. For example "80.5" against credit "100"
     * passes, and "120" is refused as insufficient balance.
     */
    private boolean cangotowithdraw() {
        boolean result = false;
        if (!cangotopay) {
            showMessage("正在提现。请稍后...");
        } else {
            amount = rechargeMoney.getText().toString().trim();
            if (!FutileUtils.contentisNumer(amount)) {
                showMessage("请输入提现金额!");
            } else {
                double pay_money = Double.parseDouble(amount); //提现的余额
                if (pay_money == 0) {
                    showMessage("请输入提现金额!");
                } else {
                    double user_money = Double.parseDouble(credit); //个人现有的余额
                    if (pay_money > user_money) {
                        showMessage("余额不足,请重新输入!");
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

}
