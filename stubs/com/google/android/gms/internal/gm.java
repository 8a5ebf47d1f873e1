// Stand-in for the ad SDK's holder of the main-thread Handler that internal/ll.java posts to.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class gm {
  public static final Handler a = new Handler(Looper.getMainLooper());

  private gm() {
  }
}
