// Stand-in for the Facebook Audience Network SDK listener interface: no ad server exists here,
// so only onError is ever called (with AdError.NO_FILL).
package com.facebook.ads;

public interface InterstitialAdListener {
  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);

  void onInterstitialDisplayed(Ad ad);

  void onInterstitialDismissed(Ad ad);
}
