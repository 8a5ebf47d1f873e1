// Stand-in for the Facebook Audience Network SDK interface: no ad server exists here; it only
// names the ad handed back to an InterstitialAdListener.
package com.facebook.ads;

public interface Ad {
}
