// Stand-in for JShare's JShareInterface: there is no share client on this device, so share hands
// the platform and the params to the listener on the main thread as the share service reports
// them: a web page without a url is an error, anything else completes with the params as its data.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class JShareInterface {
    public static final int SHARE_TYPE_WEBPAGE = 3;

    public static void share(String platformName, final ShareParams params, final PlatActionListener listener) {
        final Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                if (params.shareType == SHARE_TYPE_WEBPAGE && TextUtils.isEmpty(params.url)) {
                    listener.onError(platform, Platform.ACTION_SHARE, 40001, new IllegalArgumentException("no url"));
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("title", params.title);
                data.put("text", params.text);
                data.put("url", params.url);
                data.put("imageData", params.imageData);
                data.put("shareType", params.shareType);
                listener.onComplete(platform, Platform.ACTION_SHARE, data);
            }
        });
    }
}
