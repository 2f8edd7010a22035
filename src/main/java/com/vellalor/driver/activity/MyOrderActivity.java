/*
 * Lists the driver's orders in three tabs: completed, canceled and rejected. Each tab sets its own
 * endpoint in orderurl and its own row layout through actiontype. A tab tap or a pull-to-refresh
 * calls getmyorder, which clears the list and posts page 0. Scrolling to the end calls getmore,
 * which posts page page_num + 1 and appends the result. isloadsuccess stops tab switches and
 * refreshes while a request runs, onrefreshing keeps load-more off until a first page has produced
 * rows, and the adapter reads actiontype as it binds each row.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.MyOrder;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.myokorder)
    TextView myokorder;
    @BindView(R.id.myxdorder)
    TextView myxdorder;
    @BindView(R.id.myjdorder)
    TextView myjdorder;
    @BindView(R.id.mycomord_list)
    ListView myordList;
    @BindView(R.id.mycomord_refresh)
    RefreshLayout myordRefresh;
    private String driver_id = "";
    private String head = "";
    /**
     * Guards tab switches and pull-to-refresh. While a page request is running, tab taps and pulls
     * are ignored, so actiontype, orderurl and page_num cannot change under it. It is set back to
     * true in onFinish or when there is no network.
     */
    private boolean isloadsuccess = true;
    /**
     * Holds the currently highlighted tab, at most one entry after tvsetselect, so only that tab
     * needs greying on the next switch.
     */
    private List<TextView> tvlist = new ArrayList<>();
    /**
     * Backing list shared with the adapter; getmyorder replaces this field with the parsed first
     * page and getmore appends to it.
     */
    private List<MyOrder> list = new ArrayList<>();
    private String actiontype = "okorder";
    private MyBaseAdapter<MyOrder> adapter;
    /**
     * Index of the last page loaded. getmyorder resets it to 0, and getmore asks for page_num + 1
     * and increments it only when that page had orders. After the first load it is 0, a load-more
     * posts "1" and on success it becomes 1, so the next one asks for "2".
     */
    private int page_num = 0;
    /**
     * True until a first page arrives with at least one order; while true, load-more is refused so
     * nothing is appended to an empty or previous tab's list.
     */
    private boolean onrefreshing = true;
    private String orderurl = "https://api.example/orders/myOrder";

    @Override
    protected int bindLayout() {
        return R.layout.myorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        head = getIntent().getStringExtra("head");
        myordRefresh.setDistanceToTriggerSync(100);
        myordRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the current tab from page 0; a pull during a running request
                // only stops the spinner.
                if (isloadsuccess) {
                    isloadsuccess = false;
                    getmyorder();
                } else {
                    myordRefresh.setRefreshing(false);
                }
            }
        });
        myordRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is allowed only after getmyorder has loaded a non-empty first page.
                if (!onrefreshing) {
                    getmore();
                } else {
                    myordRefresh.setLoading(false);
                }
            }
        });
        creatAdapter();
        // Opens on the completed tab: isloadsuccess starts true, so this call passes the guard and
        // starts the first load.
        onViewClicked(myokorder);
    }

    @OnClick({R.id.mycomord_back, R.id.myokorder, R.id.myxdorder, R.id.myjdorder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mycomord_back:
                finish();
                break;
            case R.id.myokorder:
                // Each tab claims the flag before changing actiontype and orderurl, so a second
                // tap while loading is ignored instead of switching the URL under the running
                // request.
                if (isloadsuccess) {
                    isloadsuccess = false;
                    actiontype = "okorder";
                    orderurl = "https://api.example/orders/myOrder";
                    tvsetselect(myokorder);
                    getmyorder();
                }
                break;
            case R.id.myxdorder:
                if (isloadsuccess) {
                    isloadsuccess = false;
                    actiontype = "cannelorder";
                    orderurl = "https://api.example/orders/my_canceled_orders";
                    tvsetselect(myxdorder);
                    getmyorder();
                }
                break;
            case R.id.myjdorder:
                if (isloadsuccess) {
                    isloadsuccess = false;
                    actiontype = "refuseorder";
                    orderurl = "https://api.example/orders/my_rejected_orders";
                    tvsetselect(myjdorder);
                    getmyorder();
                }
                break;
        }
    }

    /**
     * 设置选择的
     *
     * @param tv
     */
    private void tvsetselect(TextView tv) {
        // tvlist holds only the previous selection, so this loop greys at most one view before the
        // new tab is highlighted.
        for (TextView highlighted : tvlist) {
            highlighted.setTextColor(getResources().getColor(R.color.gray));
        }
        tvlist.clear();
        tv.setTextColor(getResources().getColor(R.color.color));
        tvlist.add(tv);
    }


    /**
     * 适配器赋值
     */
    private void creatAdapter() {
        // Rows are bound from the current actiontype, not from the order itself; this works
        // because getmyorder empties the list before a new tab's orders arrive.
        adapter = new MyBaseAdapter<MyOrder>(MyOrderActivity.this, R.layout.myorder_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                LinearLayout historyord_ll = converView.findViewById(R.id.historyord_ll);
                TextView historyord_ordmodel = converView.findViewById(R.id.historyord_ordmodel);
                TextView historyord_ordertime = converView.findViewById(R.id.historyord_ordertime);
                TextView historyord_start = converView.findViewById(R.id.historyord_start);
                TextView historyord_end = converView.findViewById(R.id.historyord_end);
                TextView historyord_status = converView.findViewById(R.id.historyord_status);
                LinearLayout historyord_lines = converView.findViewById(R.id.historyord_lines);
                TextView item_orderid = converView.findViewById(R.id.cannel_item_orderid);
                TextView item_ordertime = converView.findViewById(R.id.cannel_item_ordertime);
                MyOrder orderInfo = getItem(position);
                if (actiontype.equals("okorder")) {
                    historyord_ll.setVisibility(View.VISIBLE);
                    historyord_lines.setVisibility(View.GONE);
                    // The whole order is serialized to JSON and handed to the detail screen, which
                    // parses it back into a MyOrder.
                    String ordmess = JSON.toJSONString(orderInfo);
                    // An is_time_order value of "1" labels the row as time mode; any other value
                    // shows the normal mode label.
                    historyord_ordmodel.setText(orderInfo.getIs_time_order().equals("1") ? "时间模式" : "普通模式");
                    historyord_ordertime.setText("" + orderInfo.getCreated_at());
                    historyord_start.setText("" + orderInfo.getStart_address());
                    historyord_end.setText("" + orderInfo.getEnd_address());
                    historyord_status.setText("已完成");
                    historyord_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJumpControl.getInstance(activity).gotoMyOrderDetActivity(ordmess);
                        }
                    });
                } else {
                    historyord_ll.setVisibility(View.GONE);
                    historyord_lines.setVisibility(View.VISIBLE);
                    item_orderid.setText("订单号：" + orderInfo.getId());
                    // Canceled and rejected rows show only the date part of created_at, in
                    // yyyy-MM-dd form.
                    String time = TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd");
                    item_ordertime.setText(time);
                    if (actiontype.equals("cannelorder")) {
                        // Copied into a local so the click listener can capture it; tapping a
                        // canceled row opens a dialog showing this reason.
                        String reason = orderInfo.getReason();
                        historyord_lines.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogdefault("消单原因", reason, "确定", "", null, null);
                            }
                        });
                    } else {
                        // Clearing the listener means that if a row view is reused, a rejected row
                        // does not keep a canceled row's reason dialog.
                        historyord_lines.setOnClickListener(null);
                    }
                }
            }
        };
        myordList.setAdapter(adapter);
        adapter.setList(list);

    }

    /**
     * 获取订单信息
     *
     */
    private void getmyorder() {
        // Without a network no request is made: the guard is released at once and the spinner
        // stopped, and the current rows stay on screen.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            isloadsuccess = true;
            myordRefresh.setRefreshing(false);
        } else {
            onrefreshing = true;
            // A full reload restarts at page 0 and empties the list before posting, so rows of the
            // previous tab never show under the new tab's layout.
            page_num = 0;
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            RequestParams params = new RequestParams(MyOrderActivity.this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "orderurl>>>" + orderurl);
            HttpRequest.post(orderurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "我的订单接口" + obj.toString());
                        if ((obj.getString("result")).equals("1")) {
                            String orders = obj.getString("orders");
                            // orders is a JSON array string, so a length of 2 or less can hold at
                            // most "[]". An empty result shows the no-orders message instead of
                            // being parsed.
                            if (orders.length() > 2) {
                                // The field is replaced by the parsed list, so later getmore calls
                                // append to this new list.
                                list = JSON.parseArray(orders, MyOrder.class);
                                if (list != null && list.size() > 0) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // This is the only place that enables load-more; a failed or
                                    // empty first page leaves onrefreshing true.
                                    onrefreshing = false;
                                } else {
                                    showMessage(getResources().getString(R.string.nomyorder));
                                }
                            } else {
                                showMessage(getResources().getString(R.string.nomyorder));
                            }
                        } else {
                            showMessage(getResources().getString(R.string.nomyorder));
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
                    // Runs once the success or failure callback is done, releasing the guard and
                    // stopping the spinner either way.
                    isloadsuccess = true;
                    myordRefresh.setRefreshing(false);
                }
            });
        }
    }


    /**
     * 方法描述：获取更多的内容
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            myordRefresh.setLoading(false);
        } else {
            // Load-more also holds the guard, which blocks tab switches until onFinish so page_num
            // and orderurl stay tied to this request.
            isloadsuccess = false;
            RequestParams params = new RequestParams(MyOrderActivity.this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("page_number", "" + (page_num + 1));
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(orderurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多订单" + obj.toString());
                        if ((obj.getString("result")).equals("1")) {
                            String orders = obj.getString("orders");
                            if (orders.length() > 2) {
                                List<MyOrder> newList = JSON.parseArray(orders, MyOrder.class);
                                // New orders are appended only when a first page is already in the
                                // list, but page_num advances whenever the server returned a
                                // non-empty array.
                                if (list != null && list.size() > 0) {
                                    list.addAll(newList);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                page_num++;
                            } else {
                                // An empty page leaves page_num unchanged and shows the server's
                                // msg text, so the next load-more asks for the same page again.
                                String message = obj.getString("msg");
                                showMessage(message);
                            }
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {
                    // Releases the tab and refresh guard and stops the loading footer once the
                    // request has ended.
                    isloadsuccess = true;
                    myordRefresh.setLoading(false);
                }
            });
        }
    }
}
