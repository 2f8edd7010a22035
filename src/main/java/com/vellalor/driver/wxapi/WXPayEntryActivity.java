/*
 * Receives the WeChat open SDK's callback intents, and handleIntent parses them into calls to
 * onReq or onResp on this activity. onResp records a successful payment in a static flag and
 * closes the page whatever the outcome.
 */
package com.vellalor.driver.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.LogUtil;

/**
 * 微信支付结果回调页面，支付成功时置 Constants.wxpayok，充值页面 onResume 时读取
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected int bindLayout() {
        return R.layout.wxpay_entry;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, Constants.WxAppid);
        //不是微信回调的 intent 时直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new callback. The api
        // field must already exist from initDatas.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.showDLog(TAG, "微信支付结果>>" + resp.errCode);
        // Only a pay response with ERR_OK sets the flag; failures and cancels leave it as it was.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Constants.wxpayok = true;
        }
        finish();
    }
}
