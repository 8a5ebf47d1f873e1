// Stand-in for the ad SDK's marker annotation put on the vendored classes (formats/d.java,
// mediation/f.java, internal/ll.java); it carries nothing.
package com.google.android.gms.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface axq {
}
