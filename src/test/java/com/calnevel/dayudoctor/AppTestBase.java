/*
 * Gives the app's Robolectric tests a shared life cycle. The stub server runs for each test class,
 * preferences and toasts are reset before each test, and downloads are cancelled after it. Helpers
 * drive screens by clicking, by launching the activity another one started, by running the main
 * looper, and by reading shown text. Some of them reach private fields of views and adapters by
 * reflection. login and post talk to the server directly with OkHttp, outside the app's HTTP
 * layer, to put the account or the server's state in place before the screen under test runs.
 */
package com.calnevel.dayudoctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.WebJsInterface;
import com.calnevel.dayudoctor.videos.VideoPlayerActivity;
import com.common.prefs.PreferenceStore;
import com.just.agentweb.AgentWeb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Runs the app's screens as a user does, against the server replacement started in-process.
 */
public abstract class AppTestBase {
    /**
     * These are the credentials the stub server accepts, and LoginTest and PasswordTest rely on
     * them; the number matches PhoneUtils' mainland pattern.
     */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "dy123456";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class; the app reaches the server only through base_url, so that resource
        // must point at this port.
        StubServer.start(StubServer.port());
    }

    @Before
    public void clearPrefs() {
        // Clearing these named preference files means no token or setting stored by an earlier
        // test carries into this one.
        for (String name : new String[]{"account_sp", "global_sp", "video_sp"}) {
            PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), name).clear().apply();
        }
        // Reset so that toast() reports only the toasts of this test.
        ShadowToast.reset();
    }

    public static void idle() {
        // Runs every task that is due on the main looper, so callbacks and UI updates posted by
        // the code under test take effect before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper before the check, so posted callbacks run before the
        // condition is read; 1000 rounds with a 10 ms sleep give the ten-second limit.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // The condition is checked once more after the last sleep, so a result that arrives then
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    public static void click(View view) {
        // performClick returns false when the view has no click listener, so tapping a view
        // without a handler fails the test here.
        assertTrue(view.performClick());
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume to visible, as opening it on a
        // device does.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the given one started last. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // The intent is taken off the shadow's record, so a second call does not return the same
        // start again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        return launch(intent);
    }

    /** Logs in at the server and keeps the token as the login screen does. */
    public static String login() throws Exception {
        // The body is written by hand with the field names the login screen sends, mobile and
        // userpwd.
        String body = "{\"mobile\":\"" + MOBILE + "\",\"userpwd\":\"" + PASSWORD + "\"}";
        Request request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "/user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        // The reply must have the shape data.token; any other reply throws a JSONException and
        // fails the test.
        String token = new JSONObject(json).getJSONObject("data").getString("token");
        AccountPrefs.getInstance().setLoginToken(token);
        AccountPrefs.getInstance().setUserMobile(MOBILE);
        return token;
    }

    /** Every shown text under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not visible adds nothing, and neither do its children, so the output
        // matches what a user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty TextViews are skipped so that blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in index order, so the lines follow the layout's child order;
        // CategoryTest's prefix and suffix checks depend on that.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Pulls the list down far enough to refresh: the layout hands that to its listener. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection;
        // calling it stands in for a finished pull without any touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** The screen's fragment of that type. */
    public static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Whether the list's load-more has ended (no further page is asked for). */
    public static boolean ended(RecyclerView list) {
        // The adapter keeps this state only in a private field, so it is read by reflection; an
        // adapter without that field fails the call.
        return (int) ReflectionHelpers.getField(list.getAdapter(), "loadMoreState") == 2;
    }

    /** The first shown view under root whose text holds the given text. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching ignores case and accepts any text that contains the given text, so a longer
        // label also counts; the first match in traversal order wins.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("nothing shows " + text, !found.isEmpty());
        return found.get(0);
    }

    /** Frees the port for the next class, which may listen on it with a server of its own. */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Sends a request to the server with the stored token, to set its state up for a test. */
    public static void post(String path, String json) throws Exception {
        Request request = new Request.Builder().header("token", AccountPrefs.getInstance().getLoginToken())
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The response is closed unread, because only the server's change of state matters, and
        // closing frees the connection.
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Downloads outlive a test: cancels them and waits until they are gone. */
    @After
    public void cancelDownloads() throws Exception {
        // Every task that Aria lists for downloads is cancelled.
        for (DownloadEntity entity : Aria.download(this).getTaskList()) {
            Aria.download(this).load(entity).cancel(true);
        }
        // Polls until the list is empty, so the next test starts with no task left over.
        waitFor(() -> Aria.download(this).getTaskList().isEmpty());
    }

    /** The folder downloads land in: Downloads/dydoctor. */
    public static File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dydoctor");
    }

    /** Opens a course's web page and runs its script's native.playVideo(id, name, img). */
    public static VideoPlayerActivity playVideo(String id, String name) throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        DyWebActivity web = launch(new Intent(RuntimeEnvironment.getApplication(), DyWebActivity.class)
                .putExtra("url", base + "/h5/course?id=" + id));
        // The web screen keeps its AgentWeb in a private field, which is read here to reach its
        // WebView.
        AgentWeb agentWeb = ReflectionHelpers.getField(web, "agentWeb");
        // The object the page's script reaches as native is taken from the WebView shadow, and
        // calling its method stands in for that script call.
        WebJsInterface js = (WebJsInterface) shadowOf(agentWeb.getWebCreator().getWebView()).getJavascriptInterface("native");
        // The image URL follows the server's /img/course-<id>.png path.
        js.playVideo(id, name, base + "/img/course-" + id + ".png");
        return next(web);
    }

    /** The user allows the permissions the screen asked the platform for. */
    public static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue("nothing asked", asked != null);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result array is all zeros, which is PERMISSION_GRANTED for every entry; the
        // application grant comes first so that later permission checks agree with it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
    }
}
