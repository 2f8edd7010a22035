/*
 * Lets a driver type an order number and upload that order's two local text files, a kilometre
 * file and a trajectory file kept in the driverTraction folder on external storage. The click
 * handler checks the input and calls UpFile, which builds both paths and replaces a missing one
 * with the sentinel "0". uploadkmfile posts the kilometre file and, on a "pass" reply, deletes it
 * and chains into uploadtrajfile. uploadtrajfile posts the trajectory file the same way and closes
 * the screen on success. One loading dialog spans the whole chain: uploadkmfile opens it, and
 * whichever step ends the chain closes it.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.autonavi.amap.mapcore.FileUtil;
import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpOrdFileActivity extends BaseActivity {
    @BindView(R.id.upfile_id)
    EditText upfileId;
    private String driver_id = "";

    @Override
    protected int bindLayout() {
        return R.layout.upordfile_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.uplogfile_back, R.id.upfile_ok, R.id.upfile_cancel})
    public void onViewClicked(View view) {
        // Hides the soft keyboard first, whichever of the three buttons was tapped.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.uplogfile_back:
                finish();
                break;
            case R.id.upfile_ok:
                // Trimming makes an input of only spaces count as empty, so it is rejected here
                // instead of producing file names with blanks in them.
                String orid = upfileId.getText().toString().trim();
                if (orid.equals("")) {
                    showMessage("请输入订单单号");
                } else {
                    UpFile(orid);
                }
                break;
            // Cancel does nothing beyond the keyboard hiding above.
            case R.id.upfile_cancel:
                break;
        }
    }

    /**
     * Resolves the two file paths for the order and decides which of them can be sent, using "0"
     * in place of a path whose file is absent.
     */
    private void UpFile(String order_id) {
        if (order_id != null) {
            String trajfile = Environment.getExternalStorageDirectory() + "/driverTraction/轨迹" + order_id + ".txt";
            String kmfile = Environment.getExternalStorageDirectory() + "/driverTraction/公里数" + order_id + ".txt";
            // A result of "0" from FileUtils.IsExist is treated as a missing file; with both files
            // missing the method stops here, before any network check or loading dialog.
            if (FileUtils.IsExist(trajfile).equals("0") && FileUtils.IsExist(kmfile).equals("0")) {
                showMessage("文件不存在。");
            } else {
                // With one file missing, a warning is shown and the path becomes "0" so the upload
                // chain skips it. For example, if order 123 has only a trajectory file, kmfile
                // becomes "0" and uploadkmfile passes straight on to uploadtrajfile.
                if (FileUtils.IsExist(kmfile).equals("0")) {
                    showMessage("公里数文件不存在。");
                    kmfile = "0";
                }
                if (FileUtils.IsExist(trajfile).equals("0")) {
                    showMessage("轨迹文件不存在。");
                    trajfile = "0";
                }
                uploadkmfile(kmfile, trajfile);
            }
        } else {
            showMessage("订单单号不能为空");
        }
    }

    /**
     * First link of the chain: sends the kilometre file, or goes directly to the trajectory step
     * when kmfile is "0".
     */
    private void uploadkmfile(final String kmfile, final String trajfile) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The dialog is shown only after the network check passes, so every later way out must
            // dismiss it.
            showloading("上传中...");
            if (kmfile.equals("0")) {
                uploadtrajfile(trajfile);
            } else {
                RequestParams params = new RequestParams(UpOrdFileActivity.this);
                // Both uploads send the same three form fields to the same endpoint; only the
                // attached file differs.
                params.addFormDataPart("userfile", new File(kmfile));
                params.addFormDataPart("appname", "快帮助手");
                params.addFormDataPart("company", Constants.ComPany);

                HttpRequest.post("https://adminv3.driver-backend.example/orders/upload_trace_file", params, new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonresult);
                            // Only a "result" of "pass" counts as success. A failed delete is just
                            // logged, so the trajectory upload still runs even if the local
                            // kilometre file remains.
                            if (jsonObject.getString("result").equals("pass")) {
                                try {
                                    FileUtil.deleteFile(new File(kmfile));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The loading dialog stays up here and is closed by the trajectory
                                // step.
                                uploadtrajfile(trajfile);
                            } else {
                                showMessage("上传文件失败！");
                                dismissloading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getResources().getString(R.string.jsonerr));
                            dismissloading();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    // Left empty so the dialog carries over into uploadtrajfile; the rejection,
                    // parse-error and failure paths here dismiss it themselves.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showMessage(getResources().getString(R.string.httperr));
                        dismissloading();
                    }
                });
            }
        }
    }

    /**
     * Second link of the chain: it checks the network again, because it can be reached straight
     * from uploadkmfile or from the kilometre upload's success callback.
     */
    private void uploadtrajfile(final String trajfile) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            dismissloading();
        } else {
            // "0" means there is no trajectory file to send, so the chain ends here. This is also
            // where a kilometre-only upload finishes.
            if (trajfile.equals("0")) {
                dismissloading();
                finish();
            } else {
                RequestParams params = new RequestParams(UpOrdFileActivity.this);
                params.addFormDataPart("userfile", new File(trajfile));
                params.addFormDataPart("appname", "快帮助手");
                params.addFormDataPart("company", Constants.ComPany);

                HttpRequest.post("https://adminv3.driver-backend.example/orders/upload_trace_file", params, new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonresult);
                            if (jsonObject.getString("result").equals("pass")) {
                                try {
                                    FileUtil.deleteFile(new File(trajfile));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The server's own "msg" text is shown as the success message
                                // before the screen closes.
                                showMessage(jsonObject.getString("msg"));
                                finish();
                            } else {
                                showMessage("上传文件失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getResources().getString(R.string.jsonerr));
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    // Runs after success, rejection, parse error and failure alike, so this one
                    // call ends the dialog on every path of this request.
                    @Override
                    public void onFinish() {
                        dismissloading();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showMessage(getResources().getString(R.string.httperr));
                    }
                });
            }
        }
    }
}
