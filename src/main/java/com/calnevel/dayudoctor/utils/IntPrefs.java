/*
 * Reads and writes integer values in two named preference stores, global_sp and video_sp, opening
 * the store on every call. A key never written reads as 0, and each put applies its change right
 * away.
 */
package com.calnevel.dayudoctor.utils;

import com.common.prefs.PreferenceStore;
import com.calnevel.dayudoctor.DyApplication;

public class IntPrefs {

  public static int getGlobalInt(String key) {
    PreferenceStore store = PreferenceStore.getInstance(DyApplication.getInstance(), "global_sp");
    return store.getInt(key, 0);
  }

  public static void putGlobalInt(String key, int value) {
    PreferenceStore store = PreferenceStore.getInstance(DyApplication.getInstance(), "global_sp");
    store.putInt(key, value);
    store.apply();
  }

  public static int getVideoInt(String key) {
    PreferenceStore store = PreferenceStore.getInstance(DyApplication.getInstance(), "video_sp");
    return store.getInt(key, 0);
  }

  public static void putVideoInt(String key, int value) {
    PreferenceStore store = PreferenceStore.getInstance(DyApplication.getInstance(), "video_sp");
    store.putInt(key, value);
    store.apply();
  }
}
