/*
 * Tests the login screen end to end against the stub server. It covers how the me tab sends a
 * logged-out user there, the order of the form checks, which phone numbers reach the server, and
 * the phone field's clear icon. submit is the shared form helper, which PasswordTest also uses.
 * Each server round is awaited through the toast it produces.
 */
package com.calnevel.dayudoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void meTabAsksForLoginWhichChecksTheFormAndKeepsTheAccount() throws Exception {
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        CustomViewpager pages = home.findViewById(R.id.container);
        click(home.findViewById(R.id.navigation_me));
        // The page stays at 0: while logged out, the me tab opens the login screen instead of
        // switching page.
        assertEquals(0, pages.getCurrentItem());
        DyLoginActivity login = next(home);
        // Opened from the tab without toHome, so success must go back to home rather than start it
        // again.
        assertFalse(login.getIntent().getBooleanExtra("toHome", false));
        click(login.findViewById(R.id.tv_forget_pwd));
        assertEquals(DyUpdatePwdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        submit(login, "", PASSWORD);
        assertEquals("手机号不能为空", toast());
        submit(login, MOBILE, " ");
        assertEquals("密码不能为空", toast());
        submit(login, MOBILE, "dy000000");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        // The earlier start of the forget-password screen is cleared, so the null check below sees
        // only what a successful login starts.
        shadowOf(login).clearNextStartedActivities();
        submit(login, MOBILE, PASSWORD);
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        // Without the toHome extra, success finishes the screen and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(MOBILE, AccountPrefs.getInstance().getUserMobile());
        assertFalse(AccountPrefs.getInstance().getLoginToken().isEmpty());

        click(home.findViewById(R.id.navigation_me));
        // Index 3 is the me page, reached now that a token is stored; the name shown there comes
        // from the server.
        assertEquals(3, pages.getCurrentItem());
        TextView name = home.findViewById(R.id.tv_user_name);
        waitFor(() -> "李明".contentEquals(name.getText()));
    }

    @Test
    public void loginTakesOnlyMainlandMobileNumbersToTheServer() throws Exception {
        DyLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), DyLoginActivity.class));
        // Each refused number breaks one part of the pattern: a second digit of 2, only ten
        // digits, a first digit of 2. The toast comes without any server round.
        for (String refused : new String[]{"12800138000", "1380013800", "23800138000"}) {
            ShadowToast.reset();
            submit(login, refused, PASSWORD);
            assertEquals(refused, "手机号码错误", toast());
        }
        // Accepted numbers pass the check and reach the server, and its wrong-credentials reply
        // proves it; their second digits are 9, 5 and 7.
        for (String accepted : new String[]{"19912345678", "13500000000", "17012345678"}) {
            ShadowToast.reset();
            submit(login, accepted, PASSWORD);
            waitFor(() -> "手机号或密码错误".equals(toast()));
        }
    }

    @Test
    public void clearIconEmptiesThePhoneOnlyOnItsOwnTap() throws Exception {
        DyLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), DyLoginActivity.class));
        TextView phone = login.findViewById(R.id.et_phone_number);
        phone.requestFocus();
        phone.setText("138");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at mid-height, 10 px inside the right edge, land on the clear icon.
            phone.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, phone.getWidth() - 10, phone.getHeight() / 2f, 0));
        }
        idle();
        assertEquals("", phone.getText().toString());
        phone.setText("139");
        // Moving focus away and back must not clear the text; only a tap on the icon does.
        login.findViewById(R.id.et_pwd).requestFocus();
        phone.requestFocus();
        assertEquals("139", phone.getText().toString());
    }

    /** Fills the login form and taps login. */
    public static void submit(DyLoginActivity login, String mobile, String password) {
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        // click idles the looper, so the toast for a failed local check is already there when
        // submit returns.
        click(login.findViewById(R.id.btn_login));
    }
}
