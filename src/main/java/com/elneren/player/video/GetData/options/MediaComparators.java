/*
 * Turns a SortType and a SortOrder into one Comparator over Media. It picks the key first and
 * reverses it afterwards when the order is descending.
 */
package com.elneren.player.video.GetData.options;

import com.elneren.player.video.GetData.Media;

import java.util.Comparator;

public class MediaComparators {

    /**
     * Orders media by name (ignoring case), by date (getLastModified) or by size, ascending or
     * descending.
     */
    public static Comparator<Media> getComparator(SortType type, SortOrder order) {
        Comparator<Media> comparator;
        switch (type) {
            case DATE:
                comparator = Comparator.comparing(Media::getLastModified);
                break;
            case SIZE:
                comparator = Comparator.comparingLong(Media::getSize);
                break;
            // NAME, and any other type, lands here, so names compare ignoring case: "b.mp4" sorts
            // before "C.mp4".
            default:
                comparator = Comparator.comparing(Media::getName, String.CASE_INSENSITIVE_ORDER);
                break;
        }
        // reversed() flips the whole key, so DATE with DESCENDING puts the newest media first,
        // which matches SourceRegistry's defaults.
        return order == SortOrder.DESCENDING ? comparator.reversed() : comparator;
    }
}
