/*
 * Shows the driver's order counts, commission totals and rank for all time, the current month and
 * today, fetched in one request when the screen is created. initDatas reads driver_id from stored
 * values and the name and head extras from the launching intent, then calls getmy_income. Its
 * callbacks show a loading dialog at start, fill the twelve text views and the avatar on success,
 * and hide the dialog on finish whatever the outcome. The back view only closes the screen.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.vellalor.driver.view.CircleImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收入
 */
public class MyIncomeActivity extends BaseActivity {


    @BindView(R.id.income_paiming)
    TextView incomePaiming;
    @BindView(R.id.income_header)
    CircleImageView incomeHeader;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.income_zpm)
    TextView incomeZpm;
    @BindView(R.id.income_zds)
    TextView incomeZds;
    @BindView(R.id.income_zsr)
    TextView incomeZsr;
    @BindView(R.id.income_yds)
    TextView incomeYds;
    @BindView(R.id.income_ysr)
    TextView incomeYsr;
    @BindView(R.id.income_ypm)
    TextView incomeYpm;
    @BindView(R.id.income_rds)
    TextView incomeRds;
    @BindView(R.id.income_rsr)
    TextView incomeRsr;
    @BindView(R.id.income_rpm)
    TextView incomeRpm;
    private String driver_id = "";
    private String name = "";
    /**
     * Avatar image address passed by the launching intent; an empty value skips image loading.
     */
    private String head = "";

    @Override
    protected int bindLayout() {
        return R.layout.income_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        driver_id = FutileUtils.getValue(context, "driver_id");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");


        getmy_income();
    }


    @OnClick({R.id.income_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.income_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Sends driver_id along with the fixed appname and company fields. Every failure code,
     * including ERROR_RESPONSE_UNKNOWN, shows the network-error message.
     */
    private void getmy_income() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/drivers/my_income", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {

                try {

                    LogUtil.showELog(TAG, "我的排名>>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    // The header shows the all-time index with a "NO." prefix, so an index of 3
                    // reads "NO.3"; incomeZpm repeats the same value. A missing key throws
                    // JSONException at that point: views filled before it keep their new text, the
                    // rest stay unchanged, and the parse-error message is shown.
                    incomePaiming.setText("NO." + obj.getString("index_all"));
                    incomeZpm.setText(obj.getString("index_all"));
                    incomeZds.setText(obj.getString("total_orders_all"));
                    incomeZsr.setText(obj.getString("total_commissions_all"));


                    // This row comes from the keys ending in _month, and the row below from those
                    // ending in _today.
                    incomeYds.setText(obj.getString("total_orders_month"));
                    incomeYsr.setText(obj.getString("total_commissions_month"));
                    incomeYpm.setText(obj.getString("index_month"));

                    incomeRds.setText(obj.getString("total_orders_today"));
                    incomeRsr.setText(obj.getString("total_commissions_today"));
                    incomeRpm.setText(obj.getString("index_today"));
                    // The avatar is loaded only after every figure is set, and only when head is
                    // not empty.
                    if(!head.equals("")){
                        Picasso.with(context).load(head).into(incomeHeader);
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
                // Runs after success or failure, so the dialog shown in onStart is always
                // dismissed.
                dismissloading();
            }
        });
    }

}
