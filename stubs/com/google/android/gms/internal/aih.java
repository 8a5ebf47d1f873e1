// Stand-in for the ad SDK's flag store read by internal/ll.java as aih.f().a(alf.t): nothing is
// configured remotely here, so every flag reads as its default.
package com.google.android.gms.internal;

public final class aih {
  private static final aih INSTANCE = new aih();

  private aih() {
  }

  public static aih f() {
    return INSTANCE;
  }

  public Long a(alf flag) {
    return flag.getDefault();
  }
}
