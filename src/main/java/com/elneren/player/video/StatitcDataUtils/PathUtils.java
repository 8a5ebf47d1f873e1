package com.elneren.player.video.StatitcDataUtils;

/**
 * Works on '/' only, which is what MediaStore paths use.
 */
public class PathUtils {

    /**
     * The last segment of a path: "/a/b/c.mp4" gives "c.mp4".
     */
    public static String getFileName(String path) {
        // With no '/' the whole string comes back; "/a/b/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
