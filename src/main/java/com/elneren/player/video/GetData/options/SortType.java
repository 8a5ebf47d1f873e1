package com.elneren.player.video.GetData.options;

public enum SortType {
    NAME, DATE, SIZE;

    /**
     * The type stored as value; an unknown value gives NAME.
     */
    public static SortType fromValue(int value) {
        // Values are ordinals, so reordering the enum changes what stored values mean.
        return value >= 0 && value < values().length ? values()[value] : NAME;
    }
}
