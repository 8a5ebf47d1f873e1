// Stand-in for the ad SDK's configuration flag: a named flag with its default, read as a Long
// through aih.f().a(flag). t is the frame-notification interval in ms read by internal/ll.java.
package com.google.android.gms.internal;

public final class alf {
  public static final alf t = new alf("video_frame_notify_interval_ms", 250L);

  private final String name;
  private final Long defaultValue;

  private alf(String name, Long defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public Long getDefault() {
    return defaultValue;
  }

  @Override
  public String toString() {
    return name + "=" + defaultValue;
  }
}
