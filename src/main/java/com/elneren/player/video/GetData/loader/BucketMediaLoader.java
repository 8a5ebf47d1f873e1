/*
 * Collects the media rows of one MediaStore bucket as Media objects. It queries the image table
 * and, when asked, the video table, using the same projection and bucket filter for both. Rows
 * come back in the provider's order with no sort applied here.
 */
package com.elneren.player.video.GetData.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elneren.player.video.GetData.Media;

import java.util.ArrayList;

public class BucketMediaLoader {

    /**
     * Columns in the order Media(Cursor) reads them: path, last modified, name, size, width,
     * height.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
    };

    /**
     * The images of a MediaStore bucket, and its videos too when includeVideo is set.
     */
    public static ArrayList<Media> loadMedia(Context context, long bucketId, boolean includeVideo) {
        ArrayList<Media> media = new ArrayList<>();
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, media);
        // Videos are appended after all the images, so a caller that needs a single order must
        // sort the combined list.
        if (includeVideo) {
            load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, media);
        }
        return media;
    }

    /**
     * Appends every row of the table whose bucket id equals bucketId. The id goes in as a bound
     * string argument, and the null sort order leaves row order to the provider.
     */
    private static void load(Context context, Uri table, long bucketId, ArrayList<Media> media) {
        Cursor cursor = context.getContentResolver().query(table, PROJECTION,
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(bucketId)}, null);
        // A ContentResolver query can return null; that table then adds nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            media.add(new Media(cursor));
        }
        cursor.close();
    }
}
