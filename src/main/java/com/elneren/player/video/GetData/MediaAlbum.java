/*
 * An album of Media identified by name and, optionally, a media-store bucket id. Its MediaSource,
 * looked up by album name, supplies the sort settings and the enabled flag. reload() fills the
 * list from the bucket loader when a bucket id is set, or from the file loader by album name
 * otherwise, sorts it, and replaces mediaCount. Until reload, mediaCount is the constructor's
 * value and the list holds only items added with addMedia.
 */
package com.elneren.player.video.GetData;

import android.content.Context;

import com.elneren.player.video.GetData.options.MediaComparators;
import com.elneren.player.video.GetData.loader.BucketMediaLoader;
import com.elneren.player.video.GetData.loader.FileMediaLoader;
import com.elneren.player.video.StatitcDataUtils.PrefsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class MediaAlbum implements Serializable {
    private String path = null;

    private String name = null;

    /**
     * -1 means no bucket; hasBucketId uses this to choose the loader.
     */
    private long bucketId = -1;

    private int mediaCount = -1;

    private int sortIndex = 0;

    private boolean selected = false;

    public MediaSource source = null;

    private boolean loaded = false;


    private ArrayList<Media> medias = new ArrayList<Media>();

    private ArrayList<Media> sortedMedias = new ArrayList<Media>();

    private MediaAlbum() {

    }

    public MediaAlbum(Context context, String name, long bucketId, String path, int mediaCount) {
        this();
        this.name = name;
        this.path = path;
        this.mediaCount = mediaCount;
        this.bucketId = bucketId;
        // sortMedias and isSourceEnabled both read their settings through this source.
        source = MediaSource.forAlbum(context, this);
    }


    private ArrayList<Media> loadMedias(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        ArrayList<Media> medias = new ArrayList<>();
        if (hasBucketId()) {
            // The "set_include_video" preference defaults to true, so videos are loaded unless it
            // is switched off.
            medias.addAll(BucketMediaLoader.loadMedia(context, bucketId,prefs.getBoolean("set_include_video", true)));
        } else {
            medias.addAll(FileMediaLoader.loadMedia(getName(),prefs.getBoolean("set_include_video", true)));
        }

        return medias;
    }

    private void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    private boolean hasBucketId() {
        return bucketId != -1;
    }

    public long getBucketId() {
        return bucketId;
    }

    public Media getMedia(int position) {
        return medias.get(position);
    }

    /**
     * The items are loaded, then sorted, then counted, so the count reflects the newly loaded list
     * rather than the constructor's estimate.
     */
    public void reload(Context context) {
        medias = loadMedias(context);
        sortMedias();
        setMediaCount(medias.size());
    }

    public void setPath(String path){
        this.path = path;
    }


    /**
     * A null item is skipped and reported as false; added items stay unsorted until sortMedias
     * runs.
     */
    public boolean addMedia(Media file) {
        boolean added = false;
        if (file != null) {
            medias.add(file);
            added = true;
        }
        return added;
    }

    public boolean isSourceEnabled() {
        return source.isEnabled();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaAlbum) {
            String name = ((MediaAlbum) o).getName();
            // Albums with the same name are equal even if their paths or bucket ids differ.
            return getName().equals(name);
        } else {
            return super.equals(o);
        }
    }

    public void sortMedias() {
        Collections.sort(medias, MediaComparators.getComparator(source.getSortType(), source.getSortOrder()));
    }


}
