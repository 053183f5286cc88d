/*
 * Runs each home tab against StubServer and checks both what the tab loads and what its taps open.
 * openHome grants every requested permission and launches HomeActivity. tab then taps an indicator
 * title and returns that fragment's view. list waits until a RecyclerView holds the expected
 * number of rows and has laid some out, which is how the tests wait for server replies. started
 * and webUrl take the next started intent from the Robolectric shadow, so each tap's intent is
 * read in order right after the tap. The paging tests change StubServer's static db in place, and
 * the join tests use fill and pickArea to complete the form.
 */
package com.calnevel.dayudoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.category.CategoryContentActivity;
import com.calnevel.dayudoctor.home.fragments.HomeAnswerFragment;
import com.calnevel.dayudoctor.home.fragments.HomeDoctorHomeFragment;
import com.calnevel.dayudoctor.home.fragments.HomeFtfTeachFragment;
import com.calnevel.dayudoctor.home.fragments.HomeInfomationFragment;
import com.calnevel.dayudoctor.home.fragments.HomeJoinFragment;
import com.calnevel.dayudoctor.home.fragments.HomeLessonFragment;
import com.calnevel.dayudoctor.widget.CustomViewpager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.HttpManager;
import com.common.service.widget.LoadingDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** The six tabs of the home screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTestBase {
    /** Opens the home screen as a user who has granted its permissions on the first start. */
    public static HomeActivity openHome(Intent intent) throws Exception {
        // Permissions are granted before the launch, so the screen's first start already finds
        // them held.
        grantPermissions();
        return launch(intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    static void grantPermissions() throws Exception {
        // Grants every permission the manifest requests, read from the package info rather than
        // listed by hand.
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(app, PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Taps the home tab of that title and gives the page it shows. */
    public static View tab(HomeActivity home, String title, Class<? extends Fragment> type) {
        // The tap switches the home pager. The fragment of that type must already have a view for
        // page to return it.
        click(withText(home.findViewById(R.id.home_indicator), title));
        return page(home, type);
    }

    /** The view of the home screen's page of that type. */
    public static View page(HomeActivity home, Class<? extends Fragment> type) {
        return fragment(home, type).getView();
    }

    static Intent started(Activity from, Class<?> type) {
        // Fails with a NullPointerException if nothing was started, and with an assertion if
        // another screen was started. Either way, the intent is taken off the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The url of the web page the screen opened last. */
    public static String webUrl(Activity from) {
        // Reads the url extra of the next started DyWebActivity, which also checks that the web
        // screen was the one opened.
        return started(from, DyWebActivity.class).getStringExtra("url");
    }

    static ViewPager banner(View page) {
        // The banner widget keeps its pager as the first child of banner_guide_content, and tests
        // read its pages and tap its children through it.
        return (ViewPager) ((ViewGroup) page.findViewById(R.id.banner_guide_content)).getChildAt(0);
    }

    static RecyclerView list(View page, int id, int rows) throws Exception {
        final RecyclerView list = page.findViewById(id);
        // Both conditions are needed. The adapter count shows the reply was applied, and the child
        // count shows it was laid out, so getChildAt works afterwards.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void lessonsTabFillsFromTheServerAndOpensWhatIsTapped() throws Exception {
        HomeActivity home = openHome(new Intent());
        View page = tab(home, "课程", HomeLessonFragment.class);
        // Once the replies arrive, the lessons page holds a grid of 10 categories and 6 videos.
        RecyclerView grid = list(page, R.id.rv_category, 10);
        RecyclerView videos = list(page, R.id.rv_videos, 6);
        TextView ticker = page.findViewById(R.id.infomation_content);
        ViewPager banner = banner(page);
        // The ticker shows the first news title, and the banner has two pages.
        assertEquals("中医专长医师资格考核报名开始", ticker.getText().toString());
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(texts(page).contains("十二经络养生\n舌诊与脉诊实操"));

        // Child 1 of the grid opens its category with the title and the id 101 as extras.
        click(grid.getChildAt(1));
        Intent category = started(home, CategoryContentActivity.class);
        assertEquals("针灸推拿", category.getStringExtra("categoryTitle"));
        assertEquals("101", category.getStringExtra("categoryId"));
        // Videos, ticker items and banner entries open web pages whose urls end with the item's
        // path and id.
        click(videos.getChildAt(0));
        assertTrue(webUrl(home).endsWith("/h5/course?id=7"));
        click(ticker);
        assertTrue(webUrl(home).endsWith("/h5/news?id=1"));
        // The sign-up image opens the category with id 100. The first banner entry opens the
        // category screen by title instead of a web page.
        click(page.findViewById(R.id.iv_signup));
        assertEquals("100", started(home, CategoryContentActivity.class).getStringExtra("categoryId"));
        click(banner.getChildAt(0));
        assertEquals("中医专长", started(home, CategoryContentActivity.class).getStringExtra("categoryTitle"));
        click(banner.getChildAt(1));
        assertTrue(webUrl(home).endsWith("/h5/course?id=4"));

        ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().clear();
        // The video list is emptied by hand, so only a fresh load after the pull can bring the 6
        // rows back.
        videos.getAdapter().notifyDataSetChanged();
        pull((SwipeRefreshLayout) page);
        list(page, R.id.rv_videos, 6);

        // The last grid cell reads 全部分类. Unlike the other cells, it switches the outer pager to
        // page 1 without starting a screen.
        assertEquals("全部分类\n", texts(grid.getChildAt(9)));
        click(grid.getChildAt(9));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, ((CustomViewpager) home.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void newsFaceToFaceAndQuestionTabsListTheirPagesUnderTheirBanners() throws Exception {
        HomeActivity home = openHome(new Intent());
        View news = tab(home, "资讯", HomeInfomationFragment.class);
        click(list(news, R.id.rv_infomations, 10).getChildAt(1));
        assertTrue(webUrl(home).endsWith("/h5/news?id=2"));
        click(banner(news).getChildAt(0));
        assertTrue(webUrl(home).endsWith("/h5/news?id=1"));

        View ftf = tab(home, "面授", HomeFtfTeachFragment.class);
        click(list(ftf, R.id.rv_content, 4).getChildAt(0));
        assertTrue(webUrl(home).endsWith("/h5/f2f?id=1"));
        assertTrue(texts(ftf).startsWith("北京·中医专长面授班（第12期）\n2024-06-15\n"));
        assertEquals(2, banner(ftf).getAdapter().getCount());

        View answers = tab(home, "答疑", HomeAnswerFragment.class);
        list(answers, R.id.rv_answers, 6);
        assertEquals(1, banner(answers).getAdapter().getCount());
        assertTrue(texts(answers).startsWith("Q: 中医专长考核需要什么条件？\nA: 需跟师学习满五年"));
        assertEquals(3, ((CustomViewpager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagingAddsPagesUntilTheTotalAndPullingStartsAgainFromPageOne() throws Exception {
        HomeActivity home = openHome(new Intent());
        View news = tab(home, "资讯", HomeInfomationFragment.class);
        // The first page holds 10 rows. Scrolling to the last one asks for the next page, which
        // brings the total to 12.
        RecyclerView rows = list(news, R.id.rv_infomations, 10);
        rows.scrollToPosition(9);
        list(news, R.id.rv_infomations, 12);
        // At 12 rows the total has been reached. After scrolling to the end and letting time pass,
        // no rows are added and no error is toasted.
        rows.scrollToPosition(11);
        Thread.sleep(200);
        idle();
        assertEquals(12, rows.getAdapter().getItemCount());
        assertNull(toast());
        // Pulling reloads from page one, so the list drops back to 10 rows instead of keeping 12.
        pull((SwipeRefreshLayout) news.findViewById(R.id.swipeRefreshLayout));
        list(news, R.id.rv_infomations, 10);
    }

    @Test
    public void anEmptyFurtherPageEndsLoadingMoreAndAnEmptyRefreshShowsTheEmptyView() throws Exception {
        // The arrays run in step: index i pairs a tab title with its fragment class, its list id
        // and its key in StubServer's db.
        String[] titles = {"资讯", "面授", "答疑"}, keys = {"news", "f2f", "qanda"};
        List<Class<? extends Fragment>> types = Arrays.asList(HomeInfomationFragment.class, HomeFtfTeachFragment.class, HomeAnswerFragment.class);
        int[] ids = {R.id.rv_infomations, R.id.rv_content, R.id.rv_answers};
        // db is StubServer's static data. It is read by reflection and changed in place, so the
        // server answers from the changed rows.
        JsonObject db = ReflectionHelpers.getStaticField(StubServer.class, "db");
        try {
            for (String key : keys) {
                JsonArray rows = db.getAsJsonArray(key);
                // Each list is padded to 11 rows by repeating its first row. That is more than the
                // 10 rows of a first page, so the tab will ask for a further page.
                while (rows.size() < 11) {
                    rows.add(rows.get(0));
                }
            }
            HomeActivity home = openHome(new Intent());
            for (int i = 0; i < titles.length; i++) {
                View page = tab(home, titles[i], types.get(i));
                RecyclerView rows = list(page, ids[i], 10);
                // Emptying the key after the first page has loaded makes the further page come
                // back empty.
                db.add(keys[i], new JsonArray()); // the server's rows are taken down meanwhile
                // Scrolling to row 9 sets off the request for the further page, and its empty
                // reply must end loading more.
                rows.scrollToPosition(9);
                waitFor(() -> ended(rows));
                // A pull now finds no rows at all, so the list shows its single empty-view item.
                pull((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout));
                assertEquals("暂无数据\n", texts(list(page, ids[i], 1)));
            }
        } finally {
            // Whatever the loop did, StubServer is started again on its own port after db was
            // padded and emptied here.
            StubServer.start(StubServer.port());
        }
    }

    @Test
    public void aTabLeftBeforeItsBannerArrivesIsLeftAlone() throws Exception {
        HomeActivity home = openHome(new Intent());
        String[] titles = {"资讯", "面授", "答疑", "加盟", "医馆"};
        List<Class<? extends Fragment>> types = Arrays.asList(HomeInfomationFragment.class, HomeFtfTeachFragment.class,
                HomeAnswerFragment.class, HomeJoinFragment.class, HomeDoctorHomeFragment.class);
        for (int i = 0; i < titles.length; i++) {
            // The fragment is taken before its tab is shown; the tap then sets off its requests.
            Fragment tab = fragment(home, types.get(i));
            assertTrue(withText(home.findViewById(R.id.home_indicator), titles[i]).performClick());
            // Detaching at once leaves those requests to finish for a fragment that has no view.
            home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            // The fragment's helper field is read by reflection to reach its OkHttpClient. The
            // wait lasts until that client has no running calls.
            OkHttpClient client = ((HttpManager) ReflectionHelpers.getField(tab, "helper")).getClient();
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            // idle then runs the callbacks the replies posted. The test passes only if none of
            // them throws against the detached fragment.
            idle();
        }
    }

    @Test
    public void joinTabPicksTheAreaAsksForLoginAndPostsTheForm() throws Exception {
        HomeActivity home = openHome(new Intent());
        View join = tab(home, "加盟", HomeJoinFragment.class);
        // The banner's single child shows that the join page's first load has landed before the
        // form is used.
        waitFor(() -> banner(join).getChildCount() == 1);
        // An address is given, so fill also picks an area.
        fill(join, "王五", "男", MOBILE, "东直门南大街1号");
        click(join.findViewById(R.id.tv_join));
        // Submitting without login opens the login screen. After login, the same tap posts the
        // form and gives the success toast.
        started(home, DyLoginActivity.class);
        login();
        click(join.findViewById(R.id.tv_join));
        waitFor(() -> "信息提交成功！".equals(toast()));
    }

    @Test
    public void joinFormToastsTheFirstEmptyOrWrongField() throws Exception {
        login();
        HomeActivity home = openHome(new Intent());
        View join = tab(home, "加盟", HomeJoinFragment.class);
        // Each row holds a name, sex, mobile, address and the expected toast, in the order the
        // form checks its fields, so every earlier field is valid. A name of one space counts as
        // missing. A sex with a trailing space counts as wrong. 1380013800, ten digits, is not a
        // valid mobile. Every address is empty, so no area is picked, and the last case stops at
        // the area.
        String[][] cases = {{" ", "男", MOBILE, "", "请输入姓名"}, {"王五", "", MOBILE, "", "请输入性别"},
                {"王五", "男 ", MOBILE, "", "请输入正确的性别：男或女"}, {"王五", "女", "", "", "请输入联系方式：手机号"},
                {"王五", "女", "1380013800", "", "请输入正确的手机号"}, {"王五", "女", MOBILE, "", "请选择区域"}};
        for (String[] c : cases) {
            fill(join, c[0], c[1], c[2], c[3]);
            click(join.findViewById(R.id.tv_join));
            waitFor(() -> c[4].equals(toast()));
        }
        // With an area picked, an address of one space is the only fault left, and it counts as
        // missing.
        pickArea(join);
        fill(join, "王五", "女", MOBILE, " ");
        click(join.findViewById(R.id.tv_join));
        waitFor(() -> "请输入地址".equals(toast()));
    }

    /** Fills in the join form, and picks an area too when an address is given. */
    static void fill(View join, String name, String sex, String mobile, String address) throws Exception {
        // The two arrays pair each field id with the value typed into it.
        int[] ids = {R.id.et_name, R.id.et_sex, R.id.et_mobile, R.id.et_address};
        String[] values = {name, sex, mobile, address};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) join.findViewById(ids[i])).setText(values[i]);
        }
        // An empty address means no area is picked, which lets the form cases reach the area
        // check.
        if (!address.isEmpty()) {
            pickArea(join);
        }
    }

    /** Opens the area picker once the areas are read and takes its first choice. */
    static void pickArea(View join) throws Exception {
        TextView area = join.findViewById(R.id.tv_area);
        // An area that is already chosen is kept, so a second call does not reopen the picker.
        if (area.length() > 0) {
            return;
        }
        // The areas load in the background, so the area field is tapped again and again until a
        // dialog other than the loading dialog is showing.
        waitFor(() -> {
            click(area);
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && !(shown instanceof LoadingDialog);
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Looking up the title text checks that the dialog is the area picker before its confirm
        // button is tapped.
        withText(picker.getWindow().getDecorView(), "城市选择");
        click(withText(picker.getWindow().getDecorView(), "确认"));
        // Confirming without scrolling takes the first choice at every level, which reads 北京市东城区.
        assertEquals("北京市东城区", area.getText().toString());
    }

    @Test
    public void clinicTabOpensEachEntryAndTheFamousDoctorsOnlyAfterLogin() throws Exception {
        HomeActivity home = openHome(new Intent());
        View clinic = tab(home, "医馆", HomeDoctorHomeFragment.class);
        // The arrays run in step: each entry's view id is paired with the path its web page url
        // must end with.
        int[] ids = {R.id.tv_desc, R.id.tv_feature_service, R.id.tv_high_service, R.id.tv_join, R.id.tv_online};
        String[] pages = {"/h5/yg/about", "/h5/yg/tsfw", "/h5/yg/gdyl", "/h5/yg/join", "index.php?p=link&sp=1&ssp=cn"};
        for (int i = 0; i < ids.length; i++) {
            click(clinic.findViewById(ids[i]));
            assertTrue(webUrl(home).endsWith(pages[i]));
        }
        // The famous doctors entry is the one that needs login: it opens the login screen before
        // login and a web page after it.
        click(clinic.findViewById(R.id.rl_famous));
        started(home, DyLoginActivity.class);
        login();
        click(clinic.findViewById(R.id.rl_famous));
        assertTrue(webUrl(home).endsWith("/h5/yg/classify"));
        // The banner is filled from the server, so the test waits for its single child before
        // tapping it.
        waitFor(() -> banner(clinic).getChildCount() == 1);
        click(banner(clinic).getChildAt(0));
        assertTrue(webUrl(home).endsWith("/h5/clinic"));
    }
}
