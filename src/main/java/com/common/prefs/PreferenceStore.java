/*
 * Wraps a named private SharedPreferences file and caches one store per name. Puts can be chained
 * and are collected in one editor until apply(). Reads look the key up through findPrefs.
 */
package com.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class PreferenceStore {
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;
  private SharedPreferences fallbackPrefs;
  private static SharedPreferences defaultPrefs;

  /**
   * Holds one store per preferences name, which getInstance fills lazily under the class lock.
   */
  private static HashMap<String, PreferenceStore> instances = new HashMap<>();

  private PreferenceStore(Context context, String name) {
    // The application context is kept, so no Activity is held. Only the
    // first caller's context is ever used for a given name.
    prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  // Picks the preferences holding the key, else the shared default, else the own ones
  private SharedPreferences findPrefs(String key) {
    // When no file holds the key, getInt and getString hand back the caller's default whichever
    // file is picked.
    if(prefs != null && prefs.contains(key)) {
      return prefs;
    } else if(fallbackPrefs != null && fallbackPrefs.contains(key)) {
      return fallbackPrefs;
    } else if(defaultPrefs != null) {
      return defaultPrefs;
    }

    return prefs;
  }


  public static synchronized PreferenceStore getInstance(Context context, String name) {
    // A later call with the same name returns the cached store and ignores the context it was
    // given.
    PreferenceStore instance = instances.get(name);
    if(instance == null) {
      instance = new PreferenceStore(context, name);
      instances.put(name, instance);
    }
    return instance;
  }
  

  public PreferenceStore putInt(String key, int value) {
    if(prefs == null) {
      return this;
    } else if(TextUtils.isEmpty(key)) {
      return this;
    } else {
      if(editor == null) {
        editor = prefs.edit();
      }
      // The value waits in the editor only, and getInt does not see it until apply() writes the
      // batch.
      editor.putInt(key, value);
      return this;
    }
  }
  
  public PreferenceStore putString(String key, String value) {
    if(prefs == null) {
      return this;
    } else if(TextUtils.isEmpty(key)) {
      return this;
    } else {
      if(editor == null) {
        editor = prefs.edit();
      }
      editor.putString(key, value);
      return this;
    }
  }
  
  public void apply() {
    if(prefs == null) {
      return;
    } else {
      if(editor == null) {
        editor = prefs.edit();
      }

      // SharedPreferences apply() updates the in-memory values at once and writes to disk in the
      // background, so later reads see the new values.
      editor.apply();
    }
  }
  
  public int getInt(String key, int defaultValue) {
    SharedPreferences currentPrefs = findPrefs(key);
    return currentPrefs != null?currentPrefs.getInt(key, defaultValue):defaultValue;
  }
  
  public PreferenceStore clear() {
    if(prefs == null) {
      return this;
    } else {
      if(editor == null) {
        editor = prefs.edit();
      }

      // As with any SharedPreferences.Editor clear, it runs before the puts in the same batch
      // whatever the call order, so clear().putInt(k, 1).apply() keeps k = 1.
      editor.clear();
      return this;
    }
  }

  public String getString(String key, String defaultValue) {
    SharedPreferences currentPrefs = findPrefs(key);
    return currentPrefs != null?currentPrefs.getString(key, defaultValue):defaultValue;
  }
}
