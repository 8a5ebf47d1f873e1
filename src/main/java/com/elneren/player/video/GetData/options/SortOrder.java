package com.elneren.player.video.GetData.options;

public enum SortOrder {
    ASCENDING, DESCENDING;

    /**
     * The order stored as value; an unknown value gives ASCENDING.
     */
    public static SortOrder fromValue(int value) {
        // 1 is DESCENDING's ordinal, so ordinal() and fromValue round-trip.
        return value == 1 ? DESCENDING : ASCENDING;
    }
}
