// Stand-in for the Facebook Audience Network SDK class: no ad server exists here, so loadAds()
// reports "No fill" through Listener.onAdError (posted on the main looper).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
  private Listener listener;

  public NativeAdsManager(Context context, String placementId, int adCount) {
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void loadAds(NativeAd.MediaCacheFlag flag) {
    // Unlike the SDK, always reports no fill.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdError(AdError.NO_FILL);
        }
      }
    });
  }

  public interface Listener {
    void onAdsLoaded();

    void onAdError(AdError adError);
  }
}
