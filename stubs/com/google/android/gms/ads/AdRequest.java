// Stand-in for the Google Mobile Ads (AdMob) request class: no ad server exists here; a request
// carries nothing and is built only through its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {
  }

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
