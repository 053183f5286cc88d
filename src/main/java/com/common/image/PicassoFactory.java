/*
 * Lazily creates one process-wide Picasso whose downloader uses a new HttpManager client, so image
 * loads share its timeouts, interceptors and disk cache settings.
 */
package com.common.image;

import android.content.Context;

import com.common.http.HttpManager;
import com.squareup.picasso.Picasso;

public class PicassoFactory {

    private static Picasso instance;

    /**
     * Only the first call's arguments are used, and later calls return the stored instance.
     */
    public static Picasso getPicasso(Context context, boolean trustAllSsl) {
        if (instance == null) {
            synchronized (PicassoFactory.class) {
                if (instance == null) {
                    instance = new Picasso
                            .Builder(context)
                            .downloader(new OkHttpDownloader(new HttpManager(context, trustAllSsl).getClient()))
                            .build();
                }
            }
        }

        return instance;

    }
}
