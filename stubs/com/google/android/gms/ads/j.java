// Stand-in for the ad SDK's video options class that the vendored formats/d.java holds: a plain
// placeholder, no video ads exist here.
package com.google.android.gms.ads;

public final class j {
}
