/*
 * Shows a fixed web page of drivers in a WebView with JavaScript, DOM storage and geolocation
 * enabled, and keeps every followed link inside the same WebView. The back view closes the screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;

/**
 * 司机列表网页
 */
public class NewIncomAct extends BaseActivity{
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Fixed when the activity is created; nothing from the intent changes it.
     */
    String url="https://admin.example/customersv3/get_driver_list/"+279;


    @Override
    protected int bindLayout() {
        return R.layout.webview_driver_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        // Single-column layout, together with the wide viewport and overview mode set below, fits
        // the page to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //不显示缩放工具
        webSettings.setDisplayZoomControls(false);

        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);//开启离线访问模式
        webSettings.setLoadsImagesAutomatically(true);//开启网页图片自动加载模式
        webSettings.setNeedInitialFocus(false);//不需要初始焦点
        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置字体大小
        webSettings.setDefaultFontSize(15);
        //设置字体
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        //使页面获取焦点
        webView.requestFocus();

        // The client set next only affects later navigation, since loadUrl itself does not pass
        // through shouldOverrideUrlLoading.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() { //在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the link here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick(R.id.web_back)
    public void onViewClicked(View view) {
        // Only web_back is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.web_back:
                finish();
                break;
        }
    }
}
