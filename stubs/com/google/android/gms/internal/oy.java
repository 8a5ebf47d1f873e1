// Stand-in for the ad SDK's Parcel field reader used by the vendored formats/m.java. A field
// starts with an int header: low 16 bits the field id, high 16 bits the size in bytes, or 0xFFFF
// there meaning the size follows as the next int. An object is one such header (its size covers
// all its fields), then the fields.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class oy {
  private oy() {
  }

  /** Thrown when a Parcel's fields do not match their headers. */
  public static final class ParcelReadException extends RuntimeException {
    public ParcelReadException(String message) {
      super(message);
    }
  }

  private static int size(Parcel parcel, int header) {
    return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
  }

  /** Reads the object header and returns the position where the object's fields end. */
  public static int a(Parcel parcel) {
    int header = parcel.readInt();
    int size = size(parcel, header);
    int start = parcel.dataPosition();
    int end = start + size;
    if (size < 0 || end > parcel.dataSize()) {
      throw new ParcelReadException("Object size " + size + " past the parcel's end at " + start);
    }
    return end;
  }

  /** Skips a field. */
  public static void b(Parcel parcel, int header) {
    int size = size(parcel, header);
    parcel.setDataPosition(parcel.dataPosition() + size);
  }

  /** Reads a boolean field (stored as a 4-byte int). */
  public static boolean c(Parcel parcel, int header) {
    int size = size(parcel, header);
    if (size != 4) {
      throw new ParcelReadException("Boolean field " + (header & 0xFFFF) + " has size " + size);
    }
    return parcel.readInt() != 0;
  }

  /** Reads an IBinder field; a zero-size field is null. */
  public static IBinder h(Parcel parcel, int header) {
    int size = size(parcel, header);
    if (size == 0) {
      return null;
    }
    int start = parcel.dataPosition();
    IBinder binder = parcel.readStrongBinder();
    parcel.setDataPosition(start + size);
    return binder;
  }

  /** Checks that reading stopped exactly at the object's end. */
  public static void n(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Read up to " + parcel.dataPosition() + ", object ends at " + end);
    }
  }
}
