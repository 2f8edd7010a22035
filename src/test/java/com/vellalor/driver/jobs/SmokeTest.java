package com.vellalor.driver.jobs;

import android.widget.TextView;

import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.LoginActivity;
import com.vellalor.driver.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestBase {
    @Test
    public void nothingSavedGoesToLogin() {
        launchUntil(LoginActivity.class);
    }

    @Test
    public void loginShowsHome() {
        LoginActivity login = launchUntil(LoginActivity.class);
        type(login, R.id.login_name, "zhangsan");
        type(login, R.id.login_psw, "123456");
        click(login, R.id.login_lg);
        MainActivity main = follow(MainActivity.class);
        waitUntil("余额", () -> ((TextView) main.findViewById(R.id.index_saving)).getText().toString().contains("200"));
    }
}
