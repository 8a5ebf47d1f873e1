// Stand-in for the ad SDK's logger used by the vendored formats/f.java: writes to android.util.Log.
package com.google.android.gms.internal;

import android.util.Log;

public final class jd {
  private static final String TAG = "Ads";

  private jd() {
  }

  public static void e(String message) {
    Log.e(TAG, message);
  }

  public static void b(String message, Throwable error) {
    Log.e(TAG, message, error);
  }
}
