package com.elneren.player.video.GetData;

import android.content.Context;

import com.elneren.player.video.GetData.options.SortOrder;
import com.elneren.player.video.GetData.options.SortType;

import java.util.HashMap;
import java.util.Map;

/**
 * One MediaSource per album name, made on first request with the default sort settings (newest
 * first) and enabled, and the same one returned after.
 */
public class SourceRegistry {

    private static SourceRegistry instance;

    private final Map<String, MediaSource> sources = new HashMap<>();

    /**
     * Synchronized so two first callers cannot each build a registry and end up with different
     * maps.
     */
    public static synchronized SourceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SourceRegistry();
        }
        return instance;
    }

    /**
     * Synchronized so two callers asking for a new name together get one shared source, not two.
     */
    public synchronized MediaSource getSource(String albumName) {
        MediaSource source = sources.get(albumName);
        if (source == null) {
            // The sort settings are stored as ordinals, which SortType.fromValue and
            // SortOrder.fromValue read back; reordering either enum changes which sort a stored
            // value means.
            source = new MediaSource(albumName, albumName, SortType.DATE.ordinal(), SortOrder.DESCENDING.ordinal(), 1);
            // HashMap takes a null key, so a null album name also gets one source of its own.
            sources.put(albumName, source);
        }
        return source;
    }
}
