// Stand-in for the ad SDK's video controller class that the vendored mediation/f.java and
// formats/i.java name: a plain placeholder, no video ads exist here.
package com.google.android.gms.ads;

public final class i {
}
