/*
 * Lets the driver enter a substitute card's number and password, checks them against the server
 * for the current order, and returns the card to the calling activity. The driver id comes from
 * stored preferences and the order id from the launching intent in initDatas. The OK click trims
 * both inputs into fields, rejects blanks, then posts them with a loading dialog. On a result of
 * "1" it packs number, password and returned credits into a DaiJinKa, sets RESULT_OK and finishes;
 * otherwise it shows the server or error message and stays open.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.driver.R;
import com.vellalor.driver.entity.DaiJinKa;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:代金卡界面
 */
public class SubstitutecardActivity extends BaseActivity{

	@BindView(R.id.substitutecard_No)
	EditText substitutecardNo;
	@BindView(R.id.substitutecard_pass)
	EditText substitutecardPass;

	/**
	 * order_id is sent to the server as order_no. It is taken from the "order_id" intent extra and
	 * becomes null if the caller leaves that extra out.
	 */
	private String order_id = "";
	private String driver_id = "";

	/**
	 * Trimmed copies of the inputs, kept in fields because the success callback reads them again
	 * when building the returned card.
	 */
	private String cardNo = "";
	private String cardPass = "";

	@Override
	protected int bindLayout() {
		return R.layout.substitutecard_activity;
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		driver_id = FutileUtils.getValue(context, "driver_id");
		order_id = getIntent().getStringExtra("order_id");
	}

	/**
	 * Back simply closes the screen with no result, so the caller gets RESULT_CANCELED.
	 */
	@OnClick({ R.id.substitutecard_back, R.id.substitutecard_ok})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.substitutecard_back://返回键
				finish();
				break;
			case R.id.substitutecard_ok:
				// The inputs are trimmed first, so an entry of only spaces counts as empty and is
				// rejected by the checks below.
				cardNo = substitutecardNo.getText().toString().trim();
				cardPass = substitutecardPass.getText().toString().trim();
				// The number is checked before the password, so only one message shows at a time.
				// Verification starts only when both are non-empty.
				if (cardNo.equals("")) {
					showMessage("请输入正确的代金卡卡号。");
				}else if (cardPass.equals("")) {
					showMessage("请输入正确的密码。");
				}else{ // 验证代金卡的合法性
					verifycoupon();
				}
				break;
		}
	}

	/**
	 * 验证代金卡
	 */
	private void verifycoupon(){
		// Without a network no request is made and no loading dialog appears; only the network
		// error text is shown.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		}else {
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("coupon_code", cardNo);
			params.addFormDataPart("coupon_secret", cardPass);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("order_no", order_id);
			params.addFormDataPart("appname", "快帮助手");
			params.addFormDataPart("company", Constants.ComPany);
			// The callback runs onStart, then onSuccess or onFailure, then onFinish, so the
			// loading dialog opened here is always closed in onFinish.
			HttpRequest.post("https://adminv3.service.example/drivers/verify_coupon", params, new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(SubstitutecardActivity.this.TAG,"校验代金卡>>>" + obj.toString());
						// Only the string "1" counts as valid. Any other result shows the server's
						// message field, and a reply that has no "result" or "message" key lands
						// in the JSON error branch.
						if (obj.getString("result").equals("1")) {
							// The returned card uses the number and password from the fields as
							// they are when the reply arrives, plus the credits value taken from
							// the reply.
							DaiJinKa d = new DaiJinKa();
							d.setCardNo(cardNo);
							d.setCardPass(cardPass);
							d.setCredits(obj.getString("credits"));

							Bundle b = new Bundle();
							// The caller reads the card back from the result intent under the key
							// "daijinka", so that key and the Serializable DaiJinKa type must stay
							// in step with it.
							b.putSerializable("daijinka", d);
							Intent intent = new Intent();
							intent.putExtras(b);
							setResult(RESULT_OK, intent);
							finish();
						}else {
							showMessage(obj.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					// An HTTP failure shows the same text as having no network. The error code and
					// message are not shown.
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
