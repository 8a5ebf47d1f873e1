package com.google.android.gms.ads.formats;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.oy;

public final class m
  implements Parcelable.Creator
{
  /**
   * Reads tagged fields until the end offset from oy.a. Unknown ids are skipped, and absent fields
   * keep false and null.
   */
  public final Object createFromParcel(Parcel paramParcel)
  {
    int end = oy.a(paramParcel);
    boolean flag = false;
    IBinder localIBinder = null;
    while (paramParcel.dataPosition() < end)
    {
      int header = paramParcel.readInt();
      // the low 16 bits of the header carry the field id
      switch (0xFFFF & header)
      {
      case 1: 
        flag = oy.c(paramParcel, header);
        break;
      case 2: 
        localIBinder = oy.h(paramParcel, header);
        break;
      default: 
        oy.b(paramParcel, header);
      }
    }
    // Called once the loop reaches end, with that offset, before the object is built.
    oy.n(paramParcel, end);
    return new PublisherAdViewOptions(flag, localIBinder);
  }
  
  /**
   * Array factory required by Parcelable.Creator; the size comes from the caller.
   */
  public final Object[] newArray(int paramInt)
  {
    return new PublisherAdViewOptions[paramInt];
  }
}
