/*
 * Lets a driver change a six-digit login password, or go to the forgot-password screen using the
 * bound mobile number from the launching intent. initDatas reads the driver id from stored values
 * and sets three text watchers that copy each field into a String field and keep submit disabled
 * until all three are non-empty. onViewClicked checks lengths and that the two new entries match,
 * then calls update_driver_password to post the form. A "pass" result removes the stored password
 * and, once the dialog is confirmed, clears the activity stack and restarts at the splash screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePassActivity extends BaseActivity {


    /**
     * Current-password field; a watcher set up in initDatas copies its text into lastpass.
     */
    @BindView(R.id.changepass_lastpass)
    EditText changepassLastpass;
    @BindView(R.id.changepass_newpass)
    EditText changepassNewpass;
    @BindView(R.id.changepass_passagain)
    EditText changepassPassagain;
    @BindView(R.id.changepass_submitps)
    TextView changepassSubmitps;


    /**
     * Read once in initDatas from the value store and sent with every password update.
     */
    private String driver_id="";//司机id
    /**
     * Taken from the launching intent's "mobile" extra; the forgot-password branch uses it to
     * decide whether to leave this screen.
     */
    private String mobile="";//绑定的电话号码
    /**
     * The three password strings are kept current by the watchers, so both the enable check and
     * the submit checks read them without touching the views.
     */
    private String lastpass="";//当前密码
    private String newpass="";//新密码
    private String newpassagain="";//再次验证新密码

    @Override
    protected int bindLayout() {
        return R.layout.changepass_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id= FutileUtils.getValue(context,"driver_id");
        mobile=getIntent().getStringExtra("mobile");

        // Starts disabled because all three fields are empty; the watchers below enable it again
        // only when every field holds at least one character.
        changepassSubmitps.setEnabled(false);

        changepassLastpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lastpass=editable.toString();
                // Enables submit only when all three strings are non-empty. For example, "123456",
                // "" and "654321" give false. Length six is not checked here but on click.
                changepassSubmitps.setEnabled(lastpass.length()==0||newpass.length()==0||newpassagain.length()==0?false:true);
            }
        });

        changepassNewpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                newpass=editable.toString();
                // Same rule as the other watchers, so typing in any one field re-evaluates all
                // three.
                changepassSubmitps.setEnabled(lastpass.length()==0||newpass.length()==0||newpassagain.length()==0?false:true);
            }
        });

        changepassPassagain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                newpassagain=editable.toString();
                changepassSubmitps.setEnabled(lastpass.length()==0||newpass.length()==0||newpassagain.length()==0?false:true);
            }
        });
    }


    @OnClick({R.id.changepass_back,R.id.changepass_forgetps, R.id.changepass_lastpass, R.id.changepass_submitps})
    public void onViewClicked(View view) {
        // Hides the soft keyboard for every bound click, before the id is dispatched.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.changepass_back://返回按钮
                finish();
                break;
            case R.id.changepass_forgetps://忘记密码
                // An empty bound number stops here with a message. Only a number that passes
                // FutileUtils.contentisphone is passed on to the forgot-password screen.
                if(mobile.equals("")){
                    showMessage("请联系管理员,开通电话登录!");
                }else{//如果拿到的绑定电话号码不为空,就验证下是不是电话号码正确
                    if(!FutileUtils.contentisphone(mobile)){//这个时候,你应该告诉管理员电话号码有问题
                        showMessage("电话号码有误,请联系管理员!");
                    }else{
                        ActivityJumpControl.getInstance(activity).gotoForgetPassActivity(mobile);//带着司机的电话号码去忘记密码页面
                    }
                }

                break;
            case R.id.changepass_submitps://确定修改按钮
                // Checks run in the order current, new, repeat, and the first that fails shows its
                // message and stops. Each must be exactly six characters, so "12345" or "1234567"
                // is rejected.
                if (lastpass.equals("")||lastpass.length()!=6) {
                    showMessage("请输入当前6位密码!");
                } else {
                    if (newpass.equals("")||newpass.length()!=6) {
                        showMessage("请输入6位新密码!");
                    } else {
                        if (newpassagain.equals("")||newpassagain.length()!=6) {
                            showMessage("请再次输入6位新密码!");
                        } else {
                            // The request is sent only when both new entries are equal. The new
                            // password goes first and the old one second, matching
                            // update_driver_password's parameter order.
                            if(newpass.equals(newpassagain)){//判断两次输入的新密码是不是一致的
                                update_driver_password(newpass,lastpass);
                            }else{
                                showMessage("两次输入的新密码不一致!");
                            }
                        }

                    }

                }
            break;
        }
    }

    /**
     * 修改密码
     * @param new_driver_password
     * @param old_driver_password
     */
    private void update_driver_password(final String new_driver_password, String old_driver_password) {
        // Without a network the request is skipped and the generic HTTP error string is shown.
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else {
            // The form carries the driver id, both passwords, a fixed client-type label and
            // Constants.ComPany.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);//字符串，司机ID
            params.addFormDataPart("new_driver_password",new_driver_password );//字符串，新密码
            params.addFormDataPart("old_driver_password", old_driver_password);//字符串，旧密码
            params.addFormDataPart("appname","快帮助手");//字符串，客户端类别
            params.addFormDataPart("company", Constants.ComPany);//公司


            HttpRequest.post("https://admin.example/customersv2/update_driver_password", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "司机修改密码>>>" + obj.toString());
                        // getString throws JSONException if result or message is missing, which
                        // reaches the catch and shows the JSON error string instead.
                        final String result = obj.getString("result");
                        final String message = obj.getString("message");
                        showMessage(message);//显示返回的提示
                        // Only the literal "pass" counts as success. The stored password is then
                        // removed at once, before the user dismisses the dialog.
                        if (result.equals("pass")) {//如果操作成功,需要把本地存的密码清除
                            FutileUtils.romveValue(context, "password");
                        }

                        //修改完成后,提示一下,成功的话跳转到启动页面
                        dialogdefault("温馨提示", message, "好的", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog shows the server message for every result, but the
                                // captured result is checked again here. Only on success does the
                                // button close all tracked activities, open the splash screen and
                                // finish this one; otherwise the listener does nothing.
                                if(result.equals("pass")){
                                    ActivityJumpControl.removeAllActivity();
                                    ActivityJumpControl.getInstance(activity).gotoSplashActivity();
                                    activity.finish();
                                }
                            }
                        }, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }
                @Override
                public void onFailure(int errorCode, String msg) {
                    // Logs the error code and shows the generic HTTP error string; the callback's
                    // msg is not shown.
                    LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
