package com.elneren.player.video.StatitcDataUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video library as the device's MediaStore holds it.
 */
public class FileUriUtils {

    /**
     * Every query, lookup and delete here uses the external video table.
     */
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.RESOLUTION
    };

    private final ContentResolver resolver;

    public FileUriUtils(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Every video, newest first by DATE_TAKEN, the order the players' cursor uses. The title holds
     * the file path and the folder name the display name.
     */
    public ArrayList<VideoInfo> getVideoInfoList() {
        // Each call runs a new query over the whole store; nothing is cached.
        ArrayList<VideoInfo> videos = new ArrayList<>();
        Cursor cursor = resolver.query(VIDEOS, PROJECTION, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return videos;
        }
        // The getters read by index, so they must follow PROJECTION's order: 0 id, 1 path, 2
        // display name, and so on.
        while (cursor.moveToNext()) {
            VideoInfo video = new VideoInfo();
            video.setId(cursor.getLong(0));
            // Title and path both come from the DATA column. The folder methods below split the
            // title, so it must stay a file path.
            video.setTitle(cursor.getString(1));
            video.setPath(cursor.getString(1));
            video.setFolderName(cursor.getString(2));
            video.setSize(cursor.getLong(3));
            video.setMimeType(cursor.getString(4));
            video.setAlbum(cursor.getString(5));
            video.setArtist(cursor.getString(6));
            video.setResolution(cursor.getString(7));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    /**
     * One folder per parent directory of a video, with its videos counted and their sizes summed.
     */
    public ArrayList<VideoFolder> getVideoFolderList() {
        // A LinkedHashMap keeps first-seen order, so folders come out in the order of their newest
        // video. Keys are full paths, so two folders with the same name in different places stay
        // apart.
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        for (VideoInfo video : getVideoInfoList()) {
            File parent = new File(video.getTitle()).getParentFile();
            VideoFolder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new VideoFolder();
                folder.setName(parent.getName());
                folder.setPath(parent.getPath());
                folders.put(parent.getPath(), folder);
            }
            folder.incrementVideoCount();
            // Sizes are summed as longs; the count goes up by one for each video.
            folder.addSize(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos directly in folderPath, not those of its sub-folders.
     */
    public ArrayList<VideoInfo> getVideosInFolder(String folderPath) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        for (VideoInfo video : getVideoInfoList()) {
            // An exact string match with the parent, so a folderPath with a trailing slash matches
            // nothing, and sub-folders never match.
            if (folderPath.equals(new File(video.getTitle()).getParent())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Deletes each video's file and its MediaStore row, by row id.
     */
    public void deleteVideos(List<Long> ids) {
        // Each id costs one path query and one delete. An id with no row gives a null path and
        // deletes nothing.
        for (Long id : ids) {
            Uri uri = ContentUris.withAppendedId(VIDEOS, id);
            // The path is read before the row is deleted, because the row is what gives the path.
            String path = getPath(resolver, uri);
            if (path != null) {
                new File(path).delete();
            }
            // The row is deleted whether or not the file went; delete's result is not checked.
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Deletes every video of each folder, files and rows.
     */
    public void deleteFolders(List<String> paths) {
        // All ids are gathered before any are deleted, so every folder's lookup still sees the
        // full store. The same path listed twice adds its ids twice; the second delete finds no
        // row.
        List<Long> ids = new ArrayList<>();
        for (String path : paths) {
            for (VideoInfo video : getVideosInFolder(path)) {
                ids.add(video.getId());
            }
        }
        deleteVideos(ids);
    }

    /**
     * The MediaStore Uri of a video file, or a file Uri when the store does not hold it.
     */
    public static Uri getUri(Context context, File file) {
        // Matches the absolute path exactly; the first matching row wins.
        Cursor cursor = context.getContentResolver().query(VIDEOS, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(VIDEOS, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Files the store does not hold come back as file Uris, which getPath below answers
        // without a query.
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a Uri made by getUri.
     */
    public static String getPath(Context context, Uri uri) {
        return getPath(context.getContentResolver(), uri);
    }

    private static String getPath(ContentResolver resolver, Uri uri) {
        // A file Uri gives its path directly; anything else is looked up by its DATA column, and
        // null comes back when there is no row.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
