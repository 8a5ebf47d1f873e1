/*
 * Rebuilds PublisherAdViewOptions from a parcel by reading header-tagged fields up to the end
 * position returned by oy.a, and creates typed arrays of that class.
 */
package com.google.android.gms.ads.formats;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.oy;

public final class m
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = oy.a(parcel);
    boolean flag = false;
    IBinder binder = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // the low 16 bits of the header carry the field id
      switch (0xFFFF & header)
      {
      // Field 1 fills the boolean and field 2 the binder, and any other id is passed to oy.b. A
      // field that is absent leaves false or null.
      case 1: 
        flag = oy.c(parcel, header);
        break;
      case 2: 
        binder = oy.h(parcel, header);
        break;
      default: 
        oy.b(parcel, header);
      }
    }
    oy.n(parcel, end);
    return new PublisherAdViewOptions(flag, binder);
  }
  
  public final Object[] newArray(int size)
  {
    return new PublisherAdViewOptions[size];
  }
}
