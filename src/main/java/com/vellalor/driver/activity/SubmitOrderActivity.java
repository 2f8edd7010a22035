/*
 * Shows the final fare for one order and reports that order to the server. initDatas reads the
 * driver profile and the intent extras, then calls get_order_by_id. That call feeds upactdata,
 * which fills the fields, attaches live listeners for pay style and fees, and calls UpUIData.
 * UpUIData is the one place that turns the shared string fee fields into displayed totals. A
 * payment button runs upcarmess and then submitorder. On success the local order records are
 * cleared and upFile uploads the mileage file and then the trajectory file, before gotoMainAct
 * takes the driver out of the busy state and finishes the screen. onDestroy detaches the stored
 * listeners.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.autonavi.amap.mapcore.FileUtil;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.DaiJinKa;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.entity.Vouchers;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fee, order and card state lives in plain fields shared by network callbacks, sync listeners
 * and activity results, all of which end by calling UpUIData to redraw.
 */
public class SubmitOrderActivity extends BaseActivity {


    @BindView(R.id.subord_coupon)
    TextView subordCoupon;
    @BindView(R.id.subord_orderid)
    TextView subordOrderid;
    @BindView(R.id.subord_ordermodel)
    TextView subordOrdermodel;
    @BindView(R.id.subord_ordertime)
    TextView subordOrdertime;
    @BindView(R.id.subord_othercharge)
    TextView subordOthercharge;
    @BindView(R.id.subord_waitetime)
    TextView subordWaitetime;
    @BindView(R.id.subord_waitecharge)
    TextView subordWaitecharge;
    @BindView(R.id.subord_shouldcharge)
    TextView subordShouldcharge;
    @BindView(R.id.subord_cardsmoney)
    TextView subordCardsmoney;
    @BindView(R.id.subord_totalcharge)
    TextView subordTotalcharge;
    @BindView(R.id.subord_paymoney)
    TextView subordPaymoney;
    @BindView(R.id.subord_paysign)
    TextView subordPaysign;
    @BindView(R.id.subord_customecarnum)
    EditText subordCustomecarnum;
    @BindView(R.id.subord_customecar)
    EditText subordCustomecar;
    @BindView(R.id.subord_startadd)
    TextView subordStartadd;
    @BindView(R.id.subord_endadd)
    TextView subordEndadd;
    @BindView(R.id.subord_customephone)
    TextView subordCustomephone;
    @BindView(R.id.subord_distance)
    TextView subordDistance;
    @BindView(R.id.subord_distance_tips)
    TextView subordDistanceTips;
    @BindView(R.id.subord_drivercharge)
    TextView subordDrivercharge;
    @BindView(R.id.subord_others)
    LinearLayout subordOthers;
    @BindView(R.id.subord_paystyle)
    LinearLayout subordPaystyle;
    @BindView(R.id.subord_paystyle2)
    LinearLayout subordPaystyle2;
    @BindView(R.id.subord_paymoney2)
    TextView subordPaymoney2;
    @BindView(R.id.subord_payonline2)
    TextView subordPayonline2;
    @BindView(R.id.subord_commentll)
    LinearLayout subordCommentll;
    @BindView(R.id.subord_comment)
    TextView subordCmment;
    @BindView(R.id.subord_payonline)
    TextView subordPayonline;

    /**
     * Read from stored preferences in initDatas and sent as driver_id on submit; gotoMainAct also
     * uses it to clear the busy flag.
     */
    private String driver_id = "";
    private String order_id = "";//订单id
    /**
     * The three extra fees are kept as strings starting at "0" and are overwritten by intent
     * extras, sync data or the other-cost result. UpUIData turns an empty value back into "0" and
     * parses each one with Integer.parseInt.
     */
    private String parkingfee = "0";
    private String passingfee = "0";
    private String remotefee = "0";
    /**
     * When this is "1", upcarmess requires both plate and car model and submitorder sends them;
     * the online-paid prompt also asks for vehicle details.
     */
    private String traffic_model = "";
    /**
     * When this is "1", the comment row is hidden, the other-cost row is shown, submit goes to the
     * sign_order endpoint, and remark keeps the value from the extras or the other-cost result
     * instead of the comment field.
     */
    private String sign_order_model = "";
    /**
     * Only "1" lets the cash buttons submit; any other value shows a toast.
     */
    private String pay_cash = "";
    private String remark = "";
    /**
     * Stays null unless MainActivity is alive in initDatas; submitorder uses its POI name as the
     * end address when none is shown.
     */
    private AMapLocation gdlocation = null;//高德定位

    private String carnum = "";
    private String carmess = "";
    /**
     * "1" switches the display to time mode: driving duration instead of distance, and a different
     * model label.
     */
    private String istimeord = "";
    private String address_label = "";
    private String end_address = "";
    private String customer_phone = "";

    private String distance = "";
    private String driver_charge = "";

    private String driver_time = "";

    /**
     * These come from the order and the price listeners. UpUIData parses subtotal with
     * Double.parseDouble and waiting_time with Integer.parseInt.
     */
    private String waiting_time = "";
    private String waiting_charge = "";
    private String subtotal = "";
    /**
     * Coordinates default to "0" and are sent to the server unchanged from the order.
     */
    private String latitude = "0";
    private String longitude = "0";
    private String endlatitude = "0";
    private String endlongitude = "0";
    /**
     * voucher_credit is subtracted in UpUIData. voucher_id is sent only when it is neither empty
     * nor "0", and freshundoneorder resets both to "0".
     */
    private String voucher_credit = "0";
    private String voucher_id = "0";
    /**
     * The amount still owed: subtotal minus voucher credit minus card credit, never below 0. It
     * gates adding cards and enabling online pay.
     */
    private double shouldCharge = 0.0;
    /**
     * The parsed subtotal before any deductions; this is what submitorder sends as "subtotal".
     */
    private double shouldsub = 0.0;

    /**
     * Created when the card dialog first opens. onActivityResult calls notifyDataSetChanged on it,
     * which is reached only after that dialog's add button started the card screen.
     */
    private MyBaseAdapter<DaiJinKa> adapter = null;
    private AlertDialog dialog;
    /**
     * Running sum of the credits of the cards added in this session; the shown code only ever adds
     * to it.
     */
    private double credit = 0;
    /**
     * Assigned once in upactdata behind a null check, so refreshing the order does not attach a
     * second pay-style listener.
     */
    private SyncReference pay_stylewilddog;
    /**
     * Reacts to the order's "pay_style" value. Only "1" triggers a lookup of "online_pay_status";
     * any other pay_style value leaves the buttons untouched.
     */
    private ValueEventListener pay_stylelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String ispay = dataSnapshot.getValue().toString();
                if (ispay.equals("1")) {
                    try {
                        WilddogController.getInstance().queryordervalue(order_id, "online_pay_status", new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    String ispay = dataSnapshot.getValue().toString();
                                    // Paid online: the driver gets a spoken prompt and a dialog,
                                    // the online buttons are enabled, and cash and sign are
                                    // disabled so the order cannot also be reported as cash.
                                    if (ispay.equals("1")) {
                                        String tts = "客户已在线支付订单,请";
                                        // The vehicle-details clause is inserted only in the
                                        // plate-required mode, matching the check in upcarmess.
                                        if (traffic_model.equals("1")) {
                                            tts += "填写车辆信息,并";
                                        }
                                        tts += "及时上报订单";
                                        showtts(tts);
                                        dialogdefault("温馨提示!", tts, "知道了", "", null, null);
                                        subordPayonline.setEnabled(true);
                                        subordPayonline.setBackgroundColor(Color.parseColor("#36b3a2"));
                                        subordPayonline2.setEnabled(true);
                                        subordPayonline2.setBackgroundColor(Color.parseColor("#36b3a2"));
                                        subordPaymoney.setBackgroundColor(Color.parseColor("#b2b2b2"));
                                        subordPaymoney2.setBackgroundColor(Color.parseColor("#b2b2b2"));
                                        subordPaysign.setBackgroundColor(Color.parseColor("#b2b2b2"));
                                        subordPaymoney.setEnabled(false);
                                        subordPaymoney2.setEnabled(false);
                                        subordPaysign.setEnabled(false);
                                    } else {
                                        subordPayonline2.setBackgroundColor(Color.parseColor("#b2b2b2"));
                                        subordPayonline2.setEnabled(false);
                                        subordPayonline.setBackgroundColor(Color.parseColor("#b2b2b2"));
                                        subordPayonline.setEnabled(false);
                                        subordPaymoney.setEnabled(true);
                                        subordPaysign.setEnabled(true);
                                        subordPaymoney2.setEnabled(true);
                                        subordPaymoney.setBackgroundColor(Color.parseColor("#fb8b2f"));
                                        subordPaymoney2.setBackgroundColor(Color.parseColor("#fb8b2f"));
                                        subordPaysign.setBackgroundColor(Color.parseColor("#fb8b2f"));
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(SyncError wilddogError) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    private OrderInfo orderInfo;
    /**
     * Set only when the storage permission is granted in initDatas; it stays null otherwise, and
     * onDestroy checks for that.
     */
    private SyncReference priceRef = null;
    //价格监听
    private ValueEventListener priceRefListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                // This local orderInfo shadows the field, so the field keeps the copy stored by
                // upactdata.
                OrderInfo orderInfo = JSON.parseObject(JSON.toJSONString(dataSnapshot.getValue()), OrderInfo.class);
                //判断是否需要更改订单
                if (!waiting_charge.equals("") || !subtotal.equals("") || !driver_charge.equals("")) {
                    double wc = Double.parseDouble(orderInfo.getWaiting_charge());
                    double su = Double.parseDouble(orderInfo.getSubtotal());
                    double dc = Double.parseDouble(orderInfo.getDriving_charge());

                    // Compared as doubles so that "50" and "50.0" count as equal. Example: local
                    // subtotal "50" and server "55" differ, so all six fees are copied, "price
                    // changed" is spoken, and UpUIData shows 55.
                    if (wc != Double.parseDouble(waiting_charge) ||
                            su != Double.parseDouble(subtotal) ||
                            dc != Double.parseDouble(driver_charge)) {
                        waiting_charge = orderInfo.getWaiting_charge();//等待时长费用
                        subtotal = orderInfo.getSubtotal();//小计
                        driver_charge = orderInfo.getDriving_charge();//行驶费用
                        // The three extra fees are refreshed together with the amounts that
                        // triggered the change, so the displayed fee sum stays in step.
                        parkingfee = orderInfo.getParking_charge();//停车费
                        passingfee = orderInfo.getRoad_toll_charge();//过路费
                        remotefee = orderInfo.getRemote_charge();//远程收费
                        showtts("价格已更改");
                        UpUIData();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    private List<Vouchers> voucherslist = new ArrayList<>();

    /**
     * Cards added in this session. Duplicates are rejected by card number in onActivityResult, and
     * submitorder joins the numbers into "coupons".
     */
    private List<DaiJinKa> list_daijinka = new ArrayList<>();
    /**
     * False while a submit request is in flight (set in onStart, reset in onFinish), so upcarmess
     * quietly ignores repeated taps.
     */
    private boolean onloadisok = true;
    /**
     * False until get_order_by_id has parsed and shown the order; until then upcarmess shows a
     * wait dialog instead of submitting.
     */
    private boolean dataisok = false;

    @Override
    protected int bindLayout() {
        return R.layout.submitorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The stored login JSON supplies the mode flags that control validation, layout and
        // endpoint choice for the rest of the screen.
        driver_id=FutileUtils.getValue(context, "driver_id");
        Intent intent = getIntent();
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        traffic_model = userInfo.getCustomer_traffic_model();
        pay_cash = userInfo.getPay_cash();
        sign_order_model = userInfo.getSign_order_model();
        // Input filters restrict what the driver can type; upcarmess still validates the plate
        // with contentisCar.
        subordCustomecarnum.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});//车牌输入过滤
        subordCustomecar.setFilters(new InputFilter[]{FutileUtils.getFeedInput()});//车型输入过滤

        // Takes the current location from the running MainActivity if it exists. Otherwise
        // gdlocation stays null and the end-address fallback is skipped.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            if (mainActivity != null) {
                gdlocation = mainActivity.getGeolocation();
            }
        }

        // The extras must carry order_id; the fee values here replace the "0" defaults until the
        // order or its listeners supply newer ones.
        Bundle bundle = intent.getExtras();
        order_id = bundle.getString("order_id");
        parkingfee = bundle.getString("parkingfee");
        passingfee = bundle.getString("passingfee");
        remotefee = bundle.getString("remotefee");
        remark = bundle.getString("comment");
        // The order fetch starts right away and does not wait for the permission answer below.
        get_order_by_id();
        // The live price listener is attached only when storage permission is granted. If it is
        // denied, prices change only through a manual refresh or the fee listener from upactdata.
        permissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RequestPermissionsListener() {
            @Override
            public void onPermissionResult(boolean passRequestPermiss) {
                if (passRequestPermiss) {
                    try {
                        //价格监听
                        priceRef = WilddogController.getInstance().setorderidlistener(order_id, priceRefListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage("文件读写权限被拒绝");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the stored listeners so that no sync callback touches this finished screen's
        // views.
        if (priceRef != null) {
            priceRef.removeEventListener(priceRefListener);
            priceRef = null;
        }
        if (pay_stylewilddog != null) {
            pay_stylewilddog.removeEventListener(pay_stylelistener);
            pay_stylewilddog=null;
            pay_stylelistener=null;
        }

    }

    @OnClick({R.id.submitord_back, R.id.submitord_expense, R.id.subord_others, R.id.subord_substitutecard,
            R.id.subord_payonline, R.id.subord_paymoney, R.id.subord_paysign, R.id.subord_payonline2,
            R.id.subord_paymoney2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submitord_back:
                finish();
                break;
            // Fetches the order again; upactdata then reruns and redraws with the server values.
            case R.id.submitord_expense://补交费用
                get_order_by_id();
                break;
            case R.id.subord_others://其他费用
                // Passes the current subtotal from orderInfo, so this row relies on upactdata
                // having already run.
                ActivityJumpControl.getInstance(activity).gotoOtherCostActivity("submit", order_id, orderInfo.getSubtotal(), 1);
                break;
            case R.id.subord_substitutecard://代金卡
                showdaijinka();
                break;
            // The pay_style values sent are "1" for online, "0" for cash and "2" for sign. All
            // three first pass through upcarmess, which also fills carnum and carmess.
            case R.id.subord_payonline:
            case R.id.subord_payonline2:
                //在线支付
                if (upcarmess()) {
                    submitorder("1", carmess, carnum);
                }
                break;
            case R.id.subord_paymoney:
            case R.id.subord_paymoney2:
                LogUtil.showELog(TAG, "_______________________");
                if (pay_cash.equals("1")) {
                    if (upcarmess()) {
                        submitorder("0", carmess, carnum);
                    }
                } else {
                    showMessage("现金支付已关闭，请联系管理员!");
                }
                break;
            case R.id.subord_paysign:
                if (upcarmess()) {
                    submitorder("2", carmess, carnum);
                }
                break;
        }
    }

    /**
     * Returns true only when the order is loaded, no submit is in flight, and the vehicle fields
     * pass the checks. As a side effect it stores the typed plate and model in carnum and carmess.
     */
    private boolean upcarmess() {
        boolean flag = true;
        if (!dataisok) {
            dialogdefault("温馨提示", "数据正在获取中,请稍后!", "知道了", "", null, null);
            flag = false;
        } else if (!onloadisok) {
            flag = false;
        } else {

            carnum = subordCustomecarnum.getText().toString();
            carmess = subordCustomecar.getText().toString();
            if (traffic_model.equals("1")) {
                if (carnum.equals("")) {
                    showMessage("请输入用户车牌号码!");
                    return false;
                }
                if (carmess.equals("")) {
                    showMessage("请输入用户车辆型号!");
                    return false;
                }
            }

            // Outside the required mode the plate may be left blank, but a non-empty plate must
            // still pass the format check.
            if (!carnum.equals("") && !FutileUtils.contentisCar(carnum)) {//如果为空正常提交，不为空时必须符合规则
                showMessage("车辆号码不正确!");
                flag = false;
            }
        }
        return flag;
    }

    //界面更新
    private void upactdata(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        String customer_sign_order = orderInfo.getCustomer_sign_order();
        // The sign-order mode replaces the comment box with the other-cost row. Submit reads
        // remark from that box only in the non-sign mode.
        if (sign_order_model.equals("1")) {
            subordCommentll.setVisibility(View.GONE);
            subordOthers.setVisibility(View.VISIBLE);
        } else {
            subordCommentll.setVisibility(View.VISIBLE);
            subordOthers.setVisibility(View.GONE);
        }
        // The customer's sign-order flag chooses which of the two payment-button layouts is
        // visible; the pay listeners update buttons in both.
        if (customer_sign_order.equals("1")) {
            subordPaystyle.setVisibility(View.GONE);
            subordPaystyle2.setVisibility(View.VISIBLE);
        } else {
            subordPaystyle.setVisibility(View.VISIBLE);
            subordPaystyle2.setVisibility(View.GONE);
        }
        address_label = orderInfo.getStart_address();
        end_address = orderInfo.getEnd_address();
        customer_phone = orderInfo.getCustomer_phone();
        distance = orderInfo.getDistance();
        waiting_time = orderInfo.getWaiting_time();
        latitude = orderInfo.getCustomer_latitude();
        longitude = orderInfo.getCustomer_longitude();
        endlatitude = orderInfo.getEnd_lat();
        endlongitude = orderInfo.getEnd_lng();
        istimeord = orderInfo.getIs_time_order();
        String datatime= orderInfo.getCreated_at();
        // Only the date part of created_at is shown; if reformatting throws, the raw string is
        // displayed instead.
        try {
            datatime= TimeUtils.datetoDate(datatime,"yyyy-MM-dd" );
        } catch (Exception e) {
            e.printStackTrace();
        }

        subordOrdertime.setText(datatime);
        if (istimeord.equals("1")) {
            subordOrdermodel.setText("时间模式");
        } else {
            subordOrdermodel.setText("普通模式");
        }
        waiting_charge = orderInfo.getWaiting_charge();//等待时长费用
        subtotal = orderInfo.getSubtotal();//小计
        // The driving charge here comes from getDriver_charge, while priceRefListener reads
        // getDriving_charge.
        driver_charge = orderInfo.getDriver_charge();//行驶费用
        driver_time=orderInfo.getDriver_time();
        if (pay_stylewilddog == null) {
            try {
                pay_stylewilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "pay_style", pay_stylelistener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        orderInfo.getOnline_pay_status();
        UpUIData();

        //费用监听
        try {
            // This listener overwrites the extra fees and the subtotal whenever the order's data
            // arrives and redraws without comparing, unlike priceRefListener.
            WilddogController.getInstance().addorderSinglelistener(order_id, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        OrderInfo orderInfo = JSON.parseObject(JSON.toJSONString(dataSnapshot.getValue()), OrderInfo.class);
                        parkingfee = orderInfo.getParking_charge();//停车费
                        passingfee = orderInfo.getRoad_toll_charge();//过路费
                        remotefee = orderInfo.getRemote_charge();//远程收费
                        subtotal = orderInfo.getSubtotal();
                        UpUIData();
                    }
                }

                @Override
                public void onCancelled(SyncError syncError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新界面数据
    public void UpUIData() {
        // Blank fees become "0" so the integer parse below does not fail on empty input.
        parkingfee = parkingfee.equals("") ? "0" : parkingfee;
        passingfee = passingfee.equals("") ? "0" : passingfee;
        remotefee = remotefee.equals("") ? "0" : remotefee;
        // Example: parking "10", toll "5", remote "0" gives "￥15"; a sum of 0 leaves the label
        // blank.
        int totle = Integer.parseInt(parkingfee) + Integer.parseInt(passingfee) + Integer.parseInt(remotefee);
        subordOthercharge.setText(totle == 0 ? "" : "￥" + totle);
        shouldsub = Double.parseDouble(subtotal);
        // Example: a subtotal of 80, voucher credit of 0 and card credit of 50 gives 30. With a
        // card credit of 100 it would be -20, which is clamped to 0.
        shouldCharge = shouldsub - Double.parseDouble(voucher_credit) - credit;
        shouldCharge = shouldCharge < 0 ? 0 : shouldCharge;
        subordOrderid.setText(order_id);
        subordStartadd.setText(address_label);
        subordEndadd.setText(end_address);
        subordCustomephone.setText(customer_phone);
        String dis = "";
        // In time mode the driving duration is shown from driver_time; otherwise the distance is
        // rounded up to one decimal and shown with "km".
        if (istimeord.equals("1")) {//时间
            subordDistanceTips.setText("行驶时长：");
            dis=TimeUtils.FormatTime(Integer.parseInt(driver_time));
        } else {
            subordDistanceTips.setText("行驶里程：");
            dis = FutileUtils.getbignumUp(distance, 1) + "km";
        }
        subordDistance.setText(dis);
        subordDrivercharge.setText(FutileUtils.getbignum(driver_charge, 1) + "元");
        subordWaitetime.setText(TimeUtils.FormatTime(Integer.parseInt(waiting_time)));
        subordWaitecharge.setText(FutileUtils.getbignum(waiting_charge, 1) + "元");
        subordShouldcharge.setText(shouldsub + "元");
        // The card amount label is blank when no card credit has been added.
        if (credit != 0) {
            subordCardsmoney.setText(credit + "元");
        } else {
            subordCardsmoney.setText("");
        }
        // Nothing is left to collect, so online pay is disabled. A non-zero amount re-enables the
        // online buttons, which can override what pay_stylelistener set.
        if (shouldCharge == 0) {
            subordTotalcharge.setText("0.0元");
            subordPayonline.setBackgroundColor(Color.parseColor("#b2b2b2"));
            subordPayonline.setEnabled(false);
            subordPayonline2.setBackgroundColor(Color.parseColor("#b2b2b2"));
            subordPayonline2.setEnabled(false);
        } else {
            subordTotalcharge.setText(FutileUtils.getbignum(shouldCharge + "", 1) + "元");
            subordPayonline.setEnabled(true);
            subordPayonline2.setEnabled(true);
        }
    }

    //代金卡弹框
    private void showdaijinka() {
        dialog = new android.app.AlertDialog.Builder(context, R.style.myDialog_style).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_defaultlistview, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
        TextView tv_title = view.findViewById(R.id.dialog_deflist_title);
        ListView tv_list = view.findViewById(R.id.dialog_deflist_list);
        TextView btn_OK = view.findViewById(R.id.dialog_deflist_ok);
        TextView btn_Cannel = view.findViewById(R.id.dialog_deflist_cannel);
        tv_title.setText("代金卡");
        // The positive button is labelled "add card" and the negative button "confirm"; confirm
        // only dismisses, because cards are applied as soon as they come back.
        btn_OK.setText("添加代金卡");
        btn_Cannel.setText("确定");

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards can be added only while something is still owed; the chosen card comes
                // back to onActivityResult under request code 10001.
                if (shouldCharge != 0) {
                    Intent i = new Intent(activity, SubstitutecardActivity.class);
                    i.putExtra("order_id", order_id);
                    startActivityForResult(i, 10001);
                } else {
                    showMessage("应收金额已经为0！");
                }

            }
        });
        btn_Cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        adapter = new MyBaseAdapter<DaiJinKa>(context, R.layout.dialog_listview_cell_item, list_daijinka) {
            @Override
            protected void initialData(int position, View converView, ViewGroup parent) {
                DaiJinKa d = getItem(position);
                TextView tv = converView.findViewById(R.id.text1);
                tv.setText("卡号：" + d.getCardNo() + "\t\t\t金额：" + d.getCredits() + "元");
            }
        };
        tv_list.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {//代金卡
                DaiJinKa daijinka = (DaiJinKa) data.getExtras().get("daijinka");
                // Rejects a card whose number is already in the list, before any credit is added.
                for (DaiJinKa djk : list_daijinka) {
                    if (daijinka != null) {
                        if (djk.getCardNo().equals(daijinka.getCardNo())) {
                            showMessage("该代金卡已经添加！");
                            return;
                        }
                    }

                }
                // The check is on the amount owed before this card, so a card larger than what
                // remains is still accepted. Example: 20 owed and a card of 50 raises credit by
                // 50, and UpUIData clamps the total to 0.
                if (shouldCharge != 0) {
                    if (daijinka != null) {
                        credit += Double.parseDouble(daijinka.getCredits());
                    }
                    list_daijinka.add(daijinka);
                    adapter.notifyDataSetChanged();
                    UpUIData();
                } else {
                    showMessage("应收金额已经为0！");
                }
            } else if (requestCode == 1) {//费用
                // The fee result also carries a new subtotal and comment; blank fees become "0"
                // before redrawing.
                Bundle bundle = data.getExtras();
                parkingfee = bundle.getString("parkingfee");
                passingfee = bundle.getString("passingfee");
                remotefee = bundle.getString("remotefee");
                String subt = bundle.getString("subtotal");
                remark = bundle.getString("comment");
                parkingfee = parkingfee.equals("") ? "0" : parkingfee;
                passingfee = passingfee.equals("") ? "0" : passingfee;
                remotefee = remotefee.equals("") ? "0" : remotefee;
                subtotal = subt;
                UpUIData();
            }
        }
    }

    //刷新订单
    private void freshundoneorder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            showloading();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.example/orders/fresh_undone_order", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "刷新订单信息" + obj.toString());
                        String result = obj.getString("result");
                        if (result.equals("pass")) {
                            list_daijinka.clear();
                            voucher_id = "0";
                            voucher_credit = "0";
                            UpUIData();
                        } else {
                            showMessage(obj.getString("msg"));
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
                    dismissloading();
                }
            });
        }
    }

    //订单提交
    private void submitorder(String pay_style, String customer_traffic, String customer_num) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));

        } else {
            // Blank addresses are sent as a placeholder text. For the end address, the location's
            // POI name is tried first when a location is known.
            String startAddr = subordStartadd.getText().toString().trim();
            String endAddr = subordEndadd.getText().toString().trim();
            if (startAddr.equals("")) {
                startAddr = "未填写";
            }
            if (endAddr.equals("")) {
                if (gdlocation != null) {
                    endAddr = gdlocation.getPoiName();
                }
                if (endAddr.equals("")) {
                    endAddr = "未填写";
                }
            }

            // In the sign-order mode remark keeps the value from the extras or the other-cost
            // screen; otherwise the comment box is used.
            if (!sign_order_model.equals("1")) {
                remark = subordCmment.getText().toString().trim();
            }
            // The waiting time is sent as the formatted label text, falling back to "00:00:00"
            // when it is blank.
            String wtime = subordWaitetime.getText().toString().trim();

            if (wtime.equals("")) {
                wtime = "00:00:00";
            }
            RequestParams params = new RequestParams(this);
            if (traffic_model.equals("1")) {
                params.addFormDataPart("customer_traffic", customer_traffic);
                params.addFormDataPart("customer_car_number", customer_num);
            }
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("distance", distance);//司机行驶里程
            // The undiscounted subtotal is sent here, while the cards go separately in "coupons".
            params.addFormDataPart("subtotal", shouldsub);//小计费用
            params.addFormDataPart("start_address", startAddr);//订单起点地址
            params.addFormDataPart("start_lat", latitude);//订单起点纬度
            params.addFormDataPart("start_lng", longitude);
            params.addFormDataPart("end_address", endAddr);
            params.addFormDataPart("end_lat", endlatitude);
            params.addFormDataPart("end_lng", endlongitude);
            params.addFormDataPart("pay_style", pay_style);
            params.addFormDataPart("waiting_time", wtime);//司机等待时长
            params.addFormDataPart("waiting_charge", waiting_charge);//司机等待时长费用
            params.addFormDataPart("balance_pay", "0");//是否进行余额抵扣

            params.addFormDataPart("parking_charge", parkingfee);//停车费
            params.addFormDataPart("road_toll_charge", passingfee);//过路费
            params.addFormDataPart("remote_charge", remotefee);//远程费
            if (!"".equals(voucher_id) && !voucher_id.equals("0")) {
                params.addFormDataPart("voucher_id", voucher_id);//抵用券id（可选）
            }
            params.addFormDataPart("remark", remark);
            //代金卡
            StringBuilder sb = new StringBuilder();
            // Card numbers are each followed by a comma. Example: cards A and B give "A,B,", and
            // an empty list sends "".
            for (DaiJinKa d : list_daijinka) {
                sb.append(d.getCardNo());
                sb.append(",");
            }
            params.addFormDataPart("coupons", sb.toString());
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            String url = "https://admin.example/customersv1/submitOrder";
            // The sign-order mode posts to a different endpoint with the same form fields.
            if (sign_order_model.equals("1")) {
                url = "https://admin.example/customersv3/sign_order";
            }
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // Blocks further submits until onFinish, which resets the flag whatever the
                    // outcome.
                    onloadisok = false;
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "提交订单" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "提交订单" + obj.toString());
                        String result = obj.getString("result");
                        switch (result) {
                            // Success here is the string "1", while the other requests in this
                            // screen check for "pass".
                            case "1":
                                writeupfile("上报订单,提交订单接口调用成功");
                                //数据库中更改订单状态
                                try {
                                    ShareData.UpdateIs_offline(context, "0");
                                    ShareData.DeleteOrderData(context, order_id);
                                    ShareData.DeleteOrdercurrent(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                upFile();
                                break;
                            case "0":
                                showMessage(obj.getString("msg"));
                                writeupfile("上报订单,提交订单接口调用失败");
                                break;
                            default:
                                showMessage("提交订单失败！");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                        writeupfile("上报订单,提交订单接口调用失败");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    LogUtil.showELog(TAG, "errorCode>>>" + errorCode);
                }

                @Override
                public void onFinish() {
                    onloadisok = true;
                    dismissloading();
                }
            });

        }

    }

    //获取订单详情
    private void get_order_by_id() {
        // Marks data as not ready so that a payment tap during a refresh shows the wait dialog
        // instead of submitting stale values.
        dataisok = false;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post("https://admin.example/customersv3/get_order_by_id", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "订单详情>>" + obj.toString());
                    String result = obj.getString("result");
                    if (result.equals("pass")) {
                        String order = obj.getString("order");
                        try {
                            //存储订单信息
                            ShareData.UpdateOrderData(context, order_id, order);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OrderInfo orderInfo = JSON.parseObject(order, OrderInfo.class);
                        upactdata(orderInfo);
                        // Set only after upactdata has filled every field, so upcarmess never sees
                        // a half-loaded order.
                        dataisok = true;
                    } else {
                        showMessage(obj.getString("message"));
                        // Any non-pass result, bad JSON or network failure closes the screen,
                        // because it cannot work without the order details.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private String kmfile;
    private String trajfile;

    //文件上传
    private void upFile() {
        trajfile = Environment.getExternalStorageDirectory() + "/driverTraction/轨迹" + order_id + ".txt";
        kmfile = Environment.getExternalStorageDirectory() + "/driverTraction/公里数" + order_id + ".txt";
        if (FileUtils.IsExist(kmfile).equals("0")) {
            kmfile = "0";
        }
        if (FileUtils.IsExist(trajfile).equals("0")) {
            trajfile = "0";
        }
        if (kmfile.equals("0") && trajfile.equals("0")) {
            gotoMainAct("main");
        } else {
            uploadkmfile(kmfile, trajfile);
        }

    }

    //上传kmfile，成功后上传trajfile
    private void uploadkmfile(String kmfile, final String trajfile) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            gotoMainAct("main");
        } else {
            showloading("上传中...");
            // No mileage file, so this goes straight to the trajectory step under the same loading
            // indicator.
            if (kmfile.equals("0")) {
                uploadtrajfile(trajfile);
            } else {
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("userfile", new File(kmfile));
                params.addFormDataPart("appname", "快帮助手");
                params.addFormDataPart("company", Constants.ComPany);
                HttpRequest.post("https://admin.example/orders/upload_trace_file", params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "上传文件>>" + obj.toString() + "kmfile>>" + kmfile);
                            String result = obj.getString("result");
                            if (result.equals("pass")) {
                                try {
                                    // The local file is deleted only after the server returns
                                    // "pass"; a failed delete is logged and the chain continues.
                                    FileUtil.deleteFile(new File(kmfile));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadtrajfile(trajfile);
                            } else {
                                showMessage("上传文件失败！");
                                dismissloading();
                                gotoMainAct("main");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getResources().getString(R.string.jsonerr));
                            gotoMainAct("main");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showMessage(getResources().getString(R.string.httperr));
                        gotoMainAct("main");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

        }
    }

    //上传trajfile
    private void uploadtrajfile(String trajfile) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            gotoMainAct("main");
        } else {
            // The marker "0" means there is no trajectory file, so there is nothing to send.
            if (trajfile.equals("0")) {//没有轨迹文件就是没有轨迹数据
                dismissloading();
                gotoMainAct("main");

            } else {
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("userfile", new File(trajfile));
                params.addFormDataPart("appname", "快帮助手");
                params.addFormDataPart("company", Constants.ComPany);
                HttpRequest.post("https://admin.example/orders/upload_trace_file", params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "上传文件>>" + obj.toString() + "trajfile>>" + trajfile);
                            String result = obj.getString("result");
                            if (result.equals("pass")) {
                                try {
                                    // As with the mileage file, the trajectory file is deleted
                                    // only after a "pass" response.
                                    FileUtil.deleteFile(new File(trajfile));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                gotoMainAct("main");
                            } else {
                                showMessage("上传文件失败！");
                                gotoMainAct("main");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getResources().getString(R.string.jsonerr));
                            gotoMainAct("main");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showMessage(getResources().getString(R.string.httperr));
                        gotoMainAct("main");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

        }
    }

    //跳转到主界面
    private void gotoMainAct(String page) {
        wilddogupdate();
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            ActivityJumpControl.getInstance(activity).gotoMainActivity(page, "", "");
        }
        finish();
    }


    //将司机移出忙碌状态
    private void wilddogupdate() {
        try {
            WilddogController.getInstance().removeFromBusy(driver_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //写入上报日志
    private void writeupfile(String mess) {
        FileUtils.getInstance(activity).writefile("公里数" + order_id, TAG + mess + "\n");

    }
}
