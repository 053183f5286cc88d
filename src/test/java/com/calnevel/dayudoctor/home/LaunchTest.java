/*
 * Drives the app from the manifest's launcher intent through the splash screen and, on a first
 * run, the welcome pager to the home screen, and checks that the home screen's pager ignores
 * swipes. launchToHome is the shared walk. It is public and static so other tests can reach the
 * home screen the way a user does. Within one test, whether the splash leads to the welcome pager
 * or straight home depends on whether the welcome pages have already been passed once.
 */
package com.calnevel.dayudoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /** Opens the manifest's launcher screen and passes it as a user does, to the home screen. */
    public static HomeActivity launchToHome() throws Exception {
        // The intent comes from the package manager, so the test starts whatever activity the
        // manifest marks as the launcher rather than naming the splash class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = launch(launcher);
        click(splash.findViewById(R.id.tv_skip));
        android.app.Activity next = next(splash);
        // The welcome pager appears only until it has been passed once; on later launches the
        // splash opens home directly and this branch is skipped.
        if (next instanceof WelcomActivity) {
            ViewPager pager = next.findViewById(R.id.viewpager);
            View start = next.findViewById(R.id.btn_start);
            // The start button stays hidden on the earlier pages, so it is checked as GONE before
            // jumping to the last page.
            assertEquals(View.GONE, start.getVisibility());
            // The last page's index is count - 1: with three pages the pager is moved to index 2,
            // which is where the start button is meant to appear.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            click(start);
            next = next(next);
        }
        // Any other screen here fails with a ClassCastException.
        return (HomeActivity) next;
    }

    @Test
    public void firstLaunchShowsTheWelcomePagesAndLaterOnesGoStraightHome() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = launch(launcher);
        click(splash.findViewById(R.id.tv_skip));
        // The first launch of the test must land on the welcome pager.
        assertTrue(next(splash) instanceof WelcomActivity);

        // This walks a second splash, again through the welcome pages, and passes them. That is
        // what makes the third launch below skip straight to home.
        HomeActivity home = launchToHome();
        assertTrue(home.isFinishing() == false);
        splash = launch(launcher);
        click(splash.findViewById(R.id.tv_skip));
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void homeTabsDoNotSwipe() throws Exception {
        HomeActivity home = launchToHome();
        CustomViewpager pager = home.findViewById(R.id.container);
        // The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 10, y 10 and metaState 0. A
        // down event starts every swipe, so refusing it refuses the swipe.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Both must be false: the pager neither consumes the touch nor intercepts it from its
        // children.
        assertTrue(!pager.onTouchEvent(down) && !pager.onInterceptTouchEvent(down));
    }
}
