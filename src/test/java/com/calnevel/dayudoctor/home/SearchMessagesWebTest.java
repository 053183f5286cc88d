/*
 * Covers the screens reached from the home screen's title bar and lists: course search, the
 * message center and the web screen with the script interface its page calls. Every screen reads
 * from the stub server. One test edits the server's static db in place and restarts the server in
 * a finally block. HomeTabsTest's started and webUrl are used to read which screen or page an
 * activity opened next.
 */
package com.calnevel.dayudoctor.home;

import static com.calnevel.dayudoctor.home.HomeTabsTest.started;
import static com.calnevel.dayudoctor.home.HomeTabsTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.me.MyInfoActivity;
import com.calnevel.dayudoctor.me.MyRightsActivity;
import com.calnevel.dayudoctor.videos.VideoPlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The screens the home screen's title bar and lists open: search, messages and web pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchMessagesWebTest extends AppTestBase {

    @Test
    public void searchListsResultsFromEnterIconOrChipAndClearsTheHistory() throws Exception {
        // Logs in before the search screen opens; the history list then fills with two entries.
        login();
        DySearchActivity search = launch(new Intent(RuntimeEnvironment.getApplication(), DySearchActivity.class));
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        View title = search.findViewById(R.id.rl_title);
        // The history arrives after the screen starts, so the test waits for both rows. The
        // expected text has one line per text view.
        waitFor(() -> history.getChildCount() == 2);
        assertEquals("针灸\n经络\n", texts(history));

        EditText input = search.findViewById(R.id.et_input);
        input.setText("刘春明");
        // Sending IME_ACTION_SEARCH acts as the keyboard's search key. This is the first of the
        // ways to search; the search icon and a history chip are tried below.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.isShown() && results.getChildCount() == 2);
        // While results show, both the history and the title row are hidden. A search with no
        // results reverses this.
        assertFalse(history.isShown() || title.isShown());
        // startsWith is used because the result rows carry more text after the second course's
        // title.
        assertTrue(texts(results).startsWith("针灸取穴图解\n主讲人：刘春明\n¥159\n已购买人数：2105\n十二经络养生\n"));
        // The second result opens the web screen on that course's page, id 7.
        click(results.getChildAt(1));
        assertTrue(webUrl(search).endsWith("/h5/course?id=7"));

        input.setText("没有这门课");
        click(search.findViewById(R.id.iv_search));
        // A query that matches no course shows the no-results toast and no result rows.
        waitFor(() -> "搜索没有结果～".equals(toast()));
        // After the empty search the screen goes back to the history view: history and title
        // shown, results hidden.
        assertTrue(history.isShown() && title.isShown() && !results.isShown());

        // Tapping the first history chip copies its word into the input and runs the search with
        // it. That search matches a single course.
        click(history.getChildAt(0));
        assertEquals("针灸", input.getText().toString());
        waitFor(() -> results.isShown() && results.getChildCount() == 1);
        assertTrue(texts(results).startsWith("针灸取穴图解\n"));

        click(search.findViewById(R.id.iv_clear));
        // Clearing empties the history adapter and also hides the title row.
        waitFor(() -> history.getAdapter().getItemCount() == 0 && !title.isShown());
    }

    @Test
    public void anEmptyFurtherPageOfResultsKeepsThemShown() throws Exception {
        // db is a private static field of the stub server, read by reflection. The JSON is changed
        // in place, so the server is restarted on its same port in the finally block.
        JsonObject db = ReflectionHelpers.getStaticField(StubServer.class, "db");
        JsonArray courses = db.getAsJsonArray("courses");
        try {
            // Twenty copies of the fourth seeded course are added. The first page of results then
            // holds 20 rows, which the wait below checks, and the adapter has a further page to
            // ask for.
            for (int i = 0; i < 20; i++) {
                courses.add(courses.get(3));
            }
            DySearchActivity search = launch(new Intent(RuntimeEnvironment.getApplication(), DySearchActivity.class));
            RecyclerView results = search.findViewById(R.id.rv_search_result);
            ((EditText) search.findViewById(R.id.et_input)).setText("针灸");
            click(search.findViewById(R.id.iv_search));
            waitFor(() -> results.isShown() && results.getAdapter().getItemCount() == 20);
            // Emptying the courses makes the request for the next page come back with nothing.
            db.add("courses", new JsonArray()); // the server's courses are taken down meanwhile
            // Showing the last row, index 19, makes the adapter ask for the next page.
            results.scrollToPosition(19);
            waitFor(() -> ended(results));
            // The empty further page must end loading without clearing or hiding the 20 rows
            // already shown.
            assertTrue(results.isShown() && results.getAdapter().getItemCount() == 20);
        } finally {
            StubServer.start(StubServer.port());
        }
    }

    @Test
    public void messagesListTheUsersOwnAndOpenTheirPage() throws Exception {
        login();
        MessageCenterActivity messages = launch(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        RecyclerView rows = messages.findViewById(R.id.rv_content);
        // The logged-in user's three messages are listed, newest first in the expected text.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("您的订单已支付成功\n2024-05-20 10:12\n面授班预约已确认\n2024-05-18 16:40\n"
                + "新课上线：十二经络养生\n2024-05-15 09:00\n", texts(rows));
        click(rows.getChildAt(2));
        // The third row opens the web screen on that message's page, id 3.
        assertTrue(webUrl(messages).endsWith("/h5/message?id=3"));
    }

    @Test
    public void webPageLoadsWithTheTokenGoesBackAndAnswersThePageScript() throws Exception {
        String token = login();
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "/h5/message?id=1";
        DyWebActivity web = launch(new Intent(RuntimeEnvironment.getApplication(), DyWebActivity.class).putExtra("url", url));
        // The WebView is the first child of the first child of ll_container. A change to that
        // nesting breaks this lookup.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.ll_container)).getChildAt(0)).getChildAt(0);
        // The login token is appended with "&" because the URL already has a query.
        assertEquals(url + "&token=" + token, shadowOf(page).getLastLoadedUrl());

        // The page's script reaches the app through the object registered under the name "native".
        // The test calls its methods directly, as the page would.
        WebJsInterface js = (WebJsInterface) shadowOf(page).getJavascriptInterface("native");
        js.toHomeCategory();
        Intent home = started(web, HomeActivity.class);
        assertEquals(1, home.getIntExtra("navi", 0));
        // assertEquals on getFlags means CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        js.playVideo("3", "舌诊与脉诊实操", "");
        Intent video = started(web, VideoPlayerActivity.class);
        assertEquals("3", video.getStringExtra("id"));
        assertEquals("舌诊与脉诊实操", video.getStringExtra("videoName"));
        // The default passed is true, so false proves the extra was set to false.
        assertFalse(video.getBooleanExtra("native", true));
        js.toMyRights();
        started(web, MyRightsActivity.class);
        js.toCompleteInfo();
        started(web, MyInfoActivity.class);
        js.nativeShare("wechat", "标题", "正文", url);
        idle();
        assertEquals("分享成功", toast());
        js.toLogin();
        assertTrue(started(web, DyLoginActivity.class).getBooleanExtra("toHome", false));
        // toLogin opens the login screen with toHome set and also empties the stored token.
        assertTrue(TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken()));

        // The shadow WebView keeps no history of its own, so two entries are pushed to give the
        // return button a page to go back to.
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(url.replace("id=1", "id=2"));
        click(web.findViewById(R.id.tv_return));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Return went back once instead of finishing the screen. After one step back there is no
        // earlier entry left.
        assertFalse(page.canGoBack() || web.isFinishing());
        // Close finishes the screen whatever the page history is.
        click(web.findViewById(R.id.tv_close));
        assertTrue(web.isFinishing());
    }
}
