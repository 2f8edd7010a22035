/*
 * Shows one of three panels of the driver's profile screen, chosen by the intent's actiontype
 * extra: personal info, account, or the manual for any other value. initDatas picks the panel,
 * stores the three shared intent extras into the fields that panel uses, and reads the withdrawal
 * setting from the saved login JSON. onViewClicked later passes those fields on through
 * ActivityJumpControl. A field not filled by the open panel keeps its initial empty string, so any
 * screen reached from another panel receives blanks.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.FutileUtils;

public class MyInforActivity extends BaseActivity {


    @BindView(R.id.myinfor_tip)
    TextView myinforTip;
    @BindView(R.id.myinfor_version)
    TextView myinforVersion;
    @BindView(R.id.myinfor_ll)
    LinearLayout myinforLl;
    @BindView(R.id.manual_ll)
    LinearLayout manualLl;
    @BindView(R.id.account_ll)
    LinearLayout accountLl;
    @BindView(R.id.myinfor_income_new)
    TextView driver_incom;
    /**
     * name, head and mobile are filled only in the myinfor panel; wechat_pay, alipay and
     * mini_charge are filled only in the account panel. They are passed to the income,
     * change-password and recharge screens.
     */
    private String name = "";
    private String head = "";
    private String mobile = "";
    private String wechat_pay = "";
    private String alipay = "";
    private String mini_charge = "";
    private String actiontype = "";
    /**
     * Copied from the saved login UserInfo. The value "0" makes the withdrawal button show a
     * notice; any other value opens the withdrawal screen.
     */
    private String driver_withdraw_model = "0";

    @Override
    protected int bindLayout() {
        return R.layout.myinfor_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        actiontype = getIntent().getStringExtra("actiontype");
        if ("快帮助手".equals("人人代驾")) {
            driver_incom.setVisibility(View.VISIBLE);
        }
        // The login JSON is read from FutileUtils under the key json and parsed each time this
        // screen opens, so the withdrawal setting follows the last saved login.
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        driver_withdraw_model = userInfo.getDriver_withdraw_model();
        // A Java switch on a String throws NullPointerException when the value is null, so callers
        // must put actiontype in the intent.
        switch (actiontype) {
            case "myinfor":
                myinforTip.setText("个人信息");
                // The extras wxorname, aliorhead and miniormob are shared by two panels: here they
                // fill name, head and mobile, while the account branch reads the same keys into
                // wechat_pay, alipay and mini_charge.
                name = getIntent().getStringExtra("wxorname");
                head = getIntent().getStringExtra("aliorhead");
                mobile = getIntent().getStringExtra("miniormob");
                myinforLl.setVisibility(View.VISIBLE);
                manualLl.setVisibility(View.GONE);
                accountLl.setVisibility(View.GONE);
                // The version label is a fixed string, not read from the installed package, so it
                // changes only when this line changes.
                myinforVersion.setText("5.3.7");
                break;
            case "account":
                myinforTip.setText("账户");
                wechat_pay = getIntent().getStringExtra("wxorname");
                alipay = getIntent().getStringExtra("aliorhead");
                mini_charge = getIntent().getStringExtra("miniormob");
                myinforLl.setVisibility(View.GONE);
                manualLl.setVisibility(View.GONE);
                accountLl.setVisibility(View.VISIBLE);
                break;
            default:
                myinforTip.setText("使用手册");
                myinforLl.setVisibility(View.GONE);
                manualLl.setVisibility(View.VISIBLE);
                accountLl.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.myinfor_back, R.id.myinfor_income, R.id.myinfor_award,
            R.id.myinfor_changepass, R.id.manual_problem, R.id.myinfor_evaluate, R.id.account_rechargeup
            , R.id.account_withdrawal, R.id.manual_tutorial,R.id.myinfor_income_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myinfor_income_new:
                startActivity(new Intent(this,NewIncomAct.class));
                break;
            case R.id.myinfor_back:
                finish();
                break;
            case R.id.myinfor_evaluate:
                ActivityJumpControl.getInstance(activity).gotoEvaluationActivity();
                break;
            case R.id.myinfor_income:
                // name and head are set only in the myinfor panel; from any other panel the income
                // screen receives empty strings.
                ActivityJumpControl.getInstance(activity).gotoMyIncomeActivity(name, head);
                break;
            case R.id.myinfor_award:
                ActivityJumpControl.getInstance(activity).gotoAwardActivity();
                break;
            case R.id.myinfor_changepass:
                ActivityJumpControl.getInstance(activity).gotoChangePassActivity(mobile);
                break;
            case R.id.manual_problem:
                ActivityJumpControl.getInstance(activity).gotoFAQActivity("常见问题");
                break;
            case R.id.manual_tutorial:
                ActivityJumpControl.getInstance(activity).gotoFAQActivity("使用手册");
                break;
            case R.id.account_rechargeup:
                // Recharge receives the three account extras, while the withdrawal branch below
                // passes empty strings in their place.
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay, mini_charge);
                break;
            case R.id.account_withdrawal:
                // With driver_withdraw_model "0", only a notice is shown. For example, a login
                // saved with "1" goes straight to the recharge screen in withdrawal mode.
                if (driver_withdraw_model.equals("0")) {
                    showMessage("未开启提现功能,请联系管理员!");
                } else {
                    ActivityJumpControl.getInstance(activity).gotoRechargeActivity("withdrawal", "", "", "");
                }
                break;
            default:
                break;
        }
    }
}
