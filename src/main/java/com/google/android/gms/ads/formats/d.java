/*
 * Holds five immutable option values built with the nested builder a_2: two booleans, two ints and
 * one com.google.android.gms.ads.j reference. The builder starts at false, -1, false and 1 for the
 * flags and ints, its setters return the builder for chaining, and a() builds the instance.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.axq;

@axq
public final class d
{
  private final boolean a;
  private final int b;
  private final boolean c;
  private final int d_3;
  private final com.google.android.gms.ads.j e;
  
  /**
   * The builder's int e becomes d_3 and its object d becomes e, so the getters d() and e() return
   * them.
   */
  private d(a_2 builder)
  {
    a = builder.a;
    b = builder.b;
    c = builder.c;
    d_3 = builder.e;
    e = builder.d;
  }
  
  public final boolean a()
  {
    return a;
  }
  
  public final int b()
  {
    return b;
  }
  
  public final boolean c()
  {
    return c;
  }
  
  public final int d()
  {
    return d_3;
  }
  
  public final com.google.android.gms.ads.j e()
  {
    return e;
  }
  
  public static final class a_2
  {
    private com.google.android.gms.ads.j d;
    private boolean a = false;
    private int b = -1;
    private boolean c = false;
    private int e = 1;
    
    /**
     * These overloads are told apart by parameter type: the int sets b, the j value sets d and the
     * boolean sets a.
     */
    public final a_2 a(int value)
    {
      b = value;
      return this;
    }
    
    public final a_2 a(com.google.android.gms.ads.j value)
    {
      d = value;
      return this;
    }
    
    public final a_2 a(boolean value)
    {
      a = value;
      return this;
    }
    
    public final d a()
    {
      return new d(this);
    }
    
    /**
     * b(int) sets e, whose default is 1, and b(boolean) sets c.
     */
    public final a_2 b(int value)
    {
      e = value;
      return this;
    }
    
    public final a_2 b(boolean value)
    {
      c = value;
      return this;
    }
  }
}
