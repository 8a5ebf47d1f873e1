package com.elneren.player.video.VideoEditorUtils;

/**
 * Named item with an index and an offset.
 */
public class NamedValue {

    /**
     * index and offset have no accessors and stay at 0.
     */
    private String name;

    private int index = 0;

    private int offset = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
