// Stand-in for the ad SDK's Runnable that internal/ll.java posts to the main thread: it tells
// the frame listener a frame was drawn.
package com.google.android.gms.internal;

final class lm implements Runnable {
  private final ld listener;

  lm(ll timer, ld listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.a();
  }
}
