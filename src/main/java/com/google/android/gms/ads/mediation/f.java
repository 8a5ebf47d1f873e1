/*
 * Holds mutable flags, two views, a Bundle and a com.google.android.gms.ads.i reference, with
 * final accessors for most of them and several non-final methods that do nothing in this class.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.axq;

@axq
public class f
{
  protected boolean a;
  protected boolean b;
  protected View d;
  private View e;
  private com.google.android.gms.ads.i f_3;
  private boolean g;
  /**
   * Created along with the object, so c() returns a Bundle unless a subclass reassigns the field.
   */
  protected Bundle c = new Bundle();
  
  /**
   * The View-taking methods a, b and c, and also e(), have empty bodies here, so a subclass can
   * override any of them.
   */
  public void a(View view) {}
  
  public final void a(com.google.android.gms.ads.i value)
  {
    f_3 = value;
  }
  
  public final void a(boolean value)
  {
    a = value;
  }
  
  public final boolean a()
  {
    return a;
  }
  
  public void b(View view) {}
  
  public final void b(boolean value)
  {
    b = value;
  }
  
  public final boolean b()
  {
    return b;
  }
  
  public final Bundle c()
  {
    return c;
  }
  
  public void c(View view) {}
  
  public View d()
  {
    return d;
  }
  
  public void e() {}
  
  public final View f()
  {
    return e;
  }
  
  public final com.google.android.gms.ads.i g()
  {
    return f_3;
  }
  
  public boolean h()
  {
    return g;
  }
}
