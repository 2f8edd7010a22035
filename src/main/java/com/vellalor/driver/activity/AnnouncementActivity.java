/*
 * Lists the driver's announcements in a pull-to-refresh list with load-more paging, fetched by
 * POST from a list endpoint. initDatas wires the refresh and load callbacks and then builds the
 * adapter, and building the adapter starts the first page load. getannoucements resets to page 0
 * and replaces the shared list, while getmore appends the next page to it. The onrefreshing flag
 * keeps load-more off until a refresh has produced items. Tapping a row opens either a detail
 * screen or a web view, and AnnouncementDetailActivity can push a read-updated item back through
 * upannouncementdata, which onResume then redraws.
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
import com.vellalor.driver.R;
import com.vellalor.driver.entity.Announcement;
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

//公告界面
public class AnnouncementActivity extends BaseActivity {


    /**
     * Read from stored values in initDatas and sent as a form field with every request.
     */
    private String driver_id = "";

    @BindView(R.id.announce_listview)
    ListView announceListview;
    /**
     * Backing data shared with the adapter; a refresh swaps in a new list object and hands it over
     * via setList, so any code holding an older reference would see stale items.
     */
    private List<Announcement> list = new ArrayList<>();
    @BindView(R.id.announce_swipe_ly)
    RefreshLayout announceSwipeLy;
    /**
     * Index of the last page loaded: a refresh sets it to 0 and each non-empty load-more raises it
     * by one, so the next request asks for page_num + 1.
     */
    private int page_num = 0;
    /**
     * True while a refresh is in flight and until one returns a non-empty list; it starts true, so
     * load-more stays disabled until the first successful load.
     */
    private boolean onrefreshing = true;

    @Override
    protected int bindLayout() {
        return R.layout.announcement_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //订单相关界面存在时关闭本界面
        if (ActivityJumpControl.isActivityExist(NewOrderActivity.class) || ActivityJumpControl.isActivityExist(OrderDetActivity.class) || ActivityJumpControl.isActivityExist(NaviShowActivity.class)
                || ActivityJumpControl.isActivityExist(ValuationActivity.class)) {
            // finish() does not return from this method, so the setup below still runs for a
            // screen that is closing.
            finish();
        }
        // 获取司机ID
        driver_id = FutileUtils.getValue(context, "driver_id");
        // 设置界面下拉刷新响应距离
        announceSwipeLy.setDistanceToTriggerSync(100);
        // 监听下拉刷新
        announceSwipeLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getannoucements();
            }
        });
        // 上拉加载更多
        announceSwipeLy.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is ignored while a refresh is running or before any refresh has filled
                // the list; clearing the loading state keeps the footer from staying stuck.
                if (!onrefreshing) {
                    getmore();
                } else {
                    announceSwipeLy.setLoading(false);
                }

            }
        });
        // Must run after driver_id is read, because creating the adapter immediately calls
        // getannoucements.
        creatAdapter();
    }


    private MyBaseAdapter<Announcement> adapter;

    /**
     * Replaces every item whose id equals the given announcement's id and keeps its position; it
     * does not notify the adapter, so the change appears when onResume calls notifyDataSetChanged
     * on return to this screen.
     */
    public void upannouncementdata(Announcement announcement) {
        if (announcement != null && list != null) {
            String upid = announcement.getId();
            for (int i = 0; i < list.size(); i++) {
                String targid = list.get(i).getId();
                if (upid.equals(targid)) {
                    list.remove(i);
                    list.add(i, announcement);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list has nothing to redraw, so the adapter is left alone.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.announce_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announce_back:
                finish();
                break;
        }
    }

    /***********
     * 创建Adapter
     *************/
    private void creatAdapter() {
        // Rows are bound from the shared list; each bind looks up the row's views by id and builds
        // a new click listener for that position.
        adapter = new MyBaseAdapter<Announcement>(this, R.layout.announcement_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView item_date = converView.findViewById(R.id.announceitem_date);
                TextView item_title = converView.findViewById(R.id.announceitem_title);
                TextView item_content = converView.findViewById(R.id.announceitem_content);
                TextView item_mark = converView.findViewById(R.id.announceitem_mark);
                final Announcement message = getItem(position);
                // The whole item is serialized at bind time, so the click handler passes this
                // snapshot to the next screen as a JSON string.
                final String announcementstr = JSON.toJSONString(message);
                final String content_url = message.getContent_url();
                //设置未读标志
                if (message.getIs_readed().equals("0")) {
                    item_mark.setVisibility(View.VISIBLE);
                } else {
                    item_mark.setVisibility(View.INVISIBLE);
                }
                //时间
                String date = TimeUtils.datetoDate(message.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "MM月dd日");
                // The created_at text in yyyy-MM-dd HH:mm:ss form was reformatted above to keep
                // only the two-digit month and day, each followed by its Chinese suffix.
                item_date.setText(date);
                item_title.setText(message.getTitle());
                item_content.setText(message.getContent());
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty content_url sends the item to the native detail screen; any
                        // other value opens the web view under a fixed title, still passing the
                        // same JSON.
                        if (content_url.equals("")) {
                            ActivityJumpControl.getInstance(activity).gotoAnnouncementDetailActivity(announcementstr);
                        } else {
                            ActivityJumpControl.getInstance(activity).gotoWebViewActivity("公告详情", announcementstr);
                        }

                    }
                });
            }
        };
        announceListview.setAdapter(adapter);
        // The first load starts here, after the adapter is attached, so its results have a target
        // to render into.
        getannoucements();
    }


    /***********
     * 初始化加载
     *********/

    private void getannoucements() {
        // Without a network the spinner is stopped here, because no request is sent and onFinish
        // will not run.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            announceSwipeLy.setRefreshing(false);
        } else {
            // Setting the flag first blocks load-more for the whole refresh, and page_num is reset
            // so paging restarts from page 0.
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.example/customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            String annoucements = obj.getString("annoucements");
                            // The announcements array arrives as a string; a length of 2 or less,
                            // such as "[]", means there are no items.
                            if (annoucements.length() > 2) {
                                // The parsed list replaces the field itself, so rows added by
                                // earlier load-more calls are dropped.
                                list = JSON.parseArray(annoucements, Announcement.class);
                                if (list != null && list.size() > 0) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // Only a non-empty result re-enables load-more; an empty or
                                    // failed refresh leaves it blocked.
                                    onrefreshing = false;
                                } else {
                                    showMessage(getResources().getString(R.string.noannoun));
                                }
                            } else {
                                showMessage(getResources().getString(R.string.noannoun));
                            }
                        } else {
                            showMessage(getResources().getString(R.string.noannoun));
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing "result" or "annoucements" key lands here
                        // and shows the JSON error text.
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
                    // Runs after both success and failure, so the spinner stops either way.
                    announceSwipeLy.setRefreshing(false);
                }
            });
        }

    }

    /*********
     * 加载更多
     **********/
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            // As in the refresh path, the loading footer is cleared here because no request is
            // sent.
            announceSwipeLy.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            // Asks for the page after the last one loaded: after a refresh page_num is 0, so the
            // first load-more requests "1" and the next requests "2".
            params.addFormDataPart("page_number", page_num + 1 + "");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.example/customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            String annoucements = obj.getString("annoucements");
                            if (annoucements.length() > 2) {
                                List<Announcement> newList = JSON.parseArray(annoucements, Announcement.class);
                                if (list != null && list.size() > 0) {
                                    list.addAll(newList);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // page_num advances only when the array is non-empty, so an empty
                                // page leaves the same page number to be requested again.
                                page_num++;
                            }
                        } else {
                            // Unlike the refresh path, a result other than "1" shows the server's
                            // own msg text.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }

                    } catch (JSONException e) {
                        // Parse errors here are only logged; no message is shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Clears the loading footer after both success and failure.
                    announceSwipeLy.setLoading(false);
                }
            });
        }
    }
}
