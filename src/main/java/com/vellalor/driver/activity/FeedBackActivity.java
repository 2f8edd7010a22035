/*
 * Lets a driver type feedback of up to 120 characters under a live counter and posts it, with the
 * stored driver_id, to the feedback endpoint. Submit trims the text and stops empty input with a
 * dialog. A "1" result shows a dialog whose button closes the screen; any other result shows the
 * server's "msg". The loading view spans from onStart to onFinish.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

  @BindView(R.id.edit_feedback) EditText editFeedback;
  @BindView(R.id.feedback_textnum) TextView feedbackTextnum;
  private String driver_id = "";

  @Override
  protected int bindLayout() {
    return R.layout.feedback_activity;
  }

  @Override
  protected void initDatas(Bundle savedInstanceState) {
    driver_id = FutileUtils.getValue(context, "driver_id");

    // FutileUtils.getFeedInput filters input first, then the length filter caps the text at 120,
    // the same limit the counter shows.
    editFeedback.setFilters(new InputFilter[] { FutileUtils.getFeedInput(), new InputFilter.LengthFilter(120) });
    editFeedback.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Example: after typing 15 characters the counter reads "15/120"; deletions update it too.
        feedbackTextnum.setText(editable.length() + "/120");
      }
    });
  }

  @OnClick({ R.id.feedback_back, R.id.feedback_yes, R.id.feedback_call }) public void onViewClicked(View view) {
    // The keyboard is hidden for every bound click before the switch runs.
    showKeyboard(false);
    switch (view.getId()) {
      case R.id.feedback_back:
        this.finish();
        break;
      case R.id.feedback_yes:
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and gets the
        // warning dialog.
        String fb = editFeedback.getText().toString().trim();
        if (fb.equals("")) {
          dialogdefault("温馨提示", "内容不能为空!", "知道了", "", null, null);
        } else {
          feedback(fb);
        }
        break;
    }
  }

  private void feedback(String content) {
    if(!NetworkUtil.isNetAvailable(context)){
      showMessage(getResources().getString(R.string.httperr));
    }else {
      RequestParams params = new RequestParams(this);
      params.addFormDataPart("driver_id", driver_id);
      params.addFormDataPart("content", content);
      params.addFormDataPart("appname", "快帮助手");
      params.addFormDataPart("company", Constants.ComPany);
      HttpRequest.post("https://api.example/drivers/feedback", params, new BaseHttpRequestCallback<String>() {

        @Override
        public void onStart() {
          // The loading view opened here is closed in onFinish, which follows success or failure.
          showloading();
        }

        @Override
        protected void onSuccess(String jsonresult) {
          try {
            JSONObject obj = new JSONObject(jsonresult);
            LogUtil.showELog(TAG, "意见反馈>>>" + obj.toString());
            if (obj.getString("result").equals("1")) {
              // The screen closes only when the user presses the dialog's button, so the thank-you
              // is seen first.
              dialogdefault("温馨提示", "反馈已提交,谢谢！", "知道了", "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  finish();
                }
              }, null);
            } else {
              // A rejected submission keeps the screen and the typed text, showing the server's
              // reason.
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
          // Network failure leaves the text in place so the user can retry.
          showMessage(getResources().getString(R.string.httperr));
        }

        @Override
        public void onFinish() {
          dismissloading();
        }
      });
    }
  }
}
