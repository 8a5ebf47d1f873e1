// Stand-in for the Google Mobile Ads (AdMob) listener class: no ad server exists here, so only
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) is ever called.
package com.google.android.gms.ads;

public class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
