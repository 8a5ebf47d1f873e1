/*
 * Keeps process-wide player values in static fields on the Application subclass, plus a helper
 * that cuts a path down to its bare file name.
 */
package com.elneren.player.video.Activity;

import android.app.Application;

import java.io.File;

public class PlayerState extends Application {
	public static String url = null;
	public static int state = 0;
	public static String snapFolderName;
	public static int position = 0;
	public static int errorCode = 0;
	public static String version = "2";
	
	public static String stripExtension(String str) {
		File tempfile = new File(str);
		str = tempfile.getName();
	    // The first dot ends the name, so "/a/clip.part1.mp4" gives "clip" and ".hidden" gives "".
	    int pos = str.indexOf(".");
	    if (pos < 0) {
	        return str;
	    }
	    return str.substring(0, pos);
	}
}
