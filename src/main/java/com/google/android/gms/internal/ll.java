/*
 * Gates calls made for SurfaceTexture frames by timestamp. The constructor reads a millisecond
 * interval from aih.f().a(alf.t) and stores it in nanoseconds. a() re-arms the gate, and
 * a(texture, listener) passes a new lm to gm.a.post when a frame is allowed through.
 */
package com.google.android.gms.internal;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import java.util.concurrent.TimeUnit;

@axq
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ll
{
  private long b;
  private final long a;
  private boolean c;
  
  ll()
  {
    // Stored in nanoseconds to match SurfaceTexture.getTimestamp. For example, 500 ms becomes
    // 500000000.
    a = TimeUnit.MILLISECONDS.toNanos(aih.f().a(alf.t).longValue());
    c = true;
  }
  
  public final void a()
  {
    c = true;
  }
  
  public final void a(SurfaceTexture texture, ld listener)
  {
    if (listener == null) {
      return;
    }
    long timestamp = texture.getTimestamp();
    // notify at most once per configured interval unless re-armed
    if ((c) || (Math.abs(timestamp - b) >= a))
    {
      c = false;
      b = timestamp;
      gm.a.post(new lm(this, listener));
    }
  }
}
