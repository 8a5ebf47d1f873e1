// Stand-in for the ad SDK's ad view options that the vendored formats/m.java builds from a
// Parcel: a flag and an optional binder, with getters.
package com.google.android.gms.ads.formats;

import android.os.IBinder;

public final class PublisherAdViewOptions {
  private final boolean flag;
  private final IBinder binder;

  public PublisherAdViewOptions(boolean flag, IBinder binder) {
    this.flag = flag;
    this.binder = binder;
  }

  public boolean getFlag() {
    return flag;
  }

  public IBinder getBinder() {
    return binder;
  }
}
