/*
 * Editor state kept in static fields, so every class reads and reassigns one shared copy.
 */
package com.elneren.player.video.VideoEditorUtils;

public class EditorSettings {
    public static int layoutMode = 0;
    public static int userPaused;
    public static int screenLock;
    public static String outputPath = "";
    public static int controlsShown = 0;
}
