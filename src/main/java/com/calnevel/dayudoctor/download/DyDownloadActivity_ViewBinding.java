/*
 * Fills the three view fields of DyDownloadActivity by looking up their ids in the given root
 * view, and unbind sets them back to null. Unbinding twice throws, because the first call clears
 * target.
 */
package com.calnevel.dayudoctor.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DyDownloadActivity_ViewBinding implements Unbinder {
  private DyDownloadActivity target;

  public DyDownloadActivity_ViewBinding(DyDownloadActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, raises an error whose message names the field,
    // here 'downloadIndicator'.
    target.downloadIndicator = Utils.findRequiredViewAsType(source, R.id.download_indicator, "field 'downloadIndicator'", MagicIndicator.class);
    target.tvSystemStore = Utils.findRequiredViewAsType(source, R.id.tv_system_store, "field 'tvSystemStore'", TextView.class);
    target.vpDownload = Utils.findRequiredViewAsType(source, R.id.vp_download, "field 'vpDownload'", CustomViewpager.class);
  }

  @Override
  public void unbind() {
    DyDownloadActivity target = this.target;
    // target is cleared below, so this guard stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadIndicator = null;
    target.tvSystemStore = null;
    target.vpDownload = null;
  }
}
