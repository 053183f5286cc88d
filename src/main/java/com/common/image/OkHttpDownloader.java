/*
 * Lets Picasso fetch images through an OkHttp client. Picasso's network-policy flags become OkHttp
 * cache directives, and the response stream is wrapped for Picasso. The client's cache is kept so
 * that shutdown can close it.
 */
package com.common.image;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpDownloader implements Downloader {
    private final Call.Factory client;
    private final Cache cache;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 sends no cache directive, and offline-only forces the cache. Otherwise, noCache
        // skips reading cached copies and noStore skips writing the response to disk.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }

                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }

                cacheControl = builder.build();
            }
        }

        okhttp3.Request.Builder requestBuilder = (new okhttp3.Request.Builder()).url(uri.toString());
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl);
        }

        okhttp3.Request request = requestBuilder.build();
        // This call blocks on the caller's thread.
        okhttp3.Response response = this.client.newCall(request).execute();
        int responseCode = response.code();
        // A status of 300 or above closes the body and throws. Below that, the open stream passes
        // to Picasso, which must close it, and contentLength is -1 when the length is unknown.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        } else {
            boolean fromCache = response.cacheResponse() != null;
            ResponseBody responseBody = response.body();
            return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
        }
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
