// Stand-in for the Facebook Audience Network SDK class: only its media cache flag is used here
// (passed to NativeAdsManager.loadAds); no native ad is ever made.
package com.facebook.ads;

public final class NativeAd {
  private NativeAd() {
  }

  public enum MediaCacheFlag {
    ALL
  }
}
