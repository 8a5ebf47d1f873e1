// Stand-in for the device's MediaStore provider (authority "media"): Robolectric has none. One
// SQLite table holds every row, as on a device; content://media/<volume>/video/media[/ID] sees the
// videos (media_type 3), .../images/media[/ID] the images (media_type 1), .../file[/ID] all rows.
// Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
// scanFile(Context, File) adds a file's row as a device's media scanner would.
package com.elneren.player.video.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
  public static final String AUTHORITY = "media";
  private static final String TABLE = "files";
  private static final int TYPE_IMAGE = 1;
  private static final int TYPE_VIDEO = 3;
  private static final int VIDEO = 1, VIDEO_ID = 2, IMAGES = 3, IMAGES_ID = 4, FILES = 5, FILES_ID = 6;
  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO);
    MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
    MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
    MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGES_ID);
    MATCHER.addURI(AUTHORITY, "*/file", FILES);
    MATCHER.addURI(AUTHORITY, "*/file/#", FILES_ID);
  }

  private SQLiteOpenHelper helper;

  @Override
  public boolean onCreate() {
    // A null name keeps the database in memory: each provider instance starts empty.
    helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0,"
            + " _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER,"
            + " height INTEGER, orientation INTEGER, album TEXT, artist TEXT, resolution TEXT)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    return true;
  }

  private static int match(Uri uri) {
    int code = MATCHER.match(uri);
    if (code == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown MediaStore Uri " + uri);
    }
    return code;
  }

  /** True for a Uri that names one row by its id. */
  private static boolean isRow(int code) {
    return code == VIDEO_ID || code == IMAGES_ID || code == FILES_ID;
  }

  /** The rows a Uri sees, as a WHERE clause, combined with the caller's selection. */
  private static String where(Uri uri, String selection) {
    int code = match(uri);
    String scope = code == VIDEO || code == VIDEO_ID ? "media_type=" + TYPE_VIDEO
        : code == IMAGES || code == IMAGES_ID ? "media_type=" + TYPE_IMAGE : "1";
    if (isRow(code)) {
      scope += " AND _id=" + ContentUris.parseId(uri);
    }
    return selection == null || selection.isEmpty() ? scope : scope + " AND (" + selection + ")";
  }

  /** The table Uri without the row id, used for change notifications. */
  private static Uri tableUri(Uri uri) {
    if (!isRow(match(uri))) {
      return uri;
    }
    String path = uri.getPath();
    return uri.buildUpon().path(path.substring(0, path.lastIndexOf('/'))).build();
  }

  private void notifyChange(Uri uri) {
    getContext().getContentResolver().notifyChange(tableUri(uri), null);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor = helper.getReadableDatabase()
        .query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    int code = match(uri);
    String kind = code == VIDEO || code == VIDEO_ID ? "video"
        : code == IMAGES || code == IMAGES_ID ? "image" : "file";
    return (isRow(code) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + kind;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int code = match(uri);
    ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
    if (code == VIDEO) {
      row.put("media_type", TYPE_VIDEO);
    } else if (code == IMAGES) {
      row.put("media_type", TYPE_IMAGE);
    } else if (code == FILES) {
      if (!row.containsKey("media_type")) {
        String mime = row.getAsString("mime_type");
        row.put("media_type", mime == null ? 0
            : mime.startsWith("video/") ? TYPE_VIDEO : mime.startsWith("image/") ? TYPE_IMAGE : 0);
      }
    } else {
      throw new IllegalArgumentException("Cannot insert into a row Uri " + uri);
    }
    long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, row);
    notifyChange(uri);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
    if (count > 0) {
      notifyChange(uri);
    }
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase()
        .update(TABLE, values, where(uri, selection), selectionArgs);
    if (count > 0) {
      notifyChange(uri);
    }
    return count;
  }

  /**
   * Adds (or refreshes) the row of a video or image file, with the columns a device's media
   * scanner fills from the file itself, and returns its Uri. Images (by extension) go to the
   * images table, everything else to the video table.
   */
  public static Uri scanFile(Context context, File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    String mime = mimeType(ext);
    File parent = file.getAbsoluteFile().getParentFile();
    // Unlike a device's media scanner, which reads duration, width and height from the file's
    // metadata, this stub leaves those columns null; every value it fills comes from the file's
    // name, path, size, modification time and parent folder.
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
    values.put(MediaStore.MediaColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
    values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
    values.put(MediaStore.MediaColumns.SIZE, file.length());
    // A device sets date_added to when the file entered the media store; this stub uses the file's
    // modification time, the same as date_modified.
    values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
    values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, file.lastModified());
    values.put(MediaStore.Video.VideoColumns.BUCKET_ID,
        parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, parent.getName());
    Uri table = mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    ContentResolver resolver = context.getContentResolver();
    try (Cursor cursor = resolver.query(table, new String[] {"_id"}, "_data=?",
        new String[] {file.getAbsolutePath()}, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        Uri row = ContentUris.withAppendedId(table, cursor.getLong(0));
        resolver.update(row, values, null, null);
        return row;
      }
    }
    return resolver.insert(table, values);
  }

  private static String mimeType(String ext) {
    switch (ext) {
      case "mp4": case "m4v": return "video/mp4";
      case "3gp": return "video/3gpp";
      case "mkv": return "video/x-matroska";
      case "webm": return "video/webm";
      case "avi": return "video/avi";
      case "mov": return "video/quicktime";
      case "jpg": case "jpeg": return "image/jpeg";
      case "png": return "image/png";
      case "gif": return "image/gif";
      case "webp": return "image/webp";
      default: return "video/" + (ext.isEmpty() ? "*" : ext);
    }
  }
}
