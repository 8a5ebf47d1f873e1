// Stand-in for the Facebook Audience Network SDK class: no ad server exists here, so loadAd()
// reports "No fill" to the listener (posted on the main looper) and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
  private InterstitialAdListener listener;

  public InterstitialAd(Context context, String placementId) {
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  /** Reports no fill to the listener set at delivery time. */
  public void loadAd() {
    // Unlike the SDK, always reports no fill.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onError(InterstitialAd.this, AdError.NO_FILL);
        }
      }
    });
  }

  public boolean isAdLoaded() {
    return false;
  }

  /** Nothing is loaded, so nothing is shown. */
  public boolean show() {
    return false;
  }
}
