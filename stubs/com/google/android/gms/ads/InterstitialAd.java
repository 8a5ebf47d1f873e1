// Stand-in for the Google Mobile Ads (AdMob) interstitial: no ad server exists here, so loadAd()
// reports no fill (posted on the main looper, to the listener set by then: the callers set it
// after loadAd) and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // Unlike the SDK, always reports no fill.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
      }
    });
  }

  /** Nothing is ever loaded, so nothing is shown. */
  public void show() {
  }
}
