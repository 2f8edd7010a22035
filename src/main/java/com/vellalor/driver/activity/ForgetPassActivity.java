/*
 * Runs a three-step password reset for a driver account. First, a phone number is used to request
 * an SMS code; it comes from the "account" extra or is typed in. Next, the server checks the typed
 * code. Only after that check passes is the new-password section shown and the reset posted. Each
 * step is a form POST whose JSON "result" of "pass" moves the screen forward. The mobile, code and
 * password values are kept in fields shared by the three requests, and a countdown locks the code
 * button for a minute after a code is sent.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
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

import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPassActivity extends BaseActivity {

    @BindView(R.id.forgetps_phone)
    TextView forgetpsPhone;
    @BindView(R.id.forgetps_phoneinput)
    EditText forgetpsPhoneinput;
    @BindView(R.id.forgetps_yzm)
    EditText forgetpsYzm;
    @BindView(R.id.forgetps_getyzm)
    TextView forgetpsGetyzm;
    @BindView(R.id.forgetps_ok)
    TextView forgetpsOk;
    @BindView(R.id.forgetps_newpass)
    EditText forgetpsNewpass;
    @BindView(R.id.forgetps_passagain)
    EditText forgetpsPassagain;
    @BindView(R.id.forgetps_submitps)
    TextView forgetpsSubmitps;
    @BindView(R.id.forget_yzmll)
    LinearLayout forgetYzmll;
    @BindView(R.id.forget_newpsll)
    LinearLayout forgetNewpsll;
    @BindView(R.id.forgetps_tip)
    TextView forgetpsTip;
    /**
     * Created only after a code request passes, so it stays null until then; onDestroy checks for
     * that before cancelling.
     */
    private TimeCount timeCount;

    /**
     * Phone number sent with every request; empty means it has not been passed in and must still
     * be read from forgetpsPhoneinput.
     */
    private String mobile = "";
    /**
     * Latest text of the code field, copied by its TextWatcher so the verify request can send it
     * without reading the view.
     */
    private String smscode = "";

    /**
     * Read from FutileUtils storage under "driver_id" in initDatas and sent with all three
     * requests.
     */
    private String driver_id = "";
    /**
     * Latest text of the two password fields, kept by their watchers so the enable rule and the
     * submit checks compare them directly.
     */
    private String newps = "";
    private String newpassagain = "";


    @Override
    protected int bindLayout() {
        return R.layout.forgetpass_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        // An empty account extra means the number must be typed, so the label is hidden and the
        // input shown; otherwise the passed number is shown read-only and the input is hidden.
        mobile = getIntent().getStringExtra("account");
        if (mobile.equals("")) {
            forgetpsPhone.setVisibility(View.GONE);
            forgetpsPhoneinput.setVisibility(View.VISIBLE);
        } else {
            forgetpsPhone.setVisibility(View.VISIBLE);
            forgetpsPhoneinput.setVisibility(View.GONE);

        }
        forgetpsPhone.setText(mobile);

        // Both action buttons start disabled; the watchers below enable them once the fields they
        // depend on have text.
        forgetpsOk.setEnabled(false);
        forgetpsSubmitps.setEnabled(false);

        //短信验证码输入信息
        forgetpsYzm.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(6)});
        forgetpsYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                smscode = s.toString();
                // Any non-empty code enables the verify button; the 6-character cap comes only
                // from the filter, and the code is not checked again before sending.
                forgetpsOk.setEnabled(smscode.length() != 0);
            }
        });

        //新密码输入信息
        forgetpsNewpass.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(6)});
        forgetpsNewpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newps = s.toString();
                // The submit button needs both password fields non-empty, and both watchers apply
                // the same test, so typing in either field re-evaluates it. The 6-character and
                // equality checks run only on click.
                forgetpsSubmitps.setEnabled(newps.length() != 0 && newpassagain.length() != 0);
            }
        });
        //再次输入新密码信息
        forgetpsPassagain.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(6)});
        forgetpsPassagain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newpassagain = s.toString();
                forgetpsSubmitps.setEnabled(newps.length() != 0 && newpassagain.length() != 0);
            }
        });

        // The screen starts on the code step; driver_smscode swaps these two sections once the
        // code passes.
        forgetYzmll.setVisibility(View.VISIBLE);
        forgetNewpsll.setVisibility(View.GONE);
    }

    @OnClick({R.id.forgetps_ll,R.id.forgetps_back, R.id.forgetps_getyzm, R.id.forgetps_ok, R.id.forgetps_submitps})
    public void onViewClicked(View view) {
        // Runs for every bound view first; forgetps_ll has no case below, so hiding the keyboard
        // is its whole effect.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.forgetps_back:
                finish();
                break;
            case R.id.forgetps_getyzm:
                // Reads the input only while no number is held yet; the number must then satisfy
                // FutileUtils.contentisphone before any request is sent.
                if (mobile.equals("")) {
                    mobile = forgetpsPhoneinput.getText().toString().trim();
                }
                if (mobile.equals("")) {
                    mobile = forgetpsPhoneinput.getText().toString().trim();
                    showMessage("请输入手机号码");
                } else {
                    if (FutileUtils.contentisphone(mobile)) {
                        update_driver_password_account();
                    } else {
                        showMessage("手机号码不正确");
                    }
                }

                break;
            case R.id.forgetps_ok:
                // 手机号由上个页面传入时输入框隐藏为空，保留已有号码
                String phoneinput = forgetpsPhoneinput.getText().toString().trim();
                if (!phoneinput.equals("")) {
                    mobile = phoneinput;
                }
                driver_smscode();
                break;
            case R.id.forgetps_submitps:
                // Example: "123456" twice passes all three checks; "12345" fails the first check
                // and shows the 6-digit prompt; "123456" then "123457" reaches the mismatch
                // message.
                if (!newps.equals("") && newps.length() == 6) {
                    if (!newpassagain.equals("") && newpassagain.length() == 6) {
                        if (newps.equals(newpassagain)) {
                            reset_driver_password();
                        } else {
                            showMessage("两次输入的新密码不一致!");
                        }
                    } else {
                        showMessage("请再次输入新6位密码!");
                    }
                } else {
                    showMessage("请输入6位新密码!");
                }
                break;
        }
    }

    /**
     * 重置司机密码
     */
    private void reset_driver_password() {
        // Without a network the request is skipped and only the error message is shown; the other
        // two requests use the same guard.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("mobile", mobile);
            // Sends the new password with the same mobile and driver_id that the code check used.
            // The screen reaches this step only after driver_smscode passed.
            params.addFormDataPart("new_driver_password", newps);

            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.driver-service.example/customersv2/reset_driver_password", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(final String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "重置司机密码>>" + obj.toString());
                        final String result = obj.getString("result");
                        final String message = obj.getString("message");
                        // The server message is shown through showMessage and again in the dialog,
                        // whatever the result.
                        showMessage(message);
                        if (result.equals("pass")) {
                            // On success the stored "password" value is removed before the dialog
                            // appears.
                            FutileUtils.romveValue(context, "password");
                        }
                        dialogdefault("温馨提示", message, "好的", "",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only a passed reset leaves the screen. Every open
                                        // activity is removed and the splash screen starts; on
                                        // failure the dialog click does nothing here and the form
                                        // stays.
                                        if (result.equals("pass")) {
                                            ActivityJumpControl.removeAllActivity();
                                            ActivityJumpControl.getInstance(activity).gotoSplashActivity();
                                            activity.finish();
                                        }

                                    }
                                },
                                null);
                    } catch (JSONException e) {
                        // Malformed JSON, or a missing "result" or "message" key, lands here,
                        // because getString throws on an absent key.
                        showMessage(getResources().getString(R.string.jsonerr));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Pairs with showloading in onStart, so every request hides the indicator it
                    // showed.
                    dismissloading();
                }
            });
        }
    }

    /**
     * 司机验证码验证
     */
    private void driver_smscode() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("mobile", mobile);
            params.addFormDataPart("smscode", smscode);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.driver-service.example/customersv2/driver_smscode", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "验证司机验证码>>" + obj.toString());
                        String result = obj.getString("result");
                        // A passed check replaces the code section with the new-password section
                        // and retitles the tip. A failure leaves the code step in place and shows
                        // the server's message.
                        if (result.equals("pass")) {
                            forgetpsTip.setText("设置密码");
                            forgetYzmll.setVisibility(View.GONE);
                            forgetNewpsll.setVisibility(View.VISIBLE);
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        showMessage(getResources().getString(R.string.jsonerr));
                        e.printStackTrace();
                    }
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

    /**
     * 获取短信验证码
     */
    private void update_driver_password_account() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The token is the MD5 of the same timestamp sent as "time", so both values must come
            // from this single nowtime.
            String nowtime=TimeUtils.getnowtimedata();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("mobile", mobile);
            params.addFormDataPart("time",nowtime);
            params.addFormDataPart("token", FutileUtils.md5(nowtime));
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG,"params>>>"+params.toString());
            LogUtil.showELog(TAG,"url>>>https://admin.driver-service.example/customersv2/update_driver_password_account");
            HttpRequest.post("https://admin.driver-service.example/customersv2/update_driver_password_account", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取验证码>>" + obj.toString());
                        String result = obj.getString("result");
                        // On pass the number is shown in the label and the code button is locked
                        // for 60000 ms, ticking every 1000 ms.
                        if (result.equals("pass")) {
                            forgetpsPhone.setText(mobile);
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        showMessage(getResources().getString(R.string.jsonerr));
                        e.printStackTrace();
                    }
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
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to the
        // button of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label and lets the driver request another code.
            forgetpsGetyzm.setEnabled(true);
            forgetpsGetyzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            forgetpsGetyzm.setEnabled(false);
            // Integer division drops the fraction: 45300 ms left shows as "45s后重发".
            forgetpsGetyzm.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }
}
