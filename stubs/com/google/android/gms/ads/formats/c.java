// Stand-in for the ad SDK's native-ad base class that the vendored formats/i.java extends and
// formats/f.java reads: a() gives the wrapped ad object (cast there to gms.a.a_2), b is the image.
package com.google.android.gms.ads.formats;

public abstract class c {
  protected abstract Object a();

  /** A native ad's image. */
  public abstract static class b {
  }
}
