/*
 * Shows a list of question titles loaded from one of two endpoints, picked by the "tip" extra of
 * the launching intent. initDatas sets the title and url, then creatAdapter attaches the adapter
 * and starts the fetch. A "pass" result fills the list, while no rows or any other result show a
 * message and close the screen after 600 ms. Tapping a title opens a web view with that item's
 * content url, titled with the same tip.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.vellalor.driver.entity.FAQ;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends BaseActivity {

  @BindView(R.id.faq_tip) TextView faqTip;
  @BindView(R.id.faq_list) ListView faqListview;
  private MyBaseAdapter<FAQ> adapter;
  /**
   * Taken from the intent; shown as the heading and passed as the web view's title.
   */
  private String tip = "";
  private String url = "";
  private List<FAQ> list = new ArrayList<>();
@Override
  protected int bindLayout() {
    return R.layout.faq_activity;
  }

  @Override
  protected void initDatas(Bundle savedInstanceState) {
    // The launching intent must carry the "tip" extra, since it is dereferenced right below.
    tip = getIntent().getStringExtra("tip");
    faqTip.setText(tip);
    // Only this exact text picks the common-question endpoint; any other tip loads the
    // instructions endpoint.
    if (tip.equals("常见问题")) {
      url = "https://api.example/customersv2/get_common_question";
    } else {
      url = "https://api.example/customersv2/get_deiver_instructions";
    }

    creatAdapter();
  }

  @OnClick(R.id.faq_back) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.faq_back:
        this.finish();
        break;
    }
  }

  private void creatAdapter() {
    adapter = new MyBaseAdapter<FAQ>(FAQActivity.this, R.layout.faq_activity_item, list) {
      @Override
      protected void initialData(final int position, View converView, ViewGroup viewgroup) {
        TextView faq_item_quest = converView.findViewById(R.id.faq_item_quest);

        FAQ faq = getItem(position);
        String title = faq.getTitle();
        final String content_url = faq.getContent_url();

        faq_item_quest.setText(title);
        // The listener is reset on every bind, so a recycled row opens the url of the item it now
        // shows, captured in the final content_url.
        faq_item_quest.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ActivityJumpControl.getInstance(activity).gotoWebViewActivity(tip, content_url);
          }
        });
      }
    };
    faqListview.setAdapter(adapter);
    get_common_question();
  }

  private void get_common_question() {
    if(!NetworkUtil.isNetAvailable(context)){
      showMessage(getResources().getString(R.string.httperr));
    }else {
      RequestParams params = new RequestParams(this);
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
            LogUtil.showELog(TAG, "获取常见问题" + obj.toString());
            // This endpoint marks success with "pass" and returns the array under
            // "common_question", unlike the "1"/"msg" pattern of the other screens.
            if (obj.getString("result").equals("pass")) {
              list = JSON.parseArray(obj.getString("common_question"), FAQ.class);
              if (list != null && list.size() > 0) {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
              } else {
                // With nothing to show, the screen informs the user and then closes itself.
                nomess("暂无信息");
              }
            } else {
              String message = obj.getString("message");
              nomess(message);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getResources().getString(R.string.jsonerr));
          }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
          // A network failure only shows a message; the screen stays open, unlike the empty-data
          // case.
          showMessage(getResources().getString(R.string.httperr));
        }

        @Override
        public void onFinish() {
        }
      });
    }
  }

  // 提示后延时关闭页面
  private void nomess(String message) {
    // The 600 ms delay lets the message appear before finish; the Handler posts to the looper of
    // the thread that built it, here the UI thread.
    showMessage(message);
    final Handler hd = new Handler();
    hd.postDelayed(new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    }, 600);
  }
}
