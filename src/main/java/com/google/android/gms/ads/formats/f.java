/*
 * Links a container view to this holder in a static weak map and passes a native ad object on to
 * the field b whenever b is set.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.any;
import com.google.android.gms.internal.jd;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f
{
  public static WeakHashMap<View, f> a = new WeakHashMap<>();
  private any b;
  private WeakReference<View> c;
  
  /**
   * Returns early, after passing a message to jd.e, if c was never set or its view has been
   * collected. A view already in the map keeps its first holder, and the weak map drops the entry
   * once the view is collected. A RemoteException from b goes to jd.b rather than being thrown.
   */
  public final void a(c nativeAd)
  {
    View view = null;
    if (c != null) {
      view = c.get();
    }
    if (view == null)
    {
      jd.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
      return;
    }
    if (!a.containsKey(view)) {
      a.put(view, this);
    }
    if (b != null) {
      try
      {
        b.a((com.google.android.gms.a.a_2)nativeAd.a());
        return;
      }
      catch (RemoteException e)
      {
        jd.b("Unable to call setNativeAd on delegate", e);
      }
    }
  }
}
