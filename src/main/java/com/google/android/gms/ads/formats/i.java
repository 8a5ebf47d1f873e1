/*
 * Declares an abstract subclass of c with seven abstract accessors that return CharSequence
 * values, c.b items and a com.google.android.gms.ads.i, plus the callback interface a_2, which
 * receives a loaded instance.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class i
  extends c
{
  public abstract CharSequence b();
  
  public abstract List<c.b> c();
  
  public abstract CharSequence d();
  
  public abstract c.b e();
  
  public abstract CharSequence f();
  
  public abstract CharSequence g();
  
  public abstract com.google.android.gms.ads.i h();
  
  public static abstract interface a_2
  {
    public abstract void onContentAdLoaded(i ad);
  }
}
