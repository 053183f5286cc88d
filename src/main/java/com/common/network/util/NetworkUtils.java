package com.common.network.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  /**
   * Returns details about the currently active default data network.
   * When connected, this network is the default route for outgoing connections.
   * You should always check isConnected() before initiating network traffic.
   *
   * @return a {@link android.net.NetworkInfo} object for the current default network
   * <em>or</em> {@code null} if no default network is currently active
   */
  public static NetworkInfo getActiveNetworkInfo(Context context) {
    // Without ACCESS_NETWORK_STATE, getActiveNetworkInfo() would throw a SecurityException, so a
    // missing permission returns null instead.
    if(context == null || !hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
      return null;
    }

    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return null;
    }
    return cm.getActiveNetworkInfo();
  }


  /**
   * check app permission
   *
   * @param context    current context
   * @param permission request permission
   * @return true if permission granted
   */
  public static boolean hasPermission(Context context, String permission) {
    if(context == null) {
      return false;
    }

    final PackageManager manager = context.getPackageManager();
    // Checks this app's own package, not the caller's.
    final int perm = manager.checkPermission(permission,context.getPackageName());
    return perm == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Check if there is any connectivity
   *
   * @param context current context
   * @return true if device is connected to network
   */
  public static boolean isNetworkConnected(Context context) {
    // A null context, a missing permission or no active network all report false, so a denied
    // permission looks like being offline.
    if(context != null) {
      NetworkInfo info = getActiveNetworkInfo(context);
      if(info != null) {
        return info.isConnected();
      }
    }

    return false;
  }
}
