// Stand-in for the ad SDK's configuration flag: a flag with its default, read as a Long through
// aih.f().a(flag). t is the frame-notification interval in ms read by internal/ll.java.
package com.google.android.gms.internal;

public final class alf {
  public static final alf t = new alf(250L);

  private final Long defaultValue;

  private alf(Long defaultValue) {
    this.defaultValue = defaultValue;
  }

  public Long getDefault() {
    return defaultValue;
  }
}
