/*
 * Checks the home screen's outer navigation under Robolectric. It uses openHome, started and
 * webUrl from HomeTabsTest to launch with permissions granted and to read which screen each action
 * starts. Each test drives one path: taps on the bars, the back key and its timing, view intents
 * carrying a dyzy link, the news broadcast, and the error path. Login state matters throughout.
 * Several actions go to the login screen or only toast until login is called, and the error test
 * puts a token in AccountPrefs before the launch.
 */
package com.calnevel.dayudoctor.home;

import static com.calnevel.dayudoctor.home.HomeTabsTest.grantPermissions;
import static com.calnevel.dayudoctor.home.HomeTabsTest.openHome;
import static com.calnevel.dayudoctor.home.HomeTabsTest.started;
import static com.calnevel.dayudoctor.home.HomeTabsTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.category.CategoryContentActivity;
import com.calnevel.dayudoctor.download.DyDownloadActivity;
import com.calnevel.dayudoctor.home.fragments.HomeFragment;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The home screen's tab bar and title bar, back, deep links and errors on the way to the toast. */
@RunWith(RobolectricTestRunner.class)
public class HomeBarsTest extends AppTestBase {

    @Test
    public void tabBarAndTitleBarSwitchPagesAndOpenScreens() throws Exception {
        HomeActivity home = openHome(new Intent());
        CustomViewpager pages = home.findViewById(R.id.container);
        // The category tab switches the outer pager to page 1. The sign-up tab instead starts a
        // category screen for the title 中医专长.
        click(home.findViewById(R.id.navigation_category));
        assertEquals(1, pages.getCurrentItem());
        click(home.findViewById(R.id.navigation_sign_up));
        assertEquals("中医专长", started(home, CategoryContentActivity.class).getStringExtra("categoryTitle"));
        // Without login, the me tab opens the login screen and leaves the pager on page 1.
        click(home.findViewById(R.id.navigation_me));
        started(home, DyLoginActivity.class);
        assertEquals(1, pages.getCurrentItem());
        click(home.findViewById(R.id.navigation_home));
        assertEquals(0, pages.getCurrentItem());

        String[] titles = {"课程", "资讯", "面授", "答疑", "加盟", "医馆"};
        CustomViewpager homeTabs = home.findViewById(R.id.home_viewpager);
        // The home tabs are tapped from last to first. The pager starts on tab 0, so a first tap
        // on tab 0 would change nothing and prove nothing.
        for (int i = titles.length - 1; i >= 0; i--) {
            click(withText(home.findViewById(R.id.home_indicator), titles[i]));
            assertEquals(i, homeTabs.getCurrentItem());
        }

        // Before login, the message icon only toasts and starts nothing. Search and download open
        // their screens either way.
        click(home.findViewById(R.id.iv_message));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home.findViewById(R.id.rl_search));
        started(home, DySearchActivity.class);
        click(home.findViewById(R.id.iv_download));
        started(home, DyDownloadActivity.class);
        // After login, the same icon opens the message centre, and the me tab selects page 3.
        login();
        click(home.findViewById(R.id.iv_message));
        started(home, MessageCenterActivity.class);
        click(home.findViewById(R.id.navigation_me));
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void backOnceToastsAndTwiceWithinThreeSecondsExits() throws Exception {
        HomeActivity home = openHome(new Intent());
        // The first back does not leave; it toasts the press-again hint.
        home.onBackPressed();
        idle();
        assertEquals("再按一次退出应用", toast());
        // Moving the main looper on by three seconds lets the window lapse. The next back then
        // counts as a first press again, and the activity keeps running.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A further back within the window calls System.exit(0). This manager turns that call into
        // a SecurityException so the test JVM survives. Its empty checkPermission lets every other
        // check pass, including the removal of the manager.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            home.onBackPressed();
            // Reached only if back returned without calling exit.
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // isFinishing is true even though exit was cut short, so the screen is finished before
        // exit is called.
        assertTrue(home.isFinishing());
    }

    @Test
    public void deepLinkOpensItsPageOnAColdStartAndOnANewIntent() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // The target url is encoded into the webUrl parameter so its own ? and = survive. The
        // screen must decode it back to exactly base + /a?x=1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dyzy://webpage?webUrl=" + Uri.encode(base + "/a?x=1")));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the link through the package manager checks that the manifest routes the dyzy
        // scheme to HomeActivity.
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(HomeActivity.class.getName(), link.getComponent().getClassName());
        grantPermissions();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, link).setup();
        HomeActivity home = controller.get();
        // On a cold start the link is handled during setup, and it opens the web screen.
        assertEquals(base + "/a?x=1", webUrl(home));

        // A link that reaches the running screen as a new intent is handled the same way.
        controller.newIntent(new Intent(link).setData(Uri.parse("dyzy://webpage?webUrl=" + Uri.encode(base + "/b"))));
        assertEquals(base + "/b", webUrl(home));
        // A link whose url is not under the base url starts nothing.
        controller.newIntent(new Intent(link).setData(Uri.parse("dyzy://webpage?webUrl=" + Uri.encode("http://www.other.example/b"))));
        assertNull(shadowOf(home).getNextStartedActivity());
        // An intent with navi set to 1 only selects that page of the outer pager.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("navi", 1));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, ((CustomViewpager) home.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void newsDotListensOnlyWhileTheHomeViewLives() throws Exception {
        HomeActivity home = openHome(new Intent());
        Fragment tab = fragment(home, HomeFragment.class);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The manager's receiver map is read by reflection so its size can be compared before and
        // after the view is rebuilt.
        Map<?, ?> receivers = ReflectionHelpers.getField(manager, "mReceivers");
        int registered = receivers.size();
        Intent news = new Intent("action_has_news").addCategory("category_has_news");
        IntPrefs.putGlobalInt(AccountKeys.hasNews, 1);
        // A broadcast is sent while the tab's view is gone, with the flag set to 1.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        manager.sendBroadcastSync(news);
        // The map is back to its starting size. Detaching therefore unregistered the receiver, and
        // attaching registered it only once.
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(registered, receivers.size());
        // With the flag now 0, a broadcast hides the dot, so the receiver reads hasNews on each
        // broadcast.
        IntPrefs.putGlobalInt(AccountKeys.hasNews, 0);
        manager.sendBroadcastSync(news);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void errorsReachTheToastAndCloseTheLoadingDialog() throws Exception {
        // The token is set before the launch, so the message icon later opens the message centre
        // instead of toasting; the load there then ends in the login toast.
        AccountPrefs.getInstance().setLoginToken("a-token-the-server-forgot");
        HomeActivity home = openHome(new Intent());
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, every tab that loads from the server toasts the not-connected
        // text. Its loading dialog is either never made or already closed.
        shadowOf(network).setActiveNetworkInfo(null);
        for (String title : new String[]{"资讯", "答疑", "加盟", "医馆"}) {
            click(withText(home.findViewById(R.id.home_indicator), title));
            assertEquals("网络未连接", toast());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(title, loading == null || !loading.isShowing());
        }

        // The saved network info is put back and old toasts are reset, so the toast awaited next
        // can only come from the message centre.
        shadowOf(network).setActiveNetworkInfo(online);
        ShadowToast.reset();
        click(home.findViewById(R.id.iv_message));
        MessageCenterActivity messages = next(home);
        waitFor(() -> "请先登录".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The message list holds a single item after the failed load.
        assertEquals(1, ((RecyclerView) messages.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }
}
