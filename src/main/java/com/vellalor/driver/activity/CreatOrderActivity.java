/*
 * Lets a driver create an order for a customer found by phone number, at a position and address
 * passed in the launching intent together with the available order modes. Each edit of the phone
 * field either clears the customer panel and disables submit, or enables submit and registers a
 * WilddogController phone query. That query's onChildAdded fills the panel with the parsed
 * Coustomers data. Submitting checks the number, asks for time or normal mode when both time_model
 * and distance_model are "1", and createorder posts the form. btnEnable blocks further submits
 * while a request runs, and success opens the new order's detail screen after the dialog is
 * confirmed.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.Coustomers;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.WilddogController;
import com.wilddog.client.ChildEventListener;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单界面
 */
public class CreatOrderActivity extends BaseActivity {


    /**
     * Address passed in the intent and sent unchanged in the order form.
     */
    private String address;//经纬度转换地址
    @BindView(R.id.creatord_customertype)
    TextView creatordCustomertype;//用户类型
    @BindView(R.id.creatord_cartype)
    TextView creatordCartype;//车辆类型
    @BindView(R.id.creatord_carnum)
    TextView creatordCarnum;//车辆牌照
    @BindView(R.id.creatord_yue)
    TextView creatordYue;
    @BindView(R.id.creatorder_tel)
    EditText creatorderTel;//用户电话
    @BindView(R.id.creatorder_name)
    EditText creatorderName;//用户姓名
    @BindView(R.id.creatorder_submit)
    TextView creatorderSubmit;//生成订单
    private String driver_id = "";//司机id
    private String latitude = "";//纬度
    private String longitude = "";//经度
    /**
     * Defaults to "0", but initDatas overwrites it with the intent extra. A value of "1" together
     * with distance_model "1" brings up the mode chooser.
     */
    private String time_model = "0";//时间模式
    private String distance_model = "";//距离模式
    /**
     * Kept in step with the phone field by the watcher; the submit path reads this field rather
     * than the view.
     */
    private String tel = "";//查询用户的电话号码
    private String name = "";//注册的用户名称
    /**
     * Cleared in onStart and set again in onFinish, so submit clicks do nothing while an order
     * request is in flight.
     */
    private boolean btnEnable = true;//下单的按钮状态


    @Override
    protected int bindLayout() {
        return R.layout.creatorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        Intent intent = getIntent();
        // When an intent exists, each extra overwrites the defaults above, including time_model.
        if(intent != null) {
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            address = intent.getStringExtra("address");
            time_model = intent.getStringExtra("time_model");
            distance_model = intent.getStringExtra("distance_model");
        }
        // Submit starts disabled; only the phone watcher enables it.
        creatorderSubmit.setEnabled(false);

        uptvlistener();
    }


    @OnClick({R.id.creatorder_back, R.id.creatorder_tel, R.id.creatorder_submit})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.creatorder_back://返回
                finish();
                break;
            case R.id.creatorder_submit://发布
                if (btnEnable) {
                    // The name is trimmed, while tel keeps exactly what the watcher copied.
                    name = creatorderName.getText().toString().trim();
                    // An empty number shows the build-order hint. Otherwise the number must pass
                    // contentisphone or equal the one literal exception, the same test the watcher
                    // uses.
                    if (tel.equals("")) {
                        dialogdefault("温馨提示", getResources().getString(R.string.buildorderhint), "知道了", "", null, null);
                    } else {//创建之前验证下电话号码是否有效
                        if (!tel.equals("12345678901") && !FutileUtils.contentisphone(tel)) {//验证电话号码是否有效
                            dialogdefault("温馨提示", "号码输入有误！", "知道了", "", null, null);
                        } else {
                            // When both modes are available the user picks one. Otherwise
                            // time_model is sent as is_time_order, so a time_model of "0" sends a
                            // normal order.
                            if (time_model.equals("1") && distance_model.equals("1")) {//两种模式都可用时弹出模式选择框
                                showmodeldialog();
                            } else {
                                createorder(time_model);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 展示客户数据
     *
     * @param customer 客户数据
     */
    private void upuidata(Coustomers customer) {
        // Writes the customer type, car information and plate directly from the given Coustomers,
        // including the empty instance the watcher builds.
        creatordCustomertype.setText(customer.getCustomer_type());//设置客户类型
        creatordCartype.setText(customer.getCar_information());//设置车辆信息
        creatordCarnum.setText(customer.getCustomer_car_number());//设置客户车牌号
        String credit=customer.getCredit();//获取客户余额信息
        // Appends 元 unless credit equals the 未知 marker; for example, "50" becomes "50元".
        if(!credit.equals("未知")){//如果是未知信息,就不用加了
            credit+="元";
        }
        creatordYue.setText(credit);//设置余额信息
    }

    /**
     * 电话号码的监听
     */
    private void uptvlistener() {
        creatorderTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit, so a new query is registered each time the text ends up
                // as an accepted number.
                tel=editable.toString();
                LogUtil.showELog(TAG,"FutileUtils.contentisphone(tel)>>>"+FutileUtils.contentisphone(tel));
                // A number that is neither a valid phone nor the literal exception disables submit
                // and resets the panel with an empty Coustomers, so earlier customer data is not
                // left on screen.
                if(!FutileUtils.contentisphone(tel)&&!tel.equals("12345678901")){//验证手机号码有效性
                    creatorderSubmit.setEnabled(false);//下单按钮不可点击
                    Coustomers customer=new Coustomers();
                    upuidata(customer);//展示用户数据
                }else {
                    // Submit is enabled before the lookup, so an order can be placed even if no
                    // customer record arrives.
                    creatorderSubmit.setEnabled(true);//下单按钮可点击
                    try {
                        // Of the query callbacks, only onChildAdded updates the UI; the others
                        // just log.
                        WilddogController.getInstance().queryuserphonelistener(tel, new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {


                                // The snapshot value is serialized with fastjson and parsed back
                                // into Coustomers, matching fields by name.
                                final String userstr= JSON.toJSONString(dataSnapshot.getValue());//获取客户数据,转成json格式的字符串
                                LogUtil.showELog(TAG,"userstr>>>"+userstr);
                                final Coustomers customer=JSON.parseObject(userstr, Coustomers.class);//转成Coustomers对象
                                upuidata(customer);//展示用户数据
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                                LogUtil.showELog(TAG,"onChildChanged>>>"+dataSnapshot.getValue().toString());
                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {
                                LogUtil.showELog(TAG,"onChildRemoved>>>"+dataSnapshot.getValue().toString());
                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                                LogUtil.showELog(TAG,"onChildMoved>>>"+dataSnapshot.getValue().toString());
                            }

                            @Override
                            public void onCancelled(SyncError error) {
                                LogUtil.showELog(TAG,"onCancelled>>>"+error.toString());
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from registering the query is printed and otherwise
                        // ignored, leaving submit enabled.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 弹出订单模式选择框
     */
    private void showmodeldialog() {
        // The first button sends is_time_order "1" for time mode and the second sends "0" for
        // normal mode; both buttons use the same accent colour.
        dialogdefault("", "请选择订单模式", "时间模式", "普通模式", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createorder("1");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createorder("0");
                    }
                }, Color.parseColor("#36b3a2"),
                Color.parseColor("#36b3a2"), true);
    }

    /**
     * 生成订单
     */
    private void createorder(String is_time_order) {
        // Without a network no order is posted and the generic HTTP error string is shown.
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else {
            // mark is always empty and start_time is fixed at "0". The string concatenation on
            // address, latitude and longitude means a missing extra is sent as the text null.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);//字符串，司机id
            params.addFormDataPart("is_time_order", is_time_order);//字符串，是否为时间单
            params.addFormDataPart("mobile", tel);//字符串，客户手机号码
            params.addFormDataPart("order_source", "司机生成");//字符串,司机生成
            params.addFormDataPart("name", name);//字符串,注册姓名
            params.addFormDataPart("mark", "");
            params.addFormDataPart("start_time", "0");
            params.addFormDataPart("address", "" + address);
            params.addFormDataPart("latitude", "" + latitude);
            params.addFormDataPart("longitude", "" + longitude);
            params.addFormDataPart("appname", "快帮助手");//字符串，客户端类别
            params.addFormDataPart("company", Constants.ComPany);//公司

            HttpRequest.post("https://admin.example/customersv1/driver_create", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // Blocks repeat submissions until onFinish sets the flag again.
                    btnEnable = false;
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "生成订单>>>" + obj.toString());
                        // Success is "1". The new order_id is read now but used only when the user
                        // confirms the dialog.
                        if (obj.getString("result").equals("1")) {//1表示成功
                            final String order_id = obj.getString("order_id");//订单id
                            dialogdefault("温馨提示", "订单已生成 , 请到当前订单里查看", "确定", "",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 跳转订单详情界面
                                    ActivityJumpControl.getInstance(activity).gotoOrderDetActivity(order_id);
                                    // Finishing after the jump leaves the order detail screen in
                                    // place of this one.
                                    finish();
                                }
                            }, null);
                        } else {
                            // Any other result shows the server's msg; a missing msg or result
                            // throws JSONException and shows the JSON error string instead.
                            String message = obj.getString("msg");
                            showMessage(message);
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
                    // Runs when the request ends, hiding the loader and allowing submit again.
                    dismissloading();
                    btnEnable = true;
                }
            });
        }
    }
}
