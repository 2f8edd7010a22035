/*
 * Captures one kind of driver document photo and hands the saved file paths back to the calling
 * screen: a head photo, both sides of an ID card, or both sides of a driving licence, chosen by
 * the "actiontype" extra. Tapping a slot asks for the camera permission, records which slot in
 * photorequest, and starts PhotoUtils.takePhoto with a fixed file name. onActivityResult then runs
 * in two rounds. Request code 3 shrinks and resaves the shot and opens the cropper, and request
 * code 5 shows the cropped bitmap, saves it and keeps its path. The OK button returns only the
 * paths for the current actiontype in a RESULT_OK intent.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.PhotoUtils;

public class UpPhotoActivity extends BaseActivity {
    @BindView(R.id.upphoto_userhead)
    RelativeLayout upphotoUserhead;
    @BindView(R.id.upphoto_idcardzm)
    RelativeLayout upphotoIdcardzm;
    @BindView(R.id.upphoto_idcardbm)
    RelativeLayout upphotoIdcardbm;
    @BindView(R.id.upphoto_drivercardzm)
    RelativeLayout upphotoDrivercardzm;
    @BindView(R.id.upphoto_drivercardbm)
    RelativeLayout upphotoDrivercardbm;
    @BindView(R.id.upphoto_userheadiv)
    ImageView upphotoUserheadiv;
    @BindView(R.id.upphoto_userheadplus)
    ImageView upphotoUserheadplus;
    @BindView(R.id.upphoto_uppersoniv)
    ImageView upphotoUppersoniv;
    @BindView(R.id.upphoto_uppersonplus)
    ImageView upphotoUppersonplus;
    @BindView(R.id.upphoto_uppersonbmplus)
    ImageView upphotoUppersonbmplus;
    @BindView(R.id.upphoto_uppersonbackiv)
    ImageView upphotoUppersonbackiv;
    @BindView(R.id.upphoto_drivercardiv)
    ImageView upphotoDrivercardiv;
    @BindView(R.id.upphoto_drivercardplus)
    ImageView upphotoDrivercardplus;
    @BindView(R.id.upphoto_drivercardbmiv)
    ImageView upphotoDrivercardbmiv;
    @BindView(R.id.upphoto_drivercardbmplus)
    ImageView upphotoDrivercardbmplus;
    @BindView(R.id.upphoto_tip)
    TextView upphotoTip;
    /**
     * Decides both which slots are visible and which keys the OK button returns.
     */
    private String actiontype = "";
    /**
     * Each path stays "" until a crop for its slot has been saved, so pressing OK without taking
     * that photo returns "" for it.
     */
    private String headpath = "";
    private String idcardzmpath = "";
    private String idcardbmpath = "";
    private String dricardzmpath = "";
    private String dricardbmpath = "";

    /**
     * Slot code "1" to "5" that links a tap to the two later results, which are matched by this
     * field rather than by the returned intent. It is one field, so the most recently tapped slot
     * wins.
     */
    private String photorequest = "";

    @Override
    protected int bindLayout() {
        return R.layout.upphoto_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The intent must carry "actiontype": a switch on a null String throws
        // NullPointerException. Any value other than the two named ones shows the head-photo slot.
        actiontype = getIntent().getStringExtra("actiontype");
        switch (actiontype) {
            case "dricardphoto":
                upphotoTip.setText("上传驾驶证");
                upphotoDrivercardzm.setVisibility(View.VISIBLE);
                upphotoDrivercardbm.setVisibility(View.VISIBLE);
                break;
            case "idrphoto":
                upphotoTip.setText("上传身份证");
                upphotoIdcardzm.setVisibility(View.VISIBLE);
                upphotoIdcardbm.setVisibility(View.VISIBLE);
                break;
            default:
                upphotoTip.setText("上传头像");
                upphotoUserhead.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.upphoto_back, R.id.upphoto_ok, R.id.upphoto_userhead, R.id.upphoto_idcardzm, R.id.upphoto_idcardbm, R.id.upphoto_drivercardzm, R.id.upphoto_drivercardbm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upphoto_back:
                finish();
                break;
            case R.id.upphoto_ok:
                // Builds the reply for the caller. The keys depend on actiontype, so the caller
                // has to read the same keys it asked for.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (actiontype) {
                    case "dricardphoto":
                        bundle.putString("dricardzmpath", dricardzmpath);
                        bundle.putString("dricardbmpath", dricardbmpath);
                        break;
                    case "idrphoto":
                        bundle.putString("idcardzmpath", idcardzmpath);
                        bundle.putString("idcardbmpath", idcardbmpath);
                        break;
                    default:
                        bundle.putString("headpath", headpath);
                        LogUtil.showELog(TAG, headpath);
                        break;
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.upphoto_userhead:
                // photorequest is set only once permission is granted, so a denied request leaves
                // the previous slot code in place.
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "1";
                            // This file name must match the one chosen for code "1" in the
                            // request-code-3 branch of onActivityResult, or the photo would be
                            // looked up under another name.
                            PhotoUtils.takePhoto(activity, "userhead.png");
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_idcardzm:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "2";
                            PhotoUtils.takePhoto(activity, "idcard1.png");
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_idcardbm:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "3";
                            PhotoUtils.takePhoto(activity, "idcard2.png");
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_drivercardzm:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "4";
                            PhotoUtils.takePhoto(activity, "drivercard1.png");
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_drivercardbm:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "5";
                            PhotoUtils.takePhoto(activity, "drivercard2.png");
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or cropper result changes nothing: no path, image or slot code is
        // touched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken: shrink and save it, then start cropping
                case 3:
                    // Maps the slot code back to the same file names the click handler passed to
                    // takePhoto; an unknown or empty code leaves "" and the branch does nothing.
                    String filename = "";
                    switch (photorequest) {
                        case "1":
                            filename = "userhead.png";
                            break;
                        case "2":
                            filename = "idcard1.png";
                            break;
                        case "3":
                            filename = "idcard2.png";
                            break;
                        case "4":
                            filename = "drivercard1.png";
                            break;
                        case "5":
                            filename = "drivercard2.png";
                            break;
                    }
                    if (!filename.equals("")) {
                        // Reads the photo's path, decodes it through getBitmapOption with option
                        // 3, and writes it back under the same name before cropping, so the
                        // cropper works on this resaved file.
                        String picpath = PhotoUtils.getPhotoPath(filename, 1);
                        Bitmap bitmap = PhotoUtils.getBitmapOption(picpath, 3);
                        PhotoUtils.saveBitmapFile(bitmap, filename, 1);
                        Uri cuturl = PhotoUtils.onInitCutPhoneResult(activity, requestCode, resultCode, data, filename);
                        // Requests a crop with output size 300 by 185, whose result comes back as
                        // request code 5.
                        PhotoUtils.crop(activity, cuturl, 300, 185);
                    }
                    break;
                // cropped image returned
                case 5:
                    // Both null checks matter: a cropper reply without extras leaves the slot's
                    // preview and path unchanged.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The cropped image comes back as the "data" extra.
                            Bitmap bitmap = bundle.getParcelable("data");
                            switch (photorequest) {
                                case "1":
                                    // Each case shows the crop, hides that slot's plus icon and
                                    // stores the path returned by saveBitmapFile with flag 0,
                                    // which the OK button later returns.
                                    upphotoUserheadiv.setImageBitmap(bitmap);
                                    upphotoUserheadplus.setVisibility(View.GONE);
                                    headpath = PhotoUtils.saveBitmapFile(bitmap, "userhead.png", 0);
                                    LogUtil.showELog(TAG, "headpath>>" + headpath);
                                    break;
                                case "2":
                                    upphotoUppersoniv.setImageBitmap(bitmap);
                                    upphotoUppersonplus.setVisibility(View.GONE);
                                    idcardzmpath = PhotoUtils.saveBitmapFile(bitmap, "idcard1.png", 0);
                                    break;
                                case "3":
                                    upphotoUppersonbackiv.setImageBitmap(bitmap);
                                    upphotoUppersonbmplus.setVisibility(View.GONE);
                                    idcardbmpath = PhotoUtils.saveBitmapFile(bitmap, "idcard2.png", 0);
                                    break;
                                case "4":
                                    upphotoDrivercardiv.setImageBitmap(bitmap);
                                    upphotoDrivercardplus.setVisibility(View.GONE);
                                    dricardzmpath = PhotoUtils.saveBitmapFile(bitmap, "drivercard1.png", 0);
                                    break;
                                case "5":
                                    upphotoDrivercardbmiv.setImageBitmap(bitmap);
                                    upphotoDrivercardbmplus.setVisibility(View.GONE);
                                    dricardbmpath = PhotoUtils.saveBitmapFile(bitmap, "drivercard2.png", 0);
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
