/*
 * Lists the evaluations a driver has received, with pull-to-refresh and load-more paging against
 * the my_comments endpoint. initDatas reads the stored driver_id, wires both swipe listeners and
 * builds the adapter, which starts the first fetch. getmy_comments asks for page 0 and replaces
 * the list, while getmore asks for page_num + 1 and appends to it. The onrefreshing flag holds
 * back load-more until a refresh has delivered rows, so pages are only appended to a filled first
 * page.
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
import com.vellalor.driver.entity.MyEvaluation;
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

public class EvaluationActivity extends BaseActivity {

  @BindView(R.id.evaluation_listview) ListView evaluationListview;
  @BindView(R.id.evaluation_swipe_ly) RefreshLayout evaluationSwipeLy;
  /**
   * Read once in initDatas and sent with every page request.
   */
  private String driver_id = "";
  private MyBaseAdapter<MyEvaluation> adapter;
  /**
   * Shared with the adapter; a refresh swaps in a freshly parsed list, while load-more appends to
   * the current one.
   */
  private List<MyEvaluation> list = new ArrayList<>();
  /**
   * Last page successfully requested: reset to 0 on refresh, raised by one after each load-more
   * response carrying data.
   */
  private int page_num = 0;
  /**
   * Starts true so load-more is blocked before the first refresh succeeds; it goes false only when
   * a refresh returns at least one evaluation.
   */
  private boolean onrefreshing = true;

  @Override
  protected int bindLayout() {
    return R.layout.evaluation_activity;
  }

  @Override
  protected void initDatas(Bundle savedInstanceState) {
    driver_id = FutileUtils.getValue(context, "driver_id");

    evaluationSwipeLy.setDistanceToTriggerSync(100);
    evaluationSwipeLy.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            getmy_comments();
          }
        });

    evaluationSwipeLy.setOnLoadListener(
        new RefreshLayout.OnLoadListener() {
          @Override
          public void onLoad() {
            if (!onrefreshing) {//刷新成功后才能加载更多
              getmore();
            } else {
              // When load-more is refused the loading indicator must still be cleared, or it stays
              // visible.
              evaluationSwipeLy.setLoading(false);
            }
          }
        });

    creatAdapter();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Redraws rows on return to the screen, but only once data has been loaded.
    if(list!=null&&list.size()>0){
      adapter.notifyDataSetChanged();
    }
  }

  @OnClick({R.id.evaluation_back}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.evaluation_back:
        finish();
        break;
    }
  }

  private void creatAdapter() {
    // Each row shows the date, the text, and a star rating drawn into the LinearLayout by
    // FutileUtils.getXingji.
    adapter = new MyBaseAdapter<MyEvaluation>(EvaluationActivity.this, R.layout.evaluation_activity_item, list) {
      @Override
      protected void initialData(final int position, View converView, ViewGroup viewgroup) {
        LinearLayout evaluateitem_level = converView.findViewById(R.id.driver_startsll);
        TextView evaluateitem_content = converView.findViewById(R.id.evaluateitem_content);
        TextView evaluateitem_dateTime = converView.findViewById(R.id.evaluateitem_dateTime);

        MyEvaluation myEvaluation = getItem(position);
        evaluateitem_dateTime.setText(myEvaluation.getCreated_at());
        evaluateitem_content.setText(myEvaluation.getContent());
        FutileUtils.getXingji(evaluateitem_level,myEvaluation.getStars());
      }
    };
    evaluationListview.setAdapter(adapter);
    // The first fetch runs as soon as the adapter is attached, with no pull needed.
    getmy_comments();
  }

  //获取我的评价
  private void getmy_comments() {
    // Offline, no request and no onFinish callback happen, so the spinner is stopped here.
    if(!NetworkUtil.isNetAvailable(context)){
      showMessage(getResources().getString(R.string.httperr));
      evaluationSwipeLy.setRefreshing(false);
    }else {
      // Set before sending so a load-more during the request is refused; page_num goes back to 0
      // for the new first page.
      onrefreshing = true;
      page_num = 0;
      RequestParams params = new RequestParams(this);
      params.addFormDataPart("driver_id", driver_id);
      params.addFormDataPart("page_number", "0");
      params.addFormDataPart("appname", "快帮助手");
      params.addFormDataPart("company", Constants.ComPany);
      HttpRequest.post("https://api.example/drivers/my_comments", params, new BaseHttpRequestCallback<String>() {

        @Override
        public void onStart() {
        }

        @Override
        protected void onSuccess(String jsonresult) {
          try {
            JSONObject obj = new JSONObject(jsonresult);
            LogUtil.showELog(TAG, "我的评价" + obj.toString());
            if (obj.getString("result").equals("1")) {
              String comments = obj.getString("comments");
              // Length > 2 treats an empty JSON array "[]" (two characters) as no evaluations,
              // showing the same notice as a failed result.
              if (comments.length() > 2) {
                // The field is replaced with the parsed list and handed to the adapter, so both
                // keep referring to the same list.
                list = JSON.parseArray(comments, MyEvaluation.class);

                if (list != null && list.size() > 0) {
                  adapter.setList(list);
                  adapter.notifyDataSetChanged();
                  onrefreshing = false;
                } else {
                  showMessage(getResources().getString(R.string.noevaluation));
                }
              } else {
                showMessage(getResources().getString(R.string.noevaluation));
              }
            } else {
              showMessage(getResources().getString(R.string.noevaluation));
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
          // Runs after success or failure, so the refresh spinner always stops.
          evaluationSwipeLy.setRefreshing(false);
        }
      });
    }
  }

  private void getmore() {
    if(!NetworkUtil.isNetAvailable(context)){
      showMessage(getResources().getString(R.string.httperr));
      evaluationSwipeLy.setLoading(false);
    }else {
      RequestParams params = new RequestParams(this);
      params.addFormDataPart("driver_id", driver_id);
      // Example: with page_num 0 the request sends "1"; a response with data raises page_num to 1,
      // and the next load-more sends "2".
      params.addFormDataPart("page_number", (page_num + 1) + "");
      params.addFormDataPart("appname", "快帮助手");
      params.addFormDataPart("company", Constants.ComPany);
      HttpRequest.post("https://api.example/drivers/my_comments", params, new BaseHttpRequestCallback<String>() {

        @Override
        public void onStart() {
        }

        @Override
        protected void onSuccess(String jsonresult) {
          try {
            JSONObject obj = new JSONObject(jsonresult);
            LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
            if (obj.getString("result").equals("1")) {
              String comments = obj.getString("comments");

              if (comments.length() > 2) {
                List<MyEvaluation> newList = JSON.parseArray(comments, MyEvaluation.class);
                // Rows are appended only if the list already holds some; page_num still advances
                // in either case.
                if (list != null && list.size() > 0) {
                  list.addAll(newList);
                  adapter.setList(list);
                  adapter.notifyDataSetChanged();
                }
                page_num++;
              } else {
                // An empty page or a non-"1" result shows the server's "msg" text.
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

        // A network failure is silent here; onFinish still clears the loading indicator.
        @Override
        public void onFailure(int errorCode, String msg) {
        }

        @Override
        public void onFinish() {
          evaluationSwipeLy.setLoading(false);
        }
      });
    }
  }
}
