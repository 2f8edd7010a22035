/*
 * Shows one announcement, received as a JSON string in the "announcement" intent extra, with its
 * title, date and content. When the item is unread, the screen shows a confirm button and at once
 * posts a read report. On a "pass" result it marks its own copy read and hands it to a running
 * AnnouncementActivity through upannouncementdata, so the list's unread mark clears once that
 * screen resumes. The back and confirm buttons both only close the screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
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
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 公告详情界面
public class AnnouncementDetailActivity extends BaseActivity {
    @BindView(R.id.announ_title)
    TextView announTitle;
    @BindView(R.id.announ_datetime)
    TextView announDatetime;
    @BindView(R.id.announ_content)
    TextView announContent;
    @BindView(R.id.announ_ok)
    TextView announOk;

    /**
     * Read from stored values and sent with the read report together with annoucement_id.
     */
    private String driver_id = "";
    /**
     * Kept as a field so the success callback can set its is_readed and pass it back to the list
     * screen.
     */
    private Announcement announcement;
    private String annoucement_id = "";

    @Override
    protected int bindLayout() {
        return R.layout.announdetail_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // 获取司机ID
        driver_id = FutileUtils.getValue(context, "driver_id");
        // Parsed back into an Announcement; every field shown below comes from this copy, with no
        // extra server request.
        String announcestr = getIntent().getStringExtra("announcement");
        announcement = JSON.parseObject(announcestr, Announcement.class);
        // 获取公告是否已阅读
        String is_readed = announcement.getIs_readed();
        // 获取公告ID
        annoucement_id = announcement.getId();
        // 公告标题
        announTitle.setText(announcement.getTitle());
        // 公告发布时间
        String date = TimeUtils.datetoDate(announcement.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        // The shown date keeps year, month and day and drops the time of day.
        announDatetime.setText(date);
        // 公告具体内容
        announContent.setText("\t\t" + announcement.getContent());
        // 如果是未读公告的话,显示确认按钮并上报已读
        if (is_readed.equals("0")) {
            // The confirm button appears only for unread items, and the read report is sent as
            // soon as the screen opens, not when the button is tapped.
            announOk.setVisibility(View.VISIBLE);
            readannoucement();
        } else {//已读
            announOk.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.announ_back, R.id.announ_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announ_back:
                finish();
                break;
            // Confirming does the same as going back, since the read report was already sent when
            // the screen opened.
            case R.id.announ_ok:
                finish();
                break;
        }
    }

    // 返回按钮控制
    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }

    // 公告内容阅读确认
    private void readannoucement() {
        // With no network the report is not retried, so both screens' copies of the item stay
        // unread.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("annoucement_id", annoucement_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://admin.example/customersv2/read_annoucement", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "阅读公告接口>>" + obj.toString());
                        // This endpoint signals success with "pass", unlike the list endpoint's
                        // "1".
                        if (obj.getString("result").equals("pass")) {
                            announcement.setIs_readed("1");
                            // The list screen's copy is updated only while that screen is still
                            // open.
                            if (ActivityJumpControl.isActivityExist(AnnouncementActivity.class)) {
                                AnnouncementActivity announcementActivity = ActivityJumpControl.getActivity(AnnouncementActivity.class);
                                if (announcementActivity != null) {
                                    announcementActivity.upannouncementdata(announcement);//刷新
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged and leave the item marked unread.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed request shows the network error text and leaves the item unread.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
