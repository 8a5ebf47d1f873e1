/*
 * Per-album display settings (sort type, sort order, enabled flag, filter and label), with sorting
 * kept as raw ints and turned into enums when read. forAlbum fetches the instance for an album by
 * its name from SourceRegistry.
 */
package com.elneren.player.video.GetData;

import android.content.Context;

import com.elneren.player.video.GetData.options.FilterMode;
import com.elneren.player.video.GetData.options.SortOrder;
import com.elneren.player.video.GetData.options.SortType;

import java.io.Serializable;

public class MediaSource implements Serializable {
    private String path;
    private int sortType;
    private int sortOrder;
    private boolean enabled;
    private FilterMode filter = FilterMode.ALL;
    private String label;

    MediaSource(String path, String label, int sortType, int sortOrder, int enabledFlag) {
        this.path = path;
        this.label = label;
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        // Only the value 1 enables the source; 0 or any other value disables it.
        this.enabled = enabledFlag == 1;
    }

    static MediaSource forAlbum(Context c, MediaAlbum album) {
        return SourceRegistry.getInstance(c).getSource(album.getName());
    }

    public SortType getSortType() {
        // The stored int is converted on each call, so changing the enum mapping changes how saved
        // values read.
        return SortType.fromValue(sortType);
    }

    public SortOrder getSortOrder() {
        return SortOrder.fromValue(sortOrder);
    }

    boolean isEnabled() {
        return enabled;
    }

}
