/*
 * Walks the forgotten-password flow. It asks for an SMS code, reads the code from the stub
 * server's console output, and checks the form's rules in order. It then changes the password and
 * proves that only the new password logs in.
 */
package com.calnevel.dayudoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordIsChangedWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        DyLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), DyLoginActivity.class));
        click(login.findViewById(R.id.tv_forget_pwd));
        DyUpdatePwdActivity screen = next(login);
        ((TextView) screen.findViewById(R.id.et_phone_number)).setText(MOBILE);
        Button getCode = screen.findViewById(R.id.btn_get_code);
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // The code is printed to standard output, so output is captured in UTF-8 while it is sent;
        // finally restores the console even if the wait times out.
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            click(getCode);
            waitFor(() -> "发送成功".equals(toast()));
        } finally {
            System.setOut(console);
        }
        // After a send the button stays disabled while the countdown runs.
        assertFalse(getCode.isEnabled());
        // 1.5 s of looper time lets the countdown tick at least once, so the label shows the
        // seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(getCode.getText().toString().matches("\\d+秒后可重发"));
        // The captured line holds the mobile, a fixed label and six digits; group 1 is the code.
        Matcher code = Pattern.compile(MOBILE + " 的验证码: (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());

        // Each row is the password, the repeat and the expected toast, always with an empty code,
        // so the rules fire in order: empty password, mismatch, then missing code.
        String[][] forms = {{"", "", "密码不能为空"}, {"dy777777", "dy777778", "两次输入的密码不一致"},
                {"dy777777", "dy777777", "验证码不能为空"}};
        for (String[] form : forms) {
            fill(screen, form[0], form[1], "");
            assertEquals(form[2], toast());
        }
        fill(screen, "dy777777", "dy777777", code.group(1));
        waitFor(screen::isFinishing);
        assertEquals("修改密码成功", toast());

        // The first login screen is still open under the update screen, so it is reused to show
        // that the old password now fails and the new one works.
        LoginTest.submit(login, MOBILE, PASSWORD);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        LoginTest.submit(login, MOBILE, "dy777777");
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    private static void fill(DyUpdatePwdActivity screen, String password, String again, String code) {
        ((TextView) screen.findViewById(R.id.et_pwd)).setText(password);
        ((TextView) screen.findViewById(R.id.et_pwd_agin)).setText(again);
        ((TextView) screen.findViewById(R.id.et_verifiable_code)).setText(code);
        click(screen.findViewById(R.id.btn_update_pwd));
    }
}
