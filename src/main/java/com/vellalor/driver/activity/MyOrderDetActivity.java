/*
 * Shows the details of one order, passed from the order list as a JSON string in the ordermess
 * extra. initDatas parses it into a MyOrder, and upuidata copies its fields into the bound
 * TextViews with currency and unit suffixes added. An is_time_order value of "1" switches the
 * driving row to a duration label and value; otherwise the row shows distance in km.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.MyOrder;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.TimeUtils;

public class MyOrderDetActivity extends BaseActivity {

    @BindView(R.id.orddet_id)
    TextView orddetId;
    @BindView(R.id.orddet_model)
    TextView orddetModel;
    @BindView(R.id.orddet_creatat)
    TextView orddetCreatat;
    @BindView(R.id.orddet_cusphone)
    TextView orddetCusphone;
    @BindView(R.id.orddet_start)
    TextView orddetStart;
    @BindView(R.id.orddet_end)
    TextView orddetEnd;
    @BindView(R.id.orddet_waittime)
    TextView orddetWaittime;
    @BindView(R.id.orddet_waitmoney)
    TextView orddetWaitmoney;
    @BindView(R.id.orddet_drivedistip)
    TextView orddetDrivedistip;
    @BindView(R.id.orddet_drivedis)
    TextView orddetDrivedis;
    @BindView(R.id.orddet_drivemoney)
    TextView orddetDrivemoney;
    @BindView(R.id.orddet_sub)
    TextView orddetSub;

    @Override
    protected int bindLayout() {
        return R.layout.myorderdet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        String ordermess = getIntent().getStringExtra("ordermess");
        LogUtil.showELog(TAG, "ordermess:" + ordermess);
        MyOrder orderInfo = JSON.parseObject(ordermess, MyOrder.class);
        upuidata(orderInfo);
    }

    @OnClick(R.id.orddet_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.orddet_back:
                finish();
                break;
        }
    }

    /**
     * 方法描述:更新UI
     **/
    private void upuidata(MyOrder historyOrder) {
        // Fields are read into locals first; the two charge strings already carry the currency
        // suffix when they are built here.
        String order_id = historyOrder.getOrder_id();
        String subtotal = historyOrder.getSubtotal();
        String driving_charge = historyOrder.getDriving_charge() + "元";
        String bookTime = historyOrder.getCreated_at();
        String waiting_time = historyOrder.getWaiting_time();
        String waiting_charge = historyOrder.getWaiting_charge() + "元";
        String distance = historyOrder.getDistance();
        String is_time_order = historyOrder.getIs_time_order();
        String driver_time = historyOrder.getDriver_time();
        String end_address = historyOrder.getEnd_address();
        String start_address = historyOrder.getStart_address();
        String customer_contact_phone = historyOrder.getCustomer_contact_phone();
        orddetId.setText(order_id);
        orddetModel.setText(is_time_order.equals("1") ? "时间模式" : "普通模式");
        orddetCreatat.setText(bookTime);
        orddetCusphone.setText(customer_contact_phone);
        orddetStart.setText(start_address);
        orddetEnd.setText(end_address);
        // waiting_time must be an integer string: Integer.parseInt throws NumberFormatException on
        // null or non-numeric text before the value reaches TimeUtils.FormatTime.
        orddetWaittime.setText(TimeUtils.FormatTime(Integer.parseInt(waiting_time)));
        orddetWaitmoney.setText(waiting_charge);
        orddetDrivedistip.setText(is_time_order.equals("1") ? "行驶时长" : "行驶里程");
        // In time mode, driver_time is parsed as an integer for FormatTime2. In normal mode
        // driver_time is not parsed, and distance is shown as received with a km suffix, so "12.5"
        // becomes "12.5km".
        orddetDrivedis.setText(is_time_order.equals("1") ? TimeUtils.FormatTime2(Integer.parseInt(driver_time)) : distance + "km");
        orddetDrivemoney.setText(driving_charge);
        // The total line uses subtotal exactly as received, with a label before it and the
        // currency after it.
        orddetSub.setText("总计:" + subtotal + "元");
    }
}
