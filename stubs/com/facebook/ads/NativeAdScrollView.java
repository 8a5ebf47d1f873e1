// Stand-in for the Facebook Audience Network SDK view: no ad server exists here, so it is an
// empty horizontal LinearLayout (callers only build it after onAdsLoaded, which never comes).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {
  /**
   * Ignores the manager, so stays empty.
   */
  public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
    super(context);
    setOrientation(HORIZONTAL);
  }
}
