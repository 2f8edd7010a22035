/*
 * Walks the registration form from the login screen under Robolectric. Photos are taken through
 * the photo screen with the camera and crop results supplied by hand, and each result is handed
 * back to the register screen. The first test fills the form, submits it, and checks the stored
 * driver row and its five upload rows. The second test changes one field at a time and checks the
 * toast after each submit, ending with no driver stored.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.LoginActivity;
import com.vellalor.driver.activity.RegisterActivity;
import com.vellalor.driver.activity.UpPhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Year;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    @Test
    public void registerStoresAPendingDriverWithFivePhotos() throws Exception {
        RegisterActivity reg = openRegister();
        // The head photo has one slot, while the ID card and driving licence have two each, giving
        // the five photos checked below.
        takePhotos(reg, R.id.register_userphoto, R.id.register_userphotoiv, R.id.upphoto_userhead);
        takePhotos(reg, R.id.register_idrphoto, R.id.register_idrphotoiv, R.id.upphoto_idcardzm, R.id.upphoto_idcardbm);
        takePhotos(reg, R.id.register_dricardphoto, R.id.register_dricardphotoiv, R.id.upphoto_drivercardzm, R.id.upphoto_drivercardbm);
        type(reg, R.id.register_name, "王小明");
        type(reg, R.id.register_phone, "13800000009");
        type(reg, R.id.register_idcardnum, "110101199003071233");
        type(reg, R.id.register_driving, "5");
        // After register_freetime is clicked, the stored is_full_time is 0.
        click(reg, R.id.register_freetime);
        click(reg, R.id.register_submit);
        clickDialog("好的");
        assertTrue(reg.isFinishing());
        JSONObject d = row("drivers", "mobile", "13800000009");
        assertEquals("0", d.getString("status"));
        assertEquals("0", d.getString("is_full_time"));
        // Age is the current year minus 1990, the birth year inside the typed ID number.
        assertEquals(String.valueOf(Year.now().getValue() - 1990), d.getString("age"));
        String[][] photos = {{"userfile", "userhead.png"}, {"userfile_identification", "idcard1.png"},
                {"userfile_identification_bak", "idcard2.png"}, {"userfile_certification", "drivercard1.png"},
                {"userfile_certification_bak", "drivercard2.png"}};
        assertEquals(5, d.getJSONObject("photos").size());
        for (String[] p : photos) {
            // Each photo field holds an upload id. The matching upload row must have the expected
            // file name and a non-zero size.
            JSONObject up = row("uploads", "id", d.getJSONObject("photos").getString(p[0]));
            assertEquals(p[1], up.getString("filename"));
            assertTrue(up.getIntValue("size") > 0);
        }
    }

    @Test
    public void registerChecksTheForm() {
        RegisterActivity reg = openRegister();
        // Each row is field, text and expected toast. After typing, the next failing check must be
        // the one shown, so the rows follow the form's check order. For example, age 17 is
        // rejected, 36 passes, and the ID length check comes next; IDs ending 1234 and 1233 differ
        // only in the check digit.
        Object[][] steps = {{R.id.register_name, "", "请输入姓名!"}, {R.id.register_name, "王小明", "请输入有效的电话号码!"},
                {R.id.register_phone, "13800000009", "请输入年龄!"}, {R.id.register_age, "17", "年龄不符合要求!"},
                {R.id.register_age, "36", "身份证号码长度应为18位!"},
                {R.id.register_idcardnum, "110101199003071234", "身份证校验码错误,不是有效的身份证号码!"},
                {R.id.register_idcardnum, "110101199003071233", "请输入驾龄!"},
                {R.id.register_driving, "30", "输入驾龄不符合要求!"}, {R.id.register_driving, "5", "头像文件地址有误,请重新拍摄!"}};
        for (Object[] s : steps) {
            type(reg, (Integer) s[0], (String) s[1]);
            click(reg, R.id.register_submit);
            waitToast((String) s[2]);
        }
        // No driver row for the phone means a failed check stored nothing.
        assertNull(row("drivers", "mobile", "13800000009"));
    }

    private RegisterActivity openRegister() {
        click(launchUntil(LoginActivity.class), R.id.login_register);
        return follow(RegisterActivity.class);
    }

    /** 打开拍照页，每个位置拍照（相机写入照片）、裁剪（返回位图），确定后把结果交回注册页 */
    private void takePhotos(RegisterActivity reg, int button, int checkMark, int... slots) throws Exception {
        click(reg, button);
        ShadowActivity.IntentForResult open = shadowOf(reg).getNextStartedActivityForResult();
        // The photo screen is started from the recorded intent so its result can later be handed
        // back under that intent.
        UpPhotoActivity up = (UpPhotoActivity) start(open.intent);
        for (int slot : slots) {
            click(up, slot);
            Intent camera = shadowOf(up).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera's output path under /driver_photo/ maps to driverPhoto/ on external
            // storage. A 900x555 PNG is written there as the captured photo.
            try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getPath().replaceFirst("/driver_photo/", "driverPhoto/")))) {
                Bitmap.createBitmap(900, 555, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(up).receiveResult(camera, Activity.RESULT_OK, new Intent());
            Intent crop = shadowOf(up).getNextStartedActivityForResult().intent;
            // Crop must ask for outputX 300. Its result is a 300x185 bitmap in the data extra.
            assertEquals(300, crop.getIntExtra("outputX", 0));
            shadowOf(up).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 185, Bitmap.Config.ARGB_8888)));
        }
        click(up, R.id.upphoto_ok);
        // The photo screen's result code and intent are passed back by hand, after which the check
        // mark must be shown.
        shadowOf(reg).receiveResult(open.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertTrue(reg.findViewById(checkMark).isShown());
    }
}
