// Stand-in for the ad SDK's native ad view delegate that the vendored formats/f.java hands the
// wrapped native ad to.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface any {
  void a(com.google.android.gms.a.a_2 nativeAd) throws RemoteException;
}
