// Stand-in for the Facebook Audience Network SDK class: no ad server exists here, so the only
// error ever reported is NO_FILL, and the callers read nothing from it.
package com.facebook.ads;

/**
 * Carries no error code or message.
 */
public class AdError {
  public static final AdError NO_FILL = new AdError();

  private AdError() {
  }
}
