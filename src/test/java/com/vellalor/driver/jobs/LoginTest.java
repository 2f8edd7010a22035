/*
 * Runs the sign-in and password flows end to end through the activities: login by account name or
 * mobile, refusals for blank fields and a wrong password, binding the phone's SIM serial, the
 * register and recovery links, logout, recovery by SMS code and change of password. Successful
 * logins are checked through the preferences the app writes (account, driver_id) and the data the
 * home screen loads. Both password flows end with the saved password cleared and a return through
 * the splash screen to login, where loginWorksOnlyWithTheNewPassword() checks that only the new
 * password gets in.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.ChangePassActivity;
import com.vellalor.driver.activity.ForgetPassActivity;
import com.vellalor.driver.activity.LoginActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.MyInforActivity;
import com.vellalor.driver.activity.RegisterActivity;
import com.vellalor.driver.activity.SplashActivity;
import com.vellalor.driver.tools.FutileUtils;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    @Test
    public void loginByAccountOrMobileOpensHome() {
        for (String account : new String[]{"zhangsan", "13800000001"}) {
            // Removes the saved password before each round so the second account starts from the
            // same state as the first.
            FutileUtils.romveValue(app, "password");
            MainActivity main = login(launchUntil(LoginActivity.class), account, "123456");
            waitUntil("首页数据", () -> text(main, R.id.index_saving).contains("200") && text(main, R.id.myown_name).equals("张三"));
            // The account is saved exactly as typed, name or mobile, while driver_id is 101 in
            // both rounds.
            assertEquals(account, FutileUtils.getValue(app, "account"));
            assertEquals("101", FutileUtils.getValue(app, "driver_id"));
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = launchUntil(LoginActivity.class);
        // Each case holds account, password and the expected toast; the wrong-password case uses
        // an existing account.
        String[][] cases = {{"", "123456", "请输入账号"}, {"zhangsan", "", "请输入密码"}, {"zhangsan", "654321", "密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.login_name, c[0]);
            type(login, R.id.login_psw, c[1]);
            click(login, R.id.login_lg);
            waitToast(c[2]);
        }
        // None of the attempts saved a driver id or started another activity.
        assertEquals("", FutileUtils.getValue(app, "driver_id"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginBindsThePhonesSimWhenTheAccountHasNone() {
        // The phone reports this SIM serial; the login screen shows it, and signing in to an
        // account with no SIM stores it on driver 103's row.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("89860000000000000003");
        LoginActivity login = launchUntil(LoginActivity.class);
        assertEquals("SIM:89860000000000000003", text(login, R.id.sim_mess));
        login(login, "wangwu", "111111");
        assertEquals("89860000000000000003", row("drivers", "id", "103").getString("sim"));
    }

    @Test
    public void linksOpenRegisterAndForgottenPassword() {
        LoginActivity login = launchUntil(LoginActivity.class);
        click(login, R.id.login_register);
        follow(RegisterActivity.class);
        // A mobile typed as the login name is carried into the recovery screen with the phone
        // input hidden; an account name carries nothing and the input is shown.
        for (String[] c : new String[][]{{"13800000001", "13800000001"}, {"zhangsan", ""}}) {
            type(login, R.id.login_name, c[0]);
            click(login, R.id.login_forgetps);
            ForgetPassActivity forget = follow(ForgetPassActivity.class);
            assertEquals(c[1], text(forget, R.id.forgetps_phone));
            assertEquals(c[1].isEmpty(), forget.findViewById(R.id.forgetps_phoneinput).isShown());
        }
    }

    @Test
    public void logoutClearsTheDriverAndReturnsToLogin() {
        MainActivity main = zhangsanAtHome();
        // Feeds fixes for up to 50 steps until the screen holds a geolocation, so the duty toggle
        // has a position to publish.
        for (int i = 0; i < 50 && main.getGeolocation() == null; i++) {
            gps(39.9087, 116.3975);
            step();
        }
        click(main, R.id.index_gowork);
        for (int i = 0; i < 50 && sync("drivers_online_kuaibangzhushou/101") == null; i++) step();
        assertNotNull(sync("drivers_online_kuaibangzhushou/101"));
        click(main, R.id.myown_exit);
        clickDialog("退出");
        // Logout removes the online entry, sets status 4 and clears password, cached json and
        // driver_id, but keeps the account name, which prefills the login screen.
        assertNull(sync("drivers_online_kuaibangzhushou/101"));
        assertEquals("4", sync("drivers/101/status"));
        for (String key : new String[]{"password", "json", "driver_id"}) assertEquals("", FutileUtils.getValue(app, key));
        assertTrue(main.isFinishing());
        follow(SplashActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("zhangsan", text(login, R.id.login_name));
        assertEquals("", text(login, R.id.login_psw));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        click(launchUntil(LoginActivity.class), R.id.login_forgetps);
        ForgetPassActivity f = follow(ForgetPassActivity.class);
        type(f, R.id.forgetps_phoneinput, "13800000001");
        click(f, R.id.forgetps_getyzm);
        // Requesting a code disables the button and turns its label into a seconds countdown.
        waitUntil("重发倒计时", () -> text(f, R.id.forgetps_getyzm).matches("\\d+s后重发"));
        assertFalse(f.findViewById(R.id.forgetps_getyzm).isEnabled());
        String code = StubServer.lastSmsCode();
        // Enters a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        type(f, R.id.forgetps_yzm, code.equals("000000") ? "111111" : "000000");
        click(f, R.id.forgetps_ok);
        waitToast("验证码错误");
        // After a wrong code the code row stays shown; only the real code brings up the
        // new-password row.
        assertTrue(f.findViewById(R.id.forget_yzmll).isShown());
        type(f, R.id.forgetps_yzm, code);
        click(f, R.id.forgetps_ok);
        waitUntil("设置密码", () -> f.findViewById(R.id.forget_newpsll).isShown());
        type(f, R.id.forgetps_newpass, "246810");
        type(f, R.id.forgetps_passagain, "246810");
        click(f, R.id.forgetps_submitps);
        clickDialog("好的");
        loginWorksOnlyWithTheNewPassword();
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenTheNewOneWorks() {
        MainActivity main = zhangsanAtHome();
        click(main, R.id.myown_head);
        click(follow(MyInforActivity.class), R.id.myinfor_changepass);
        ChangePassActivity c = follow(ChangePassActivity.class);
        // The first attempt uses a wrong old password and is refused; the second uses the real
        // one, succeeds and finishes the home screen.
        for (String[] p : new String[][]{{"111111", "原密码错误"}, {"123456", "密码修改成功，请重新登录"}}) {
            type(c, R.id.changepass_lastpass, p[0]);
            type(c, R.id.changepass_newpass, "246810");
            type(c, R.id.changepass_passagain, "246810");
            click(c, R.id.changepass_submitps);
            waitUntil(p[1], () -> dialogShows(p[1]));
            clickDialog("好的");
        }
        assertTrue(main.isFinishing());
        loginWorksOnlyWithTheNewPassword();
    }

    /** 回到启动页、登录页；旧密码 123456 被拒，新密码 246810 进入首页 */
    private void loginWorksOnlyWithTheNewPassword() {
        // The new password reached the backend row and the locally saved password was cleared.
        assertEquals("246810", row("drivers", "id", "101").getString("password"));
        assertEquals("", FutileUtils.getValue(app, "password"));
        follow(SplashActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_name, "zhangsan");
        type(login, R.id.login_psw, "123456");
        click(login, R.id.login_lg);
        waitToast("密码错误");
        login(login, "zhangsan", "246810");
    }

    private MainActivity zhangsanAtHome() {
        MainActivity main = homeAs("zhangsan", MainActivity.class);
        // Waits for the driver's name so profile data has loaded before the menu is used.
        waitUntil("司机资料", () -> text(main, R.id.myown_name).equals("张三"));
        return main;
    }

    /**
     * Types the credentials, taps login and returns the home activity that must follow, so it
     * serves only for logins expected to succeed.
     */
    private MainActivity login(LoginActivity login, String account, String password) {
        type(login, R.id.login_name, account);
        type(login, R.id.login_psw, password);
        click(login, R.id.login_lg);
        return follow(MainActivity.class);
    }

}
