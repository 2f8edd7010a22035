/*
 * Shows the driver's account history as a paged list with two tabs, one backed by the commissions
 * endpoint and one by the recharges endpoint. A tab tap, or the start-up call from initDatas, sets
 * the shared url and jsarrkey, highlights the tab and calls getzhangdan, which empties the list
 * and loads page 0. Pulling up at the end calls getmore, which appends the next page. jsarrkey
 * serves both as the JSON array key in replies and as the row binder's switch for which amount to
 * show. isloadsuccess blocks tab switches while a first-page request runs, and onrefreshing blocks
 * paging until a first page arrives with rows.
 */
package com.vellalor.driver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.MyBill;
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
 * 我的账单
 */
public class MyBillActivity extends BaseActivity {


    @BindView(R.id.mybill_zc)
    TextView mybillZc;
    @BindView(R.id.mybill_zcline)
    TextView mybillZcline;
    @BindView(R.id.mybill_sr)
    TextView mybillSr;
    @BindView(R.id.mybill_srline)
    TextView mybillSrline;
    @BindView(R.id.mybill_list)
    ListView mybillList;
    @BindView(R.id.mybill_refresh)
    RefreshLayout mybillRefresh;
    /**
     * Read from stored values in initDatas and sent with every request.
     */
    private String driver_id = "";
    /**
     * Cleared when a first-page request starts and set back only in that request's onFinish, so
     * tab taps in between are ignored.
     */
    private boolean isloadsuccess = true;
    private ArrayList<TextView> tiplist = new ArrayList<>();
    private ArrayList<TextView> tiplinelist = new ArrayList<>();
    private MyBaseAdapter<MyBill> adapter;
    private List<MyBill> list = new ArrayList<>();
    /**
     * Index of the last page appended: getzhangdan resets it to 0 and only getmore raises it.
     */
    private int page_num = 0;
    /**
     * True from the start of a refresh until a first page returns rows; while true, a load-more
     * gesture only clears the loading indicator. An empty first page leaves it true, so paging
     * stays off until the next refresh.
     */
    private boolean onrefreshing = true;
    /**
     * Always set together with jsarrkey by onViewClicked, so the endpoint and the array key read
     * from its reply match.
     */
    private String url = "";
    private String jsarrkey = "commissions";

    @Override
    protected int bindLayout() {
        return R.layout.mybill_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        url = "https://api.example/drivers/my_commissions";
        // Sets how far the list must be pulled before a refresh fires.
        mybillRefresh.setDistanceToTriggerSync(100);
        mybillRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getzhangdan();
            }
        });
        // Load-more is refused while a refresh is pending, so a next-page reply cannot append to a
        // list that is about to be replaced.
        mybillRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!onrefreshing) {
                    getmore();
                } else {
                    mybillRefresh.setLoading(false);
                }
            }
        });

        // The adapter must exist before the first tab selection, because getzhangdan clears it
        // straight away.
        creatAdapter();
        // Selecting the commissions tab here performs the first load.
        onViewClicked(mybillZc);
    }


    @OnClick({R.id.mybill_back,R.id.mybill_zc, R.id.mybill_sr})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mybill_back:
                finish();
                break;
            case R.id.mybill_zc:
                if (isloadsuccess) {
                    isloadsuccess = false;
                    jsarrkey = "commissions";
                    tipviewselect(mybillZc, mybillZcline);
                    url = "https://api.example/drivers/my_commissions";
                    // Shows the refresh spinner in code, since this load starts from a tap rather
                    // than a pull.
                    mybillRefresh.setRefreshing(true);
                    getzhangdan();
                }
                break;
            case R.id.mybill_sr:
                if (isloadsuccess) {
                    isloadsuccess = false;
                    jsarrkey = "recharges";
                    tipviewselect(mybillSr, mybillSrline);
                    url = "https://api.example/drivers/my_recharges";
                    mybillRefresh.setRefreshing(true);
                    getzhangdan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab recorded by earlier calls to the inactive color, enables it and hides its
     * underline. It then gives the chosen tab the highlight color and a visible underline and
     * disables it, so tapping the active tab again does nothing. The chosen pair is appended to
     * the lists the next call resets; on the first call those lists are empty and only the
     * highlight step runs.
     */
    private void tipviewselect(TextView tipview, TextView tipline) {
        for (int i = 0; i < tiplist.size(); i++) {
            TextView tip = tiplist.get(i);
            TextView line = tiplinelist.get(i);
            tip.setEnabled(true);
            tip.setTextColor(Color.parseColor("#666666"));
            line.setVisibility(View.INVISIBLE);
        }
        tipview.setTextColor(Color.parseColor("#36b3a2"));
        tipline.setVisibility(View.VISIBLE);
        tipview.setEnabled(false);
        tiplist.add(tipview);
        tiplinelist.add(tipline);
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<MyBill>(this, R.layout.mybill_activity_item, list) {

            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView expends = converView.findViewById(R.id.expends);
                TextView shijian = converView.findViewById(R.id.shijian);
                TextView yue = converView.findViewById(R.id.yue);

                // Rows are drawn with the current jsarrkey, so a tab switch changes how any rows
                // still held are labeled.
                MyBill myBill = getList().get(position);
                if (jsarrkey.equals("recharges")) {
                    String recharge = myBill.getRecharge();
                    // A plus sign is added only when the amount has no sign: "50" becomes "+50元",
                    // while "-20" stays "-20元".
                    if (!(recharge.contains("-") || recharge.contains("+"))) {
                        recharge = "+" + recharge + "元";
                    } else {
                        recharge = recharge + "元";
                    }
                    expends.setText(recharge);
                } else {
                    expends.setText(myBill.getExpense() + "元");

                }
                // Reformats the creation time to drop the seconds field before display.
                String datetime = TimeUtils.datetoDate(myBill.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                shijian.setText("" + datetime);
                yue.setText("余额：" + myBill.getCredit() + "元");


            }
        };
        mybillList.setAdapter(adapter);
        adapter.setList(list);
    }

    /**
     * Without network it only reports the error and stops the spinner. Otherwise it empties the
     * shown list, resets paging and requests page 0. A reply with result "1" and a non-empty array
     * under jsarrkey replaces the list and re-enables paging; any other result shows the server's
     * msg.
     */
    private void getzhangdan() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            mybillRefresh.setRefreshing(false);
        } else {
            isloadsuccess = false;
            adapter.removeAll();
            adapter.notifyDataSetChanged();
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
                        LogUtil.showELog(TAG, "我的账单" + obj.toString());
                        LogUtil.showELog(TAG, "jsarrkey =====" + jsarrkey);
                        if (obj.getString("result").equals("1")) {

                            String bills = obj.getString(jsarrkey);
                            // A value of two characters or fewer, such as an empty array "[]", is
                            // treated as no data.
                            if (bills.length() > 2) {
                                // Replaces the list field itself, so later getmore calls append to
                                // this parsed list.
                                list = JSON.parseArray(bills, MyBill.class);
                                if (list != null && list.size() > 0) {
                                    onrefreshing = false;
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }


                        } else {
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


                    // Failures carrying ERROR_RESPONSE_UNKNOWN are not reported to the user.
                    if (errorCode != BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN) {
                        showMessage(getResources().getString(R.string.httperr));
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, reopening tab switching and hiding the
                    // spinner.
                    isloadsuccess = true;
                    mybillRefresh.setRefreshing(false);
                }


            });
        }
    }


    /**
     * Requests page page_num + 1 from the same url and key as the last refresh. For example, after
     * a refresh page_num is 0, so the first load-more sends "1". If that reply has content,
     * page_num becomes 1 and the next load-more sends "2".
     */
    private void getmore() {

        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            mybillRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("page_number", "" + (page_num + 1));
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
                        LogUtil.showELog(TAG, "" + obj.toString());
                        if (obj.getString("result").equals("1")) {

                            String bills = obj.getString(jsarrkey);
                            if (bills.length() > 2) {
                                List<MyBill> newList = JSON.parseArray(bills, MyBill.class);
                                if (newList != null && newList.size() > 0) {

                                    // New rows are appended after the existing ones, keeping
                                    // earlier pages in place.
                                    list.addAll(newList);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();


                                }
                                // The counter advances whenever the value is longer than two
                                // characters, even if parsing yields no rows. An empty-array reply
                                // leaves it unchanged, so the same page is requested again next
                                // time.
                                page_num = page_num + 1;
                            }

                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        // A parse error here is only logged, with no message shown to the user.
                        e.printStackTrace();
                        LogUtil.showELog(TAG, "" + jsonresult);

                    }
                }


                @Override
                public void onFailure(int errorCode, String msg) {

                    if (errorCode != BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN) {
                        showMessage(getResources().getString(R.string.httperr));
                    }

                }

                @Override
                public void onFinish() {
                    // Only the load-more indicator is cleared; paging does not touch
                    // isloadsuccess.
                    mybillRefresh.setLoading(false);
                }

            });
        }


    }

}
