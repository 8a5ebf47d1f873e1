package com.elneren.player.video.GetData.loader;

import com.elneren.player.video.GetData.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Only the folder's own entries are read, not its sub-folders, in the order listFiles returns
 * them.
 */
public class FileMediaLoader {

    /**
     * Each extension is wrapped in dots so that only a whole extension matches: ".jpg." is found,
     * ".jp." is not.
     */
    private static final String IMAGES = ".jpg.jpeg.png.gif.bmp.webp.";
    private static final String VIDEOS = ".mp4.3gp.mkv.webm.avi.mov.";

    /**
     * The image files of a folder, and its video files too when includeVideo is set. A missing
     * folder gives an empty list.
     */
    public static ArrayList<Media> loadMedia(String folder, boolean includeVideo) {
        ArrayList<Media> media = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // listFiles gives null for a missing folder, for a path that is not a folder, and on an
        // I/O error.
        if (files == null) {
            return media;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            // A name with no dot is taken whole as its extension, and "photo.JPG" gives "jpg". A
            // name ending in a dot gives "", which never matches.
            String extension = name.substring(name.lastIndexOf('.') + 1);
            if (file.isFile() && (IMAGES.contains("." + extension + ".")
                    || (includeVideo && VIDEOS.contains("." + extension + ".")))) {
                media.add(new Media(file));
            }
        }
        return media;
    }
}
