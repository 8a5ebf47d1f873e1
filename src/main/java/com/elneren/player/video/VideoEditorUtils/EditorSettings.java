package com.elneren.player.video.VideoEditorUtils;

public class EditorSettings {
    /**
     * Process-wide mutable settings shared through static fields; values are lost when the process
     * ends.
     */
    public static int position = 0;
    public static int quality;
    public static int mode;
    public static String outputPath = "";
    public static int sortOrder = 0;
}
