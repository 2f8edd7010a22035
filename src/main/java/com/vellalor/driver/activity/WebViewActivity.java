/*
 * Shows a titled web page inside the app and, for an unread announcement, tells the server it has
 * been read. initDatas takes a title and a payload from the starting intent. For the announcement
 * title, the payload is parsed as Announcement JSON and that object's content URL is loaded;
 * otherwise the payload is the URL itself. When the announcement is unread, readannoucement posts
 * the read to the server and, on a pass result, marks it read locally and hands it to a running
 * AnnouncementActivity. Links clicked in the page load in the same WebView.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_tip)
    TextView webTip;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Read through FutileUtils in initDatas and sent with the read request. It stays empty until
     * then.
     */
    private String driver_id="";
    /**
     * Set only on the announcement path. The success callback updates and forwards this same
     * instance.
     */
    private Announcement announcement;
    private String annoucement_id="";
    private  boolean needread=true;
    @Override
    protected int bindLayout() {
        return R.layout.webview_activity;
    }

    /**
     * The tip extra must be present, because equals is called on it before any other check.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        String tip = getIntent().getStringExtra("tip");
        String url = getIntent().getStringExtra("content_url");
        driver_id= FutileUtils.getValue(context, "driver_id");
        webTip.setText(tip);

        // For this title the content_url extra carries Announcement JSON rather than a URL, so it
        // is parsed and the real URL is taken from the object.
        if(tip.equals("公告详情")){
            String announcementstr= getIntent().getStringExtra("content_url");
            LogUtil.showELog(TAG,"announcement"+announcementstr);
              announcement= JSON.parseObject(announcementstr, Announcement.class);
            url = announcement.getContent_url();

            String is_readed=announcement.getIs_readed();
            annoucement_id=announcement.getId();


            // Only the exact string "0" triggers the server call. Any other value, such as "1", is
            // treated as already read, and is_readed must be non-null.
            if (is_readed.equals( "0")){
                needread=true;
                 readannoucement();
            }else {
                needread=false;
            }

        }

        LogUtil.showELog(TAG,"tip"+tip);
        LogUtil.showELog(TAG,"url"+url);
        // Settings are applied before loadUrl, so the first page already renders with JavaScript,
        // DOM storage and the wide viewport.
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // Wide viewport together with overview mode starts the page zoomed out to fit the screen
        // width. Zoom support itself is off and the on-screen zoom controls are hidden.
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);// 启用内置缩放控件
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        settings.setDefaultFontSize(15);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.loadUrl(url);
        // Returning true after loading the link here keeps navigation inside this WebView instead
        // of handing the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

    }

    @OnClick(R.id.web_back)
    public void onViewClicked(View view) {
        // Only web_back is bound, so the switch has one case, and it closes this activity.
        switch (view.getId()) {
            case R.id.web_back:
                finish();
                break;
        }
    }


    private void readannoucement() {
        // Without a connection no request is made, and the announcement stays unread both locally
        // and on the server.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // The form fields identify the driver, the announcement and the app. The company value
        // comes from Constants.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("annoucement_id", annoucement_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post("https://api.example/customersv2/read_annoucement", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                //开始请求回调

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG,"阅读公告接口>>"+obj.toString());

                    // Only a result of "pass" changes local state, and other results are ignored.
                    // A missing result key throws JSONException, which is only printed.
                    if (obj.getString("result").equals("pass")){
                        // The shared Announcement is updated before forwarding, so
                        // AnnouncementActivity receives it with is_readed already set to "1".
                        announcement.setIs_readed("1");
                        if (ActivityJumpControl.isActivityExist(AnnouncementActivity.class)){
                            AnnouncementActivity announcementActivity=ActivityJumpControl.getActivity(AnnouncementActivity.class);
                            // getActivity may still return null after the existence check, so the
                            // null test guards the hand-off.
                            if (announcementActivity!=null){
                                announcementActivity.upannouncementdata(announcement);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A request failure shows the same message as the offline check and leaves the
                // announcement unread.
                showMessage(getResources().getString(R.string.httperr));

            }

            @Override
            public void onFinish() {
                //结束回调
            }
        });
    }
}
