/*
 * Cancels an order with a reason, taken either from one of four preset TextViews or from free
 * text. initDatas reads driver_id from storage and order_id from the intent. Selection lives in
 * tvlist, which holds the selected preset, and in reason. The confirm button checks both, then
 * cancelorder posts the cancellation. On success, cancelorder clears the stored current-order
 * state, closes OrderDetActivity if it is open, and finishes.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.WilddogController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CannelOrderActivity extends BaseActivity {
    @BindView(R.id.choose_reason1)
    TextView chooseReason1;
    @BindView(R.id.choose_reason2)
    TextView chooseReason2;
    @BindView(R.id.choose_reason3)
    TextView chooseReason3;
    @BindView(R.id.choose_reason4)
    TextView chooseReason4;
    @BindView(R.id.cannelorder_edit)
    EditText cannelorderEdit;
    private String driver_id="";
    private String order_id="";
    /**
     * Holds the selected preset view. It never holds more than one, because settvsele empties it
     * before adding, and empty means free-text mode.
     */
    private ArrayList<TextView> tvlist= new ArrayList<TextView>();
    /**
     * Text of the selected preset. It is cleared when the edit box is tapped and filled from the
     * box on confirm only when no preset is selected.
     */
    private String reason="";
    @Override
    protected int bindLayout() {
        return R.layout.cannelorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id= FutileUtils.getValue(context,"driver_id");
        order_id=getIntent().getStringExtra("order_id");
    }

    @OnClick({R.id.cannelorder_back, R.id.cannelorder_edit, R.id.choose_reason1, R.id.choose_reason2, R.id.choose_reason3, R.id.choose_reason4, R.id.cannelorder_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cannelorder_back:
                finish();
                break;
            case R.id.cannelorder_ok:
                      // With a preset selected, its text is the reason and anything typed is
                      // ignored.
                      if(tvlist.isEmpty()){
                          reason=cannelorderEdit.getText().toString().trim();
                      }
                      // An empty or whitespace-only reason opens a prompt dialog and sends no
                      // request.
                      if(reason.equals("")){
                          dialogdefault("温馨提示","请输入或选择取消订单原因","知道了","",null,null);
                      }else{
                          cancelorder();
                      }
                break;
            case R.id.cannelorder_edit:
                // Clearing reason and calling settvsele(null) switches to free-text mode, so
                // confirm reads the typed text.
                reason="";
                cannelorderEdit.requestFocus();
                cannelorderEdit.setSelected(true);
                cannelorderEdit.setEnabled(true);
                cannelorderEdit.setFocusable(true);
                cannelorderEdit.setFocusableInTouchMode(true);
                chooseReason1.setFocusable(false);
                chooseReason2.setFocusable(false);
                chooseReason3.setFocusable(false);
                chooseReason4.setFocusable(false);
                settvsele(null);
                break;
            case R.id.choose_reason1:
                settvsele(chooseReason1);
                break;
            case R.id.choose_reason2:
                settvsele(chooseReason2);
                break;
            case R.id.choose_reason3:
                settvsele(chooseReason3);
                break;
            case R.id.choose_reason4:
                settvsele(chooseReason4);
                break;
        }
    }
    /**
     * Deselects the previous preset, then selects tv. With tvlist holding at most one view, the
     * first pass removes it and the loop ends. Passing null only deselects.
     */
    private  void settvsele(TextView tv){
        for (int i=0;i<tvlist.size();i++){
            TextView  tv1=tvlist.remove(i);
            tv1.setSelected(false);
        }

        if(tv!=null){
            // Choosing a preset hides the keyboard left open by the edit box.
            showKeyboard(false);
            reason=tv.getText().toString().trim();
            tv.setSelected(true);
            tvlist.add(tv);
        }
    }
    /**
     * Posts the cancellation with the chosen reason. The loading view shows from onStart until
     * onFinish, whether the request succeeds or fails.
     */
    private void cancelorder(){
        RequestParams params=new RequestParams(this);
        params.addFormDataPart("driver_id",driver_id);
        params.addFormDataPart("order_id",order_id);
        params.addFormDataPart("reason_of_canel",reason);
        params.addFormDataPart("appname","快帮助手");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://api.rideapp.example/orders/driver_cancel_order", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj=new JSONObject(jsonresult);
                    LogUtil.showELog(TAG,""+obj.toString());

                    String result=obj.getString("result");
                    if(result.equals("1")){
                        try{

                            // Each cleanup step is wrapped on its own, so a failure in one does
                            // not stop the later steps or the finish.
                            WilddogController.getInstance().removecurrentorder(driver_id);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The stored current-order key is specific to each driver: "noworder_id"
                        // followed by driver_id.
                        FutileUtils.romveValue(context,"noworder_id"+driver_id);
                        try {
                            ShareData.UpdateIs_offline(context,"0");
                            ShareData.DeleteOrderData(context,order_id);
                            ShareData.DeleteOrdercurrent(context);
                        }catch (Exception e){
                            LogUtil.showDLog("prompt-OrderDetail",e.getMessage());
                        }

                        // Looks up a live OrderDetActivity and finishes it too. The lookup returns
                        // null when none is open.
                        OrderDetActivity  orderDetActivity= ActivityJumpControl.getActivity(OrderDetActivity.class);
                        if(orderDetActivity!=null){
                            orderDetActivity.finish();
                        }
                        finish();
                    }else{
                        String  message=obj.getString("msg");
                        showMessage(message);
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
                dismissloading();
            }
        });
    }

   /**
    * Showing with no focused view uses toggleSoftInput; showing with focus targets the focused
    * view. Hiding needs a focused view for its window token, so nothing happens without one.
    */
   @Override
   protected void showKeyboard(boolean isShow) {
       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
       if(isShow) {
           if (getCurrentFocus() == null) {
               imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
           } else {
               imm.showSoftInput(getCurrentFocus(), 0);
           }
       }else{
           if(getCurrentFocus()!=null) {
               imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
           }
       }
   }
}
