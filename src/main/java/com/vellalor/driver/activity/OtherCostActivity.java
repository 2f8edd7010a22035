/*
 * Lets a driver enter parking, road-toll and remote fees plus a comment, adds the fees to the
 * order's subtotal, and then either ends the order on the server or hands the values back to the
 * caller. initDatas reads the action type from the intent. For "valuation" it parses the passed
 * order JSON, and a confirmed submit posts the end-order request. On success, that request clears
 * the stored current order, writes the fees through WilddogController, speaks a summary and opens
 * the submit-order screen. Any other action type writes the fees and returns them as the activity
 * result. endserviceok prevents a second end-order request while one is pending.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他费用页面
 */
public class OtherCostActivity extends BaseActivity {
    /**
     * On submit, a blank fee field counts as "0". Otherwise its trimmed text must parse with
     * Integer.parseInt, so these fees are whole numbers.
     */
    @BindView(R.id.othercost_parkingfee)
    EditText othercostParkingfee;
    @BindView(R.id.othercost_passingfee)
    EditText othercostPassingfee;
    @BindView(R.id.othercost_remotefee)
    EditText othercostRemotefee;
    @BindView(R.id.othercost_comment)
    EditText othercostComment;

    /**
     * Filled in initDatas and onViewClicked. The "" defaults remain only for values the chosen
     * path never sets.
     */
    private String driver_id = "";
    private String actiontype = "";
    private String parkingfee = "";
    private String passingfee = "";
    private String remotefee = "";
    private String comment = "";
    private String order_id = "";
    private String driver_route_id = "";
    private String orderstr = "";
    private OrderInfo orderInfo;
    /**
     * subtotal is the base amount before extra fees. datasubtotal is that amount plus the entered
     * fees, produced as a Double string in onViewClicked.
     */
    private String subtotal = "0";
    private String datasubtotal = "0";
    /**
     * True while no end-order request is in flight. endorder sets it false, and every failure path
     * sets it back to true.
     */
    private boolean endserviceok = true;

    @Override
    protected int bindLayout() {
        return R.layout.othercost_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        actiontype = getIntent().getStringExtra("actiontype");
        order_id = getIntent().getStringExtra("order_id");
        // The caller must supply the "actiontype" extra, because equals is called on it directly.
        if (actiontype.equals("valuation")) {
            driver_route_id = getIntent().getStringExtra("driver_route_id");
            orderstr = getIntent().getStringExtra("orderstr");
            // Everything endorder later sends, apart from the entered fees, comes from this parsed
            // OrderInfo.
            orderInfo = JSON.parseObject(orderstr, OrderInfo.class);
            subtotal = orderInfo.getSubtotal();

        } else {
            // On this path the caller passes the base subtotal, which must parse with
            // Double.parseDouble on submit.
            subtotal = getIntent().getStringExtra("subtotal");
        }
    }

    @OnClick({R.id.othercost_back, R.id.othercost_submit})
    public void onViewClicked(View view) {
        // Hides the soft keyboard before handling either button.
        showKeyboard(false);//隐藏软键盘
        switch (view.getId()) {
            case R.id.othercost_back://返回
                finish();
                break;
            case R.id.othercost_submit://提交
                // Example: parking "10", passing left blank so it becomes "0", and remote "5".
                parkingfee = othercostParkingfee.getText().toString().trim().equals("") ? "0" : othercostParkingfee.getText().toString().trim();
                passingfee = othercostPassingfee.getText().toString().trim().equals("") ? "0" : othercostPassingfee.getText().toString().trim();
                remotefee = othercostRemotefee.getText().toString().trim().equals("") ? "0" : othercostRemotefee.getText().toString().trim();
                comment = othercostComment.getText().toString().trim();
                // With the example values, totle is 15. A subtotal of "88.5" then gives a
                // datasubtotal of "103.5".
                int totle = Integer.parseInt(parkingfee) + Integer.parseInt(passingfee) + Integer.parseInt(remotefee);
                LogUtil.showELog(TAG, "totle>>>>" + totle);
                LogUtil.showELog(TAG, "subtotal>>>>" + subtotal);
                datasubtotal = "" + (Double.parseDouble(subtotal) + totle);
                if (actiontype.equals("valuation")) {//代驾结束，计价器的结束服务
                    // Shows the confirm dialog only when no end-order request is pending;
                    // otherwise it just tells the driver to wait.
                    if (endserviceok) {
                        dialogdefault("温馨提示", "确定服务已完成吗？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After confirmation, clears the stored values keyed "drivertime"
                                // and "isWait" plus the order id, then ends the order.
                                FutileUtils.saveValue(context, "drivertime" + order_id, "");
                                FutileUtils.saveValue(context, "isWait" + order_id, "");
                                endorder();
                            }
                        }, null);
                    } else {
                        showMessage("正在处理请稍后....");
                    }

                } else {//代驾中结束服务
                    // Writes the fees and the new subtotal onto the order. Any exception is only
                    // printed, so the result is still returned to the caller.
                    try {
                        Map<String, Object> childUpdates = new HashMap<>();
                        childUpdates.put("parking_charge", parkingfee);
                        childUpdates.put("road_toll_charge", passingfee);
                        childUpdates.put("remote_charge", remotefee);
                        childUpdates.put("subtotal", datasubtotal);
                        WilddogController.getInstance().updatafreshOrder(order_id, childUpdates);//回写数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns the three fees, the comment and the combined subtotal to the calling
                    // activity.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("parkingfee", parkingfee);
                    bundle.putString("passingfee", passingfee);
                    bundle.putString("remotefee", remotefee);
                    bundle.putString("comment", comment);
                    bundle.putString("subtotal", datasubtotal);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

        }
    }

    /**
     * 计价器的结束服务（后台结束订单）
     */
    private void endorder() {
        // Without a network connection, endserviceok stays true, so the driver can submit again.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Cleared before the request is built, so a second confirm cannot start a parallel
            // request.
            endserviceok = false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_route_id", driver_route_id);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("distance", "" + orderInfo.getDistance());
            params.addFormDataPart("driver_time", orderInfo.getDriver_time());
            // The subtotal sent here is orderInfo's own value, not datasubtotal. The entered fees
            // travel separately as parking_charge, road_toll_charge and remote_charge.
            params.addFormDataPart("subtotal", "" + orderInfo.getSubtotal());
            params.addFormDataPart("driving_charge", "" + orderInfo.getDriving_charge());
            params.addFormDataPart("waiting_time", orderInfo.getWaiting_time());
            params.addFormDataPart("waiting_charge", "" + orderInfo.getWaiting_charge());
            params.addFormDataPart("end_address", orderInfo.getEnd_address());
            params.addFormDataPart("end_latitude", orderInfo.getEnd_lat());
            params.addFormDataPart("end_longitude", orderInfo.getEnd_lng());
            params.addFormDataPart("parking_charge", parkingfee);
            params.addFormDataPart("road_toll_charge", passingfee);
            params.addFormDataPart("remote_charge", remotefee);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "endorder>>>https://api.example/customersv3/endOrder");
            LogUtil.showELog(TAG, "params>>" + params.toString());
            // The loading indicator is shown in onStart and dismissed in onFinish, which runs
            // after both success and failure.
            HttpRequest.post("https://api.example/customersv3/endOrder", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "结束服务" + obj.toString());
                        String result = obj.getString("result");
                        // Only a "result" of "1" counts as success. Any other value shows the
                        // server's "msg" and allows a retry.
                        if (result.equals("1")) {
                            // Each follow-up step sits in its own try, so one failing step does
                            // not stop the others or the move to the next screen.
                            try {
                                ShareData.DeleteOrdercurrent(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Map<String, Object> childUpdates = new HashMap<>();
                                childUpdates.put("parking_charge", parkingfee);
                                childUpdates.put("road_toll_charge", passingfee);
                                childUpdates.put("remote_charge", remotefee);
                                childUpdates.put("subtotal", datasubtotal);
                                WilddogController.getInstance().updatafreshOrder(order_id, childUpdates);//回写数据
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Writes the status value "3" through ShareData.UpdateIs_offline.
                                ShareData.UpdateIs_offline(context, "3");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            writeupfile("计价器页面,结束服务成功>>(orderInfo != null) " + (orderInfo != null) + "\nordstr>>>" + orderstr);
                            String ttsstr = "代驾结束，本次代驾";
                            // Time orders announce the driving time, formatted from driver_time
                            // parsed as an int. Other orders announce the distance through
                            // getbignum followed by "公里".
                            if (orderInfo.getIs_time_order().equals("1")) {
                                ttsstr += TimeUtils.FormatTime2(Integer.parseInt(orderInfo.getDriver_time()));
                            } else {
                                ttsstr += FutileUtils.getbignum(orderInfo.getDistance(), 1) + "公里";
                            }
                            // The spoken total and amount due both use orderInfo's subtotal, which
                            // leaves out the fees entered on this screen.
                            ttsstr += "，总金额" + orderInfo.getSubtotal() + "元，优惠金额0元，应收金额" + orderInfo.getSubtotal() + "元，请补全订单相关信息后提交订单。";
                            showtts(ttsstr);
                            // Passes the entered fees and comment on to the submit-order screen
                            // and closes this one. endserviceok stays false because the activity
                            // is ending.
                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id, parkingfee, passingfee, remotefee, comment);
                            finish();
                        } else {
                            showMessage(obj.getString("msg"));
                            endserviceok = true;
                            writeupfile("计价器页面,结束服务失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                        endserviceok = true;
                        writeupfile("计价器页面,结束服务失败");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    endserviceok = true;
                    writeupfile("计价器页面,结束服务失败");
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * Writes a line to the per-order file named "公里数" plus the order id, prefixed with a fixed
     * version label and TAG.
     */
    private void writeupfile(String mess) {
        FileUtils.getInstance(activity).writefile("公里数" + order_id, "版本:5.3.7" + TAG + mess + "\n");
    }
}
