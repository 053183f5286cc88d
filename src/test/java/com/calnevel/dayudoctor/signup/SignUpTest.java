/*
 * Drives the home screen's sign-up page against the test server through the AppTestBase helpers.
 * With an empty email in the profile, the page shows only its tips and sends the user to
 * MyInfoActivity. With a full profile, it lists the details, signs up once, opens the payment
 * page, and then refuses a second sign-up. Without login, the server's refusal appears as a toast
 * and the content stays hidden. Every check reaches the page through signUpPage, which re-selects
 * it so it loads as on a new visit.
 */
package com.calnevel.dayudoctor.signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.me.MyInfoActivity;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestBase {

    @Test
    public void signUpPageAsksForTheProfileThenSignsUpOnce() throws Exception {
        login();
        // An empty email is the incomplete profile that this test expects to show rl_tips instead
        // of ll_content.
        post("/user/update/detail", "{\"email\":\"\"}");
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View page = signUpPage(home);
        // The page fills in after its request returns, so visibility is polled rather than
        // asserted at once.
        waitFor(() -> page.findViewById(R.id.rl_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
        click(page.findViewById(R.id.tv_complete_info));
        assertEquals(MyInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Filling the email completes the profile; the next visit must then show ll_content with
        // these details.
        post("/user/update/detail", "{\"email\":\"liming@example.com\"}");
        // The returned view is dropped and later checks keep using page, so the fragment's view
        // has to survive the re-selection.
        signUpPage(home);
        waitFor(() -> texts(page).contains("姓名：李明\n地区：北京市 北京市 东城区\n电话：13800138000\n"
                + "邮箱：liming@example.com\n擅长：中医专长\n备注：中医内科主治医师\n报名\n"));
        click(page.findViewById(R.id.btn_submit));
        waitFor(() -> "报名成功".equals(toast()));
        // The payment page is opened with the address passed in the url extra of the started
        // activity.
        assertEquals("http://www.signup-portal.example/h5/signup/pay?amount=29800",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        signUpPage(home);
        waitFor(() -> texts(page).contains("已报名"));
        click(page.findViewById(R.id.btn_submit));
        // Asserted straight after the click, unlike the first submit, which had to wait for its
        // toast.
        assertEquals("您已经报过名了", toast());
    }

    @Test
    public void signUpPageWithoutLoginShowsTheServersRefusal() throws Exception {
        // No login() here, so the server answers the page's request with its refusal.
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View page = signUpPage(home);
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
    }

    /** Selects page 2, which no control of the home screen selects, as a fresh visit. */
    private static View signUpPage(HomeActivity home) {
        CustomViewpager pages = home.findViewById(R.id.container);
        // Moving to page 0 first makes the move to 2 a real change; selecting the page already
        // shown would not count as a new visit.
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(2, false);
        // Runs the queued main-thread work so the page change and the fragment's start take effect
        // before the lookup.
        idle();
        // The fragment is found by type among the fragment manager's fragments rather than by its
        // pager position.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignUpFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no sign-up page");
    }
}
