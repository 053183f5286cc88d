/*
 * Sends two ApiRequests through the app's HttpManager to a MockWebServer started on base_url's
 * port, and checks what arrives. It checks the URL path, the empty JSON body, and a token header
 * that appears only once a token is stored.
 */
package com.calnevel.dayudoctor.api;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.common.http.HttpManager;
import com.common.http.listener.HttpCallback;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DyApplication.class)
public class ApiRequestTest {

    /**
     * Responses are closed and errors are ignored, because the test reads only what the server
     * recorded.
     */
    private static final HttpCallback IGNORE = new HttpCallback() {
        public void onSuccess(Response response) {
            response.close();
        }

        public void onError(int code, String message) {
        }
    };

    @Test
    public void sendsToTheSettingPlusThePathWithTheTokenHeaderOnlyWhenThereIsOne() throws Exception {
        String base = DyApplication.getInstance().getString(R.string.base_url);
        // The mock server can stand in for base_url only if that URL points at this machine.
        assertTrue(base, base.startsWith("http://127.0.0.1:"));
        MockWebServer server = new MockWebServer();
        // One queued reply for each of the two requests sent below.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        // Listening on base_url's own port lets the unchanged resource reach the mock.
        server.start(HttpUrl.parse(base).port());
        try {
            HttpManager http = new HttpManager(DyApplication.getInstance(), false);
            // Clearing the prefs leaves no token, so the first request must go out without the
            // header.
            AccountPrefs.getInstance().clear();
            ApiRequest request = new ApiRequest("/course/index", new CommonEmpityReqBody());
            assertEquals(base + "/course/index", request.getKey());
            http.enqueue(request, IGNORE);
            // Waits at most five seconds for the request to arrive.
            RecordedRequest sent = server.takeRequest(5, SECONDS);
            assertEquals("/course/index", sent.getPath());
            // An empty request body object is serialized as {}.
            assertEquals("{}", sent.getBody().readUtf8());
            assertNull(sent.getHeader("token"));

            // The token is set before the second ApiRequest is built, because the constructor is
            // where the header is taken.
            AccountPrefs.getInstance().setLoginToken("t-42");
            http.enqueue(new ApiRequest("/user/detail", new CommonEmpityReqBody()), IGNORE);
            sent = server.takeRequest(5, SECONDS);
            assertEquals("/user/detail", sent.getPath());
            assertEquals("t-42", sent.getHeader("token"));
        } finally {
            server.shutdown();
        }
    }
}
