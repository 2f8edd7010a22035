/*
 * 启动命令（不是测试，名字不以 Test 结尾）：在 Robolectric 里先起后端替身，再从 MAIN/LAUNCHER 启动应用，
 * 跟着界面跳转直到首屏稳定，打印当前界面和它显示的文字，把界面截图存到 target/screenshot.png。
 *   mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * 可选 -Dlauncher.account=zhangsan -Dlauncher.password=123456：先像登录成功后那样保存账号、密码和司机 id，
 * 启动页就会自动登录进首页。
 */
package com.vellalor.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.tools.FutileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the screenshot at
 * the end relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before any activity so that requests sent during startup reach the stub.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests so runtime permission checks pass.
        // requestedPermissions is null when the manifest asks for none.
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        String account = System.getProperty("launcher.account", "");
        if (!account.isEmpty()) {
            String driverId = "";
            // Matches the account by login name or mobile number. When several rows match, the
            // last one's id is kept; with no match, the saved id stays empty.
            for (Object o : StubServer.db().getJSONArray("drivers")) {
                JSONObject d = (JSONObject) o;
                if (account.equals(d.getString("account")) || account.equals(d.getString("mobile"))) driverId = d.getString("id");
            }
            FutileUtils.saveValue(app, "account", account);
            FutileUtils.saveValue(app, "password", System.getProperty("launcher.password", ""));
            FutileUtils.saveValue(app, "driver_id", driverId);
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // An explicit component is needed because start() reads the class name from it.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = start(main);
        // 跟着启动的界面走，直到连续几秒没有新界面
        for (int quiet = 0; quiet < 12; quiet++) {
            // quiet counts consecutive settles with no new activity and resets whenever one
            // starts. The loop ends after 12 quiet settles in a row, about 6 s of clock time and
            // 2.4 s of real time.
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as implicit ones to other apps, are ignored, and
            // earlier screens stay open.
            if (next != null && next.getComponent() != null) {
                screen = start(next);
                quiet = 0;
            }
        }

        System.out.println("界面: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // The latest dialog may belong to an earlier screen, so it is printed only if it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("对话框:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("提示: " + ShadowToast.getTextOfLatestToast());

        // Sizes are forced to at least 1 because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 让主线程把消息处理完，给网络回调一点真实时间，再把时钟往前拨半秒 */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep lets background threads post their callbacks. The clock advance then runs
        // those together with delayed messages due within 500 ms.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void printTexts(View v) {
        // A hidden view is skipped together with all its children; the rest are printed
        // depth-first in layout order.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
