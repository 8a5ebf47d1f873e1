// Stand-in for the ad SDK's wrapped-object interface that the native ad view delegate
// (internal.any) takes in the vendored formats/f.java.
package com.google.android.gms.a;

public interface a_2 {
}
