package com.elneren.player.video.StatitcDataUtils;

import java.util.Locale;

public class FileSizeFormatter {

    /**
     * A readable size such as "1.5 MB". si counts in steps of 1000, otherwise of 1024. Example:
     * 1572864 bytes with si false gives "1.5 MB"; 512 gives "512 B".
     */
    public static String format(long bytes, boolean si) {
        // A negative size is always below the unit and comes back as, say, "-5 B".
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is at least 1 here and at most 6 for any long, so charAt always finds K to E. With
        // si, 1500 gives "1.5 KB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
    }
}
