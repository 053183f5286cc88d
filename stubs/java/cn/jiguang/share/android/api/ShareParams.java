// Stand-in for JShare's ShareParams: what a share sends.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    String title, text, url;
    Bitmap imageData;
    int shareType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
