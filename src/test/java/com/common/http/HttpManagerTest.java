/*
 * Checks HttpManager against a local MockWebServer. A request is a POST to the URL held as the
 * params' key, with the params sent as headers and the data object sent as a JSON body.
 * JsonCallback gets either the code and the "data" object, or a code and a message. Each outcome
 * is recorded as one string in a shared list, which awaitResults reads after draining the main
 * looper. An empty URL and a missing network fail on the caller's thread, so those results are
 * there as soon as enqueue returns.
 */
package com.common.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.http.listener.ErrorCode;
import com.common.http.listener.JsonCallback;
import com.common.http.param.BaseParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because callbacks may add to it from another thread while awaitResults polls
     * its size.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private HttpManager manager;

    /**
     * Returns the raw key, the server URL, which is where the request is sent, as the /news/list
     * path check shows.
     */
    static class TestParams extends BaseParams {
        TestParams(String key, Object data) {
            super(key, data);
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * Its two fields are expected back as the JSON request body.
     */
    static class Body {
        String name = "张三";
        String page = "2";
    }

    /**
     * Turns each outcome into one comparable string, for example "ok 0 {"total":"3"}" or "error
     * 401 请先登录".
     */
    private final JsonCallback callback = new JsonCallback() {
        @Override
        public void onJsonSuccess(int code, JSONObject data) {
            results.add("ok " + code + " " + data);
        }

        @Override
        public void onError(int code, String message) {
            results.add("error " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        manager = new HttpManager(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the shared list itself, not a copy, so callers clear it between sends.
     */
    private List<String> send(String responseBody) throws Exception {
        server.enqueue(new MockResponse().setBody(responseBody));
        TestParams params = new TestParams(server.url("/news/list").toString(), new Body());
        params.putParam("token", "abc");
        manager.enqueue(params, callback);
        awaitResults(1);
        return results;
    }

    /**
     * Polls for up to 500 rounds of 10 ms (about 5 s). It then waits 50 ms more and drains once
     * again, so a second callback would also be recorded and fail the single-result assertions.
     */
    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsJsonToTheKeyWithParamsAsHeadersAndDeliversData() throws Exception {
        send("{\"code\":0,\"data\":{\"total\":\"3\"}}");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/news/list", request.getPath());
        assertEquals("abc", request.getHeader("token"));
        // Both sides are reparsed through JSONObject, so differences in spacing or escaping in the
        // sent body do not count.
        assertEquals(new JSONObject("{\"name\":\"张三\",\"page\":\"2\"}").toString(),
                new JSONObject(request.getBody().readUtf8()).toString());
        // Code 0 with a "data" object reaches onJsonSuccess with that object only.
        assertEquals(Collections.singletonList("ok 0 {\"total\":\"3\"}"), results);
    }

    @Test
    public void serverErrorsReachOnErrorOnce() throws Exception {
        // A non-zero code in the body is passed to onError with the body's message.
        assertEquals(Collections.singletonList("error 401 请先登录"),
                send("{\"code\":401,\"message\":\"请先登录\"}"));
        results.clear();
        // An unparsable body is reported with HTTP status 200 as its code, not a code from the
        // body.
        assertEquals(Collections.singletonList("error 200 数据解析失败"), send("{not json"));
        results.clear();
        // Code 0 without a "data" object counts as the wrong data type.
        assertEquals(Collections.singletonList("error 200 数据类型错误"), send("{\"code\":0}"));
        results.clear();
        // An HTTP 500 is reported under that status; only the start of the message is checked,
        // because its text is not fixed here.
        server.enqueue(new MockResponse().setResponseCode(500));
        manager.enqueue(new TestParams(server.url("/x").toString(), new Body()), callback);
        awaitResults(1);
        assertEquals(1, results.size());
        assertEquals(true, results.get(0).startsWith("error 500"));
    }

    @Test
    public void offlineAndEmptyUrlFailOnTheCallersThread() {
        // No awaitResults here: an empty URL must fail before enqueue returns.
        manager.enqueue(new TestParams("", new Body()), callback);
        assertEquals(Collections.singletonList("error " + ErrorCode.errorException + " 网络连接异常"), results);
        results.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request fails at once with errorNoNetwork and never reaches
        // the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.enqueue(new TestParams(server.url("/x").toString(), new Body()), callback);
        assertEquals(Collections.singletonList("error " + ErrorCode.errorNoNetwork + " 网络未连接"), results);
    }

    @Test
    public void putParamDropsEmptyKeysAndValues() {
        TestParams params = new TestParams("k", null);
        params.putParam("token", "");
        params.putParam("token", null);
        params.putParam("", "v");
        // An empty value, a null value and an empty key are all dropped, so none of the three
        // entries is stored.
        assertEquals(0, params.getParams().size());
        params.putParam("token", "t");
        assertEquals("t", params.getParams().get("token"));
    }
}
