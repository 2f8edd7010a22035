/*
 * Runs the driver registration screen: it collects name, phone, age, ID number, years of driving
 * and a full-time or part-time choice, plus three sets of photos from a separate photo screen. The
 * photo paths come back through onActivityResult and are kept in fields until submit. On submit
 * the inputs are checked one at a time in a fixed order, and the first failure shows a message and
 * stops. Only when every check passes does driver_register post everything as one multipart form.
 * When the screen is destroyed, the five temporary image names are deleted.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.vellalor.driver.tools.IDCardValidate;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.PhotoUtils;
import com.vellalor.driver.tools.TimeUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.register_age)
    EditText registerAge;
    @BindView(R.id.register_alltime)
    TextView registerAlltime;
    @BindView(R.id.register_dricardphotoiv)
    ImageView registerDricardphotoiv;
    @BindView(R.id.register_driving)
    EditText registerDriving;
    @BindView(R.id.register_freetime)
    TextView registerFreetime;
    @BindView(R.id.register_idcardnum)
    EditText registerIdcardnum;
    @BindView(R.id.register_idrphotoiv)
    ImageView registerIdrphotoiv;
    @BindView(R.id.register_name)
    EditText registerName;
    @BindView(R.id.register_phone)
    EditText registerPhone;
    @BindView(R.id.register_submit)
    TextView registerSubmit;
    @BindView(R.id.register_userphotoiv)
    ImageView registerUserphotoiv;
    /**
     * Holds "1" for full-time and "0" for part-time and is sent as the is_full_time form field.
     * Only the two option buttons change it, and initDatas selects full-time at start.
     */
    private String is_full_time = "1";
    /**
     * An empty string means no photo is held. Clicking a photo button resets the matching paths to
     * empty, and a successful photo result refills them, so submit refuses to send while any of
     * the five is empty.
     */
    private String headpath = "";
    private String idcardzmpath = "";
    private String idcardbmpath = "";
    private String dricardzmpath = "";
    private String dricardbmpath = "";

    @Override
    protected int bindLayout() {
        return R.layout.register_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        registerName.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput()});
        registerIdcardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String regidcardnum = editable.toString();//身份证号
                // The age is filled in only when the text is exactly 18 characters long and
                // FutileUtils.contentisNumer accepts it. Otherwise the age field keeps whatever it
                // had, and the user can still type it by hand.
                if (regidcardnum.length() == 18 && FutileUtils.contentisNumer(regidcardnum)) {
                    String carddata = regidcardnum.substring(6, 10);//出生年
                    String nowdata = TimeUtils.getdata("yyyy");//当前年
                    int birthYear = Integer.parseInt(carddata);
                    int currentYear = Integer.parseInt(nowdata);
                    // Characters 7 to 10 are read as the birth year, and the age is the current
                    // year minus that year, with month and day ignored. So a birth year B in
                    // current year C always gives C - B.
                    int age = currentYear - birthYear;
                    registerAge.setText(age + "");
                }
            }
        });
        // Calls the click handler with the full-time view to set the default choice. This selects
        // that view and sets is_full_time to "1", and it also runs showKeyboard(false).
        onViewClicked(registerAlltime);
    }

    @Override
    protected void onDestroy() {
        // Each of the five fixed image names is deleted twice, once with the second argument 0 and
        // once with 1.
        super.onDestroy();
        PhotoUtils.deleteFile("headpath.png", 0);
        PhotoUtils.deleteFile("idcard1.png", 0);
        PhotoUtils.deleteFile("idcard2.png", 0);
        PhotoUtils.deleteFile("drivercard1.png", 0);
        PhotoUtils.deleteFile("drivercard2.png", 0);

        PhotoUtils.deleteFile("headpath.png", 1);
        PhotoUtils.deleteFile("idcard1.png", 1);
        PhotoUtils.deleteFile("idcard2.png", 1);
        PhotoUtils.deleteFile("drivercard1.png", 1);
        PhotoUtils.deleteFile("drivercard2.png", 1);
    }

    /**
     * One handler serves every clickable view. The keyboard is hidden first, whatever was tapped.
     */
    @OnClick({R.id.register_root, R.id.register_back, R.id.register_userphoto, R.id.register_alltime, R.id.register_freetime, R.id.register_idrphoto, R.id.register_dricardphoto, R.id.register_submit})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.register_back:
                this.finish();
                break;
            case R.id.register_alltime:
                // The check on the current selection makes a second tap on the chosen option do
                // nothing. Each branch clears the other option, so exactly one stays selected.
                if (!registerAlltime.isSelected()) {
                    is_full_time = "1";
                    registerAlltime.setSelected(true);
                    registerFreetime.setSelected(false);
                }
                break;
            case R.id.register_freetime:
                if (!registerFreetime.isSelected()) {
                    is_full_time = "0";
                    registerAlltime.setSelected(false);
                    registerFreetime.setSelected(true);
                }
                break;
            case R.id.register_userphoto://个人头像
                // The path is cleared and the thumbnail hidden before the photo screen opens. If
                // that screen then returns without RESULT_OK, the path stays empty and submit will
                // ask for a new photo.
                headpath = "";
                registerUserphotoiv.setVisibility(View.INVISIBLE);
                // The number passed here matches the case in onActivityResult that stores
                // headpath. Likewise 2 handles the ID card paths and 3 the driving licence paths.
                ActivityJumpControl.getInstance(activity).gotoUpPhotoActivity("userphoto", 1);
                break;
            case R.id.register_idrphoto://身份证照片
                idcardzmpath = "";
                idcardbmpath = "";
                registerIdrphotoiv.setVisibility(View.INVISIBLE);
                ActivityJumpControl.getInstance(activity).gotoUpPhotoActivity("idrphoto", 2);
                break;
            case R.id.register_dricardphoto://驾驶证照片
                dricardzmpath = "";
                dricardbmpath = "";
                registerDricardphotoiv.setVisibility(View.INVISIBLE);
                ActivityJumpControl.getInstance(activity).gotoUpPhotoActivity("dricardphoto", 3);
                break;
            case R.id.register_submit:
                String regphone = registerPhone.getText().toString();
                String regname=registerName.getText().toString();
                String regage=registerAge.getText().toString();
                String regidcardnum=registerIdcardnum.getText().toString();
                String regdriving=registerDriving.getText().toString();
                // The checks run in this order: name, phone, age present, age range, ID number,
                // driving years, then photos. Only the first failing one is reported.
                if(regname.equals("")){
                    showMessage("请输入姓名!");
                }else if(!FutileUtils.contentisphone(regphone)){
                    showMessage("请输入有效的电话号码!");
                }else if (regage.equals("")) {//判断为空
                    showMessage("请输入年龄!");
                } else if (Double.parseDouble(regage)<18||Double.parseDouble(regage)>70) {
                    showMessage("年龄不符合要求!");
                }else{
                    // 校验通过时返回原号码,否则返回错误提示
                    String judgeidcard=IDCardValidate.validate_effective(regidcardnum);
                    if(!regidcardnum.equals(judgeidcard)){
                        showMessage(judgeidcard);
                        // This return leaves the whole handler, so none of the later checks run
                        // for an invalid ID number.
                        return;
                    }
                    if (regdriving.equals("")) {//判断为空
                        showMessage("请输入驾龄!");
                    } else if (Double.parseDouble(regdriving)>Double.parseDouble(regage)-18) {
                        showMessage("输入驾龄不符合要求!");
                    }else{
                        // The photos are checked last, after all typed fields pass. The ID card
                        // and the licence each need both their front and back paths.
                        if(headpath.equals("")){
                            showMessage("头像文件地址有误,请重新拍摄!");
                        }else if(idcardzmpath.equals("")||idcardbmpath.equals("")){
                            showMessage("身份证文件地址有误,请重新拍摄!");
                        }else if(dricardzmpath.equals("")||dricardbmpath.equals("")){
                            showMessage("驾驶证文件地址有误,请重新拍摄!");
                        }else{
                            driver_register(regname, regage,regidcardnum , regdriving,regphone);//注册
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the paths keep the empty values set when
        // the photo button was clicked.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1://更改头像
                    headpath = bundle.getString("headpath");
                    LogUtil.showELog(TAG, "headpath:" + headpath);
                    // The thumbnail is shown only when the returned path is non-empty, so its
                    // visibility tells the user whether a usable photo is held.
                    if (headpath.equals("")) {
                        registerUserphotoiv.setVisibility(View.INVISIBLE);
                    } else {
                        registerUserphotoiv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://身份证照片结果
                    idcardzmpath = bundle.getString("idcardzmpath");
                    idcardbmpath = bundle.getString("idcardbmpath");
                    LogUtil.showELog(TAG, "idcardzmpath:" + idcardzmpath);
                    LogUtil.showELog(TAG, "idcardbmpath:" + idcardbmpath);
                    // The ID card needs both sides, so the thumbnail stays hidden if either path
                    // is empty.
                    if (idcardzmpath.equals("") || idcardbmpath.equals("")) {
                        registerIdrphotoiv.setVisibility(View.INVISIBLE);
                    } else {
                        registerIdrphotoiv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://驾驶证照片结果
                    dricardzmpath = bundle.getString("dricardzmpath");
                    dricardbmpath = bundle.getString("dricardbmpath");
                    LogUtil.showELog(TAG, "dricardzmpath:" + dricardzmpath);
                    LogUtil.showELog(TAG, "dricardbmpath:" + dricardbmpath);
                    // The licence follows the same rule: both the front and back paths must be
                    // present.
                    if (dricardbmpath.equals("") || dricardzmpath.equals("")) {
                        registerDricardphotoiv.setVisibility(View.INVISIBLE);
                    } else {
                        registerDricardphotoiv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /***
     * 申请注册
     *
     * name            司机姓名
     * age             年龄
     * idcard_num      身份证号
     * driver_age      驾龄
     * userfile        上传的头像图片参数名
     * userfile_certification      上传的驾驶证正面文件名
     * userfile_certification_bak      上传的驾驶证背面面文件名
     * userfile_identification     上传的身份证正面文件名
     * userfile_identification_bak     上传的身份证背面文件名
     * is_full_time     是否为全职
     * mobile          手机号
     */
    private void driver_register(String name, String age, String idcard_num, String driver_age,String mobile) {
        // Without a network connection no request is built, and the user sees the shared network
        // error text.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("name", name);
            params.addFormDataPart("age", age);
            params.addFormDataPart("identification_number", idcard_num);
            params.addFormDataPart("driver_age", driver_age);
            params.addFormDataPart("mobile", mobile);
            // File parts are built from the stored paths. The certification fields carry the
            // driving licence front and back, and the identification fields carry the ID card
            // front and back.
            params.addFormDataPart("userfile", new File(headpath));
            params.addFormDataPart("userfile_certification", new File(dricardzmpath));
            params.addFormDataPart("userfile_certification_bak", new File(dricardbmpath));
            params.addFormDataPart("userfile_identification", new File(idcardzmpath));
            params.addFormDataPart("userfile_identification_bak", new File(idcardbmpath));
            params.addFormDataPart("is_full_time", is_full_time);
            // Every request also carries a fixed app name and the company value from Constants,
            // alongside the user's inputs.
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv2/driver_register", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }


                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "司机注册>>>" + obj.toString());
                        // getString throws JSONException when result or message is missing. The
                        // catch below then shows the JSON error text instead of the dialog.
                        final String result = obj.getString("result");
                        String message = obj.getString("message");
                        // The server message is shown twice: once through showMessage and once in
                        // the confirmation dialog.
                        showMessage(message);
                        dialogdefault("温馨提示", message, "好的", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The screen closes only when the server's result is "pass". For
                                // any other result, confirming the dialog leaves the screen open
                                // with all inputs intact, so the user can correct them and submit
                                // again.
                                if (result.equals("pass")) {//注册通过后关闭页面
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
                    // The error code is only logged, and the user sees the same generic network
                    // message used for the offline case.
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
