/*
 * Lists orders passed in as a JSON array, reading it from the "data" intent extra, and lets the
 * driver reopen one of them. initDatas reads the extra and builds the adapter; the adapter starts
 * on an empty list and is refilled with the parsed orders, and the screen closes at once if there
 * are none. Tapping a row stores the order locally when it is not yet stored. It then opens
 * pricing, settlement or the detail screen depending on the order's status, and finishes this
 * screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.ActivityJumpControl;

import java.util.ArrayList;
import java.util.List;

public class UnSubOrdActivity extends BaseActivity {
    @BindView(R.id.unsubord_list)
    ListView unsubordListview;

    /**
     * Raw JSON array text from the launching intent, parsed only once in creatAdapter.
     */
    private String data = "";
    /**
     * Starts empty so the adapter has a list to hold before parsing. It is replaced with the
     * parsed list later.
     */
    private List<OrderInfo> list = new ArrayList<OrderInfo>();
    private MyBaseAdapter<OrderInfo> adapter;

    @Override
    protected int bindLayout() {
        return R.layout.unsubord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        data = getIntent().getStringExtra("data");
        // The adapter is created after data is read because creatAdapter parses data at its end.
        creatAdapter();
    }

    @OnClick(R.id.unsubord_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unsubord_back:
                finish();
                break;
        }
    }

    /**
     * 创建列表
     */
    private void creatAdapter() {
        // The adapter runs initialData for every row view it shows, so the row's labels and click
        // listener are set again each time a row is reused.
        adapter = new MyBaseAdapter<OrderInfo>(this, R.layout.unsubord_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                LinearLayout itemll = converView.findViewById(R.id.unsubord_itemll);
                TextView item_id = converView.findViewById(R.id.unsubord_item_id);
                TextView item_creatat = converView.findViewById(R.id.unsubord_item_creatat);

                // orderInfo and orderid are final so the row's click listener can capture the
                // order shown at this position.
                final OrderInfo orderInfo = getItem(position);
                final String orderid = orderInfo.getId();
                String created_at = orderInfo.getCreated_at();
                item_id.setText(orderid);
                item_creatat.setText(created_at);

                itemll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only when the local query returns "no" is the order written to local
                            // storage as fastjson text; an order already stored keeps its existing
                            // data.
                            String query = ShareData.QueryOrderData(UnSubOrdActivity.this.context, orderid);
                            if (query.equals("no")) {
                                ShareData.UpdateOrderData(UnSubOrdActivity.this.context, orderid, JSON.toJSONString(orderInfo));
                            }

                            // A null status makes the switch throw inside this try. The catch only
                            // prints it, so nothing is opened and the screen stays.
                            String status = orderInfo.getStatus();
                            switch (status){
                                // Status "6" opens pricing with the order's price. "7" and "8"
                                // both open settlement with four "0" arguments, and any other
                                // status opens the order detail screen.
                                case "6"://进入计价界面
                                    ActivityJumpControl.getInstance(UnSubOrdActivity.this.activity).gotoValuationActivity(orderid,orderInfo.getPrice());
                                    break;
                                case "7"://进入订单结算界面
                                case "8":
                                    ActivityJumpControl.getInstance(UnSubOrdActivity.this.activity).gotoSubmitOrderActivity(orderid,"0","0","0","0");
                                    break;
                                default:
                                    ActivityJumpControl.getInstance(UnSubOrdActivity.this.activity).gotoOrderDetActivity(orderid);
                                    break;
                            }
                            // This screen finishes after any navigation, so backing out of the
                            // next screen does not return to this list.
                            UnSubOrdActivity.this.activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        unsubordListview.setAdapter(adapter);

        // parseArray creates a new list, which replaces the field and is passed to the adapter
        // through setList.
        list = JSON.parseArray(data, OrderInfo.class);
        // A null result or an empty array closes the screen straight away, since there is nothing
        // to choose from.
        if (list != null && list.size() > 0) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }
}
