// Stand-in for the ad SDK's video frame listener that internal/ll.java notifies (through lm).
package com.google.android.gms.internal;

public interface ld {
  /** A frame was drawn. */
  void a();
}
