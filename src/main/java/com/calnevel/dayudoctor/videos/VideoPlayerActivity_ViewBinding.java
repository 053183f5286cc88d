/*
 * Connects VideoPlayerActivity to its layout: the player and the three buttons are looked up by id
 * in the source view and stored in the activity's fields, and each button's clicks are routed to
 * onViewClicked. The button views are kept so unbind can detach their listeners and clear the
 * activity fields. unbind may run once, since a second call finds target null and throws.
 */
package com.calnevel.dayudoctor.videos;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    private VideoPlayerActivity target;

    /**
     * Kept only so unbind can remove the click listeners set here.
     */
    private View btnBackView;
    private View btnDownloadView;
    private View btnCatalogView;

    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        // The required lookups fail with an exception naming the field when a view is missing,
        // instead of leaving the field null.
        target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardGSYVideoPlayer.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        btnBackView = view;
        // Debouncing drops repeated taps that arrive before the previous click is handled, so one
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
        btnDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_catalog, "field 'btnCatalog' and method 'onViewClicked'");
        target.btnCatalog = Utils.castView(view, R.id.btn_catalog, "field 'btnCatalog'", Button.class);
        btnCatalogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Taking a local copy and nulling the field turns a second unbind into the
        // IllegalStateException below.
        VideoPlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.detailPlayer = null;
        target.btnBack = null;
        target.btnDownload = null;
        target.btnCatalog = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

        btnDownloadView.setOnClickListener(null);
        btnDownloadView = null;

        btnCatalogView.setOnClickListener(null);
        btnCatalogView = null;
    }
}
