/*
 * Lets a driver file a complaint against a customer by entering that customer's phone number and a
 * reason of at most 120 characters. initDatas reads the driver id, limits the reason field with
 * FutileUtils.getFeedInput plus a 120-character length filter, and keeps a live character counter.
 * On submit the phone and reason are read from the views, checked, and handed through fields to
 * complain. complain posts them with a loading indicator shown from onStart to onFinish, and a
 * result of "1" shows a thank-you dialog that closes the screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉界面
 */
public class ComplaintsActivity extends BaseActivity {


    @BindView(R.id.complaints_phone)
    EditText complaintsPhone;
    @BindView(R.id.complaints_content)
    EditText complaintsContent;
    @BindView(R.id.complaints_textnum)
    TextView complaintsTextnum;

    /**
     * Read in initDatas from the value store. mobile and reason are filled only when submit is
     * clicked, just before complain reads them.
     */
    private String driver_id = "";//司机id
    private String mobile = "";//要投诉的用户手机号
    private String reason = "";//投诉原因

    @Override
    protected int bindLayout() {
        return R.layout.complaints_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        // Filters are applied in array order, so the feed filter sees the input before the length
        // cap. The cap keeps the counter below at 120 or less.
        complaintsContent.setFilters(new InputFilter[]{FutileUtils.getFeedInput(), new InputFilter.LengthFilter(120)});
        complaintsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over the cap; for example, 37 characters gives
                // "37/120".
                complaintsTextnum.setText(editable.length() + "/120");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @OnClick({R.id.complaints_back, R.id.complaints_submit, R.id.complaints_content})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.complaints_back://返回
                finish();
                break;
            case R.id.complaints_submit://提交
                // Values are read from the views at click time rather than tracked by watchers.
                mobile = complaintsPhone.getText().toString();
                reason = complaintsContent.getText().toString();

                //判断用户输入数据的有效性
                if (!FutileUtils.contentisphone(mobile)) {
                    // The phone is checked first. An invalid number shows this dialog, and the
                    // reason is not checked at all.
                    dialogdefault("温馨提示", "号码输入有误！", "知道了", "", null, null);
                }else{
                    // Only an exactly empty reason is rejected here; the 120-character cap is
                    // already enforced by the input filter.
                    if(reason.equals("")){
                        dialogdefault("温馨提示", "原因不能为空!", "知道了", "", null, null);
                    }else{
                        complain();
                    }
                }
                break;
        }
    }

    /**
     * 提交投诉
     */
    private void complain() {
        // Without a network nothing is posted and the generic HTTP error string is shown.
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else {
            // The form carries the driver id, the customer's phone, the reason, a fixed
            // client-type label and Constants.ComPany.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);//字符串，司机id
            params.addFormDataPart("customer_mobile",mobile);//字符串，待投诉客户手机号
            params.addFormDataPart("reason",reason );//字符串，投诉原因
            params.addFormDataPart("appname","快帮助手");//字符串，客户端类别
            params.addFormDataPart("company", Constants.ComPany);//公司


            HttpRequest.post("https://admin.example/drivers/complain", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loader shown here is dismissed in onFinish rather than in the success or
                    // failure branches.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "" + obj.toString());
                        final String result = obj.getString("result");
                        // Success is the string "1". Any other result reads msg and shows it, and
                        // a missing msg throws into the catch below.
                        if(result.equals("1")){
                            dialogdefault("温馨提示", "投诉已提交,谢谢!", "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The screen closes only when the user confirms the thank-you
                                    // dialog.
                                    finish();
                                }
                            }, null);
                        }else{
                            final String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // The callback's msg is ignored in favour of the generic HTTP error string.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }
}
