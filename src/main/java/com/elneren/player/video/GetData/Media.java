/*
 * A record for one media file that can be built from a cursor row, a path and time, or a File, and
 * passed between components as Parcelable or Serializable. The parcel carries path, lastModified,
 * name, size and checked in that fixed order, so width, height and title keep their defaults after
 * unparcelling.
 */
package com.elneren.player.video.GetData;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.elneren.player.video.StatitcDataUtils.PathUtils;

import java.io.File;
import java.io.Serializable;

public class Media implements Parcelable,Serializable {

	/**
	 * Reads must match writeToParcel field for field and in the same order; changing one side
	 * alone misaligns every later value.
	 */
	protected Media(Parcel in) {

		path = in.readString();
		lastModified = in.readLong();
		name = in.readString();
		size = in.readLong();
		checked = in.readByte() != 0;
	}

	public static final Creator<Media> CREATOR = new Creator<Media>() {
		@Override
		public Media createFromParcel(Parcel in) {
			return new Media(in);
		}

		@Override
		public Media[] newArray(int size) {
			return new Media[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeLong(lastModified);
		dest.writeString(name);
		dest.writeLong(size);
		dest.writeByte((byte) (checked ? 1 : 0));
	}
	private String path  = null;

	/**
	 * -1 stands for an unknown modification time until a constructor sets one.
	 */
	private long lastModified = -1;

	private String name = null;
	private int width = 0;
	private int height = 0;

	private String title = null;

	private long size = 0;
	private boolean checked = false;

	public Media() {
	}

	/**
	 * Expects the query's projection in this column order: path, modified time, name, size, width,
	 * height.
	 */
	public Media(Cursor cursor) {
		this.path = cursor.getString(0);
		this.lastModified = cursor.getLong(1);
		this.name = cursor.getString(2);
		this.size = cursor.getLong(3);
		this.width = cursor.getInt(4);
		this.height = cursor.getInt(5);
	}

	public Media(String path, long lastModified) {
		this.path = path;
		this.lastModified = lastModified;
		name = PathUtils.getFileName(this.path);
	}

	public Media(File file) {
		this(file.getPath(), file.lastModified());
		size = file.length();
		name = PathUtils.getFileName(this.path);
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns the primitive boxed as a Long.
	 */
	public Long getLastModified() {
		return lastModified;
	}
}
