// Stand-in for the Facebook Audience Network SDK class: only its size type is used here (passed
// to NativeAdScrollView); no native ad view is ever made.
package com.facebook.ads;

public final class NativeAdView {
  private NativeAdView() {
  }

  public enum Type {
    HEIGHT_120
  }
}
