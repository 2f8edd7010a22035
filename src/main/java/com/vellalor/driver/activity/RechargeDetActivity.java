/*
 * Shows a driver's paged list of either recharge records or withdrawal records, with a pair of
 * tabs to switch between them. initDatas reads the stored driver id and login JSON, wires
 * pull-to-refresh and load-more on the RefreshLayout, builds the adapter, and then calls the click
 * handler directly so that action and url are set before any request. getrechargewithdrawal
 * replaces the rows with page 0, and getmore appends page page_num + 1; both post to the current
 * url. The shared action field decides how every row is drawn, and onrefreshing blocks load-more
 * until a first page has arrived with data.
 */
package com.vellalor.driver.activity;

import android.graphics.Color;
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
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.entity.Withdraw;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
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

/**
 * 说明:充值明细
 */
public class RechargeDetActivity extends BaseActivity {
    @BindView(R.id.rechargedet_list)
    ListView rechargedetListview;//列表
    @BindView(R.id.rechargedet_refresh)
    RefreshLayout rechargedetRefresh;//刷新
    @BindView(R.id.rechargedet_ll)
    LinearLayout rechargedetLl;//选项卡
    @BindView(R.id.rechargedet_recharge)
    TextView rechargedetRecharge;//充值明细
    @BindView(R.id.rechargedet_rechargeline)
    TextView rechargedetRechargeline;//充值明细下划线
    @BindView(R.id.rechargedet_withdrawal)
    TextView rechargedetWithdrawal;//提现
    @BindView(R.id.rechargedet_withdrawalline)
    TextView rechargedetWithdrawalline;//提现下划线
    private MyBaseAdapter<Withdraw> adapter;//列表适配器

    private String driver_id="";//司机id
    private String url="";//请求地址
    /**
     * Holds "withdrawal" or "recharge"; the row renderer reads it on every bind, so it must change
     * together with url and a reload.
     */
    private String action = "";//当前选项卡类型
    /**
     * "0" hides the tab bar and shows only recharge records; any other value shows both tabs and
     * opens on withdrawals.
     */
    private String driver_withdraw_model="0";//司机提现模式
    /**
     * tiplist and tiplinelist are kept in step by index, so entry i of one is the underline of
     * entry i of the other.
     */
    private ArrayList<TextView> tiplist = new ArrayList<>();//选项卡
    private ArrayList<TextView> tiplinelist = new ArrayList<>();//选项卡下划线
    private List<Withdraw> list = new ArrayList<>();//充值明细list
    /**
     * Index of the last page loaded. A refresh resets it to 0, and only a successful load-more
     * raises it, so the next request asks for page_num + 1.
     */
    private int page_num = 0;//页码
    /**
     * Starts true and is cleared only when a refresh returns a non-empty first page, so load-more
     * is refused before any data exists.
     */
    private boolean onrefreshing = true;//正在刷新


    @Override
    protected int bindLayout() {
        return R.layout.rechargedet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
       //获取保存的值
        driver_id = FutileUtils.getValue(context, "driver_id");
        String loginjson = FutileUtils.getValue(context, "json");
        final UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        // This value is compared with equals below, so the stored login JSON must yield a non-null
        // withdraw mode.
        driver_withdraw_model = userInfo.getDriver_withdraw_model();

        //下拉刷新控件
        rechargedetRefresh.setDistanceToTriggerSync(100);
        //刷新监听
        rechargedetRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getrechargewithdrawal();
            }
        });
        //加载监听
        rechargedetRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a refresh is pending or returned nothing, the loading footer is dropped at
                // once instead of sending a request.
                if (onrefreshing != true) {
                    getmore();
                } else {
                    rechargedetRefresh.setLoading(false);
                }
            }
        });
        // The adapter has to exist before the tab click below, because getrechargewithdrawal calls
        // adapter.removeAll.
        creatAdapter();
        //根据提现模式选择默认选项卡
        if (driver_withdraw_model.equals("0")) {
            rechargedetLl.setVisibility(View.GONE);
            // Reusing the click handler sets action, url and the tab highlight, then starts the
            // first load.
            onViewClicked(rechargedetRecharge);
        } else {
            rechargedetLl.setVisibility(View.VISIBLE);
            onViewClicked(rechargedetWithdrawal);
        }
    }

    //点击事件
    @OnClick({R.id.rechargedet_back, R.id.rechargedet_withdrawal, R.id.rechargedet_recharge})
    public void onViewClicked(View view) {
        // Each tab case sets action and url before loading, because both the request and the row
        // renderer read them.
        switch (view.getId()) {
            case R.id.rechargedet_back://返回
                finish();
                break;
            case R.id.rechargedet_withdrawal://提现明细

                action="withdrawal";
                url = "https://api.example/customersv2/get_withdraw_transactions";
                tipviewselect(rechargedetWithdrawal, rechargedetWithdrawalline);
                getrechargewithdrawal();
                break;
            case R.id.rechargedet_recharge://充值明细
                action="recharge";
                url = "https://api.example/customersv2/get_charge_transactions";
                tipviewselect(rechargedetRecharge, rechargedetRechargeline);
                getrechargewithdrawal();
                break;
        }
    }
    //选项卡选中和恢复
    private void tipviewselect(TextView tipview, TextView tipline) {
        // Resets every tab registered so far to grey, enabled and without underline before the
        // chosen one is highlighted; on the first call both lists are empty and nothing is reset.
        for (int i = 0; i < tiplist.size(); i++) {
            TextView tip = tiplist.get(i);
            TextView line = tiplinelist.get(i);
            tip.setEnabled(true);
            tip.setTextColor(Color.parseColor("#666666"));
            line.setVisibility(View.INVISIBLE);
        }
        tipview.setTextColor(Color.parseColor("#36b3a2"));
        tipline.setVisibility(View.VISIBLE);
        // The selected tab is disabled so tapping it again does nothing; reloading it needs
        // pull-to-refresh, and the loop above re-enables it once another tab is chosen.
        tipview.setEnabled(false);
        // Appending is what registers a tab for later reset.
        tiplist.add(tipview);
        tiplinelist.add(tipline);
    }
    //初始化listview的适配器
    private void creatAdapter() {
        //列表
        adapter = new MyBaseAdapter<Withdraw>(this, R.layout.mybill_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                //属性转化
                TextView shijian = converView.findViewById(R.id.shijian);
                TextView expends = converView.findViewById(R.id.expends);
                TextView yue = converView.findViewById(R.id.yue);
                //获取item数据
                Withdraw withdraw = getItem(position);
                //复用的行先去掉驳回行的点击
                converView.setOnClickListener(null);
                if (action.equals("withdrawal")) {
                    //状态
                    String status = withdraw.getStatus();
                    //提现金额
                    String withdraw_amount = "-" + withdraw.getWithdraw_amount();
                    //提现时间
                    String created_at = withdraw.getCreated_at();
                    //提现原因
                    final String reason = withdraw.getReason();
                    //转化时间
                    String datetime = TimeUtils.datetoDate(created_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    shijian.setText(datetime);
                    expends.setText(withdraw_amount);
                    // This default covers every status other than "2" and "3"; for example status
                    // "1" or an unknown value shows this label with no click action.
                    String statustip = "审核中";
                    //判断状态
                    switch (status) {
                        case "2":
                            statustip = "已通过";
                            break;
                        case "3":
                            statustip = "已驳回";
                            converView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //创建dialog
                                    dialogdefault("已驳回", reason.equals("") ? "未填写原因" : reason, "确定", "", null, null);
                                }
                            });
                            break;
                    }
                    yue.setText(statustip);
                } else {
                    //充值原因
                    String reason = withdraw.getReason();
                    //充值金额
                    String recharge = "+" + withdraw.getRecharge();
                    //充值时间
                    String datetime = TimeUtils.datetoDate(withdraw.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    shijian.setText(datetime);
                    expends.setText(recharge);
                    // Recharge rows show the reason in the third column, falling back to a fixed
                    // label when the server sent an empty one.
                    if (reason.equals("")) {
                        reason = "后台充值";
                    }
                    yue.setText(reason);
                }
            }
        };
        //设置适配器
        rechargedetListview.setAdapter(adapter);
        adapter.setList(list);
    }

    //获取充值列表
    private void getrechargewithdrawal() {
        // Without network nothing is cleared and the spinner is stopped here, because no callback
        // will run to stop it.
        if (NetworkUtil.isNetAvailable(context)) {
            // Old rows are cleared before the request, so a tab switch never shows the previous
            // tab's records while loading.
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            // Raised before the request so a load-more during the refresh is refused.
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "提现充值列表" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            //记录列表
                            String datastr = obj.getString("records");
                            // The field is replaced with the parsed list, and getmore later
                            // appends to this same instance.
                            list = JSON.parseArray(datastr, Withdraw.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // Only a non-empty first page unlocks load-more; after an empty or
                                // failed page onrefreshing stays true and scrolling down loads
                                // nothing.
                                onrefreshing = false;
                            } else {
                                showMessage(getResources().getString(R.string.noannoun));
                            }
                        } else {
                            showMessage(getResources().getString(R.string.noannoun));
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
                    // onFinish runs after both success and failure, so the pull-to-refresh spinner
                    // always stops here.
                    rechargedetRefresh.setRefreshing(false);
                }
            });

        } else {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setRefreshing(false);
        }
    }

    //加载更多
    private void getmore() {
        if (NetworkUtil.isNetAvailable(context)) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            // Asks for the page after the last one loaded; with page_num at 2 the request sends
            // "3".
            params.addFormDataPart("page_number", (page_num + 1) + "");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "提现充值列表" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            //记录列表
                            List<Withdraw> newList = JSON.parseArray(obj.getString("records"), Withdraw.class);
                            // New records are appended only when the first page had data.
                            if (list != null && list.size() > 0) {
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Advances on every passing response, even when records is empty.
                            page_num++;
                        } else {
                            // On a non-pass result the server's "msg" text is shown as is.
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
                    rechargedetRefresh.setLoading(false);
                }
            });
        } else {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setLoading(false);
        }
    }
}
