/*
 * Shows a pull-to-refresh, load-more list of Announcement items fetched page by page from the
 * list_all_mobile endpoint. initDatas reads the driver id, sends swipe-to-refresh to
 * getannoucements, which reloads page 0, and sends load-more to getmore, which asks for the next
 * page. It then calls creatAdapter, which binds the adapter and starts the first fetch. The shared
 * fields list, page_num and onrefreshing carry the paging state between the two request paths.
 * Load-more is refused until a refresh has returned at least one announcement.
 */
package com.vellalor.driver.activity;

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
import com.vellalor.driver.BuildConfig;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.Announcement;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AActivity extends BaseActivity {

    @BindView(R.id.a_refresh)
    RefreshLayout aRefresh;
    @BindView(R.id.a_list)
    ListView aListview;
    /**
     * Built in creatAdapter over list, and handed the current list again through setList after
     * every change.
     */
    private MyBaseAdapter<Announcement> adapter;
    private String driver_id = "";
    /**
     * Replaced wholesale by a successful refresh and appended to by load-more, so it always holds
     * the pages fetched since the last refresh.
     */
    private List<Announcement> list = new ArrayList<Announcement>();
    /**
     * Index of the last page loaded: a refresh resets it to 0, and getmore requests page_num + 1,
     * then increments it once the server answers with result "1".
     */
    private int page_num = 0;
    /**
     * Stays true from the start of a refresh until that refresh yields a non-empty list; while it
     * is true, load-more gestures are cancelled.
     */
    private boolean onrefreshing = true;

    @Override
    protected int bindLayout() {
        return R.layout.a_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Read with FutileUtils.getValue under the key driver_id and sent as a form field with
        // every list request.
        driver_id = FutileUtils.getValue(context, "driver_id");
        aRefresh.setDistanceToTriggerSync(100);
        aRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getannoucements();
            }
        });
        aRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Paging from a stale or empty first page is refused; setLoading(false) clears the
                // footer indicator because no request will follow to clear it in onFinish.
                if (!onrefreshing) {
                    getmore();
                } else {
                    aRefresh.setLoading(false);
                }
            }
        });
        // Creating the adapter also triggers the initial fetch, so opening the screen loads page 0
        // without a swipe.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return to the screen only when announcements are already held.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.a_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a_back:
                finish();
                break;
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<Announcement>(AActivity.this, R.layout.announcement_activity_item, list) {

            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView mdate = converView.findViewById(R.id.announceitem_date);
            }
        };
        aListview.setAdapter(adapter);
        // First load happens here, after the adapter is attached, so the response has a list view
        // to fill.
        getannoucements();
    }


    private void getannoucements() {
        // Offline, no request is sent and onFinish never runs, so the spinner must be stopped
        // here.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(AActivity.this.getResources().getString(R.string.httperr));
            aRefresh.setRefreshing(false);
            return;
        } else {
            // Blocks load-more and rewinds paging before the request, so a gesture made while the
            // refresh is in flight cannot ask for a page of the old result.
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            // The literal "0" matches the page_num reset just above.
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.driver-service.example/customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取公告" + obj.toString());
                        // Only result "1" counts as success; any other value, like an empty array,
                        // shows the no-announcements message.
                        if (obj.getString("result").equals("1")) {
                            // The field now refers to the parsed list, and setList hands that same
                            // object to the adapter; later getmore appends to it in place.
                            list = JSON.parseArray(obj.getString("annoucements"), Announcement.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // The only place that re-enables load-more.
                                onrefreshing = false;
                            } else {
                                showMessage(AActivity.this.getResources().getString(R.string.noannoun));
                            }
                        } else {
                            showMessage(AActivity.this.getResources().getString(R.string.noannoun));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(AActivity.this.getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(AActivity.this.getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Runs after both success and failure, so the refresh spinner always stops.
                    aRefresh.setRefreshing(false);
                }
            });
        }

    }

    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(AActivity.this.getResources().getString(R.string.httperr));
            // No request is made, so the loading footer is cleared here instead of in onFinish.
            aRefresh.setLoading(false);
            return;
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            // For example, right after a refresh page_num is 0, so this sends "1"; after that
            // succeeds page_num becomes 1 and the next load asks for "2".
            params.addFormDataPart("page_number", (page_num + 1) + "");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.driver-service.example/customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            List<Announcement> newList = JSON.parseArray(obj.getString("annoucements"), Announcement.class);
                            // New items are appended only when a first page is already held.
                            if (list != null && list.size() > 0) {

                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Advances the page counter on any result "1" reply, so the next
                            // load-more asks for the following page.
                            page_num++;
                        } else {
                            // On a non-success result, the server's own msg text is shown instead
                            // of a fixed string.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Failures show nothing; onFinish still clears the loading indicator.
                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onFinish() {
                    aRefresh.setLoading(false);
                }
            });
        }

    }


}
