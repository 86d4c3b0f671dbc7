package com.raldatix.fullhdcxvideos.videoplayerrutil;

import android.os.Environment;

/**
 * App-wide values: the hidden folder that the main screen creates on external storage (ad images
 * are kept there), and whether the app has just sent the user to another app.
 */
public class PlayerConfig {
    public static String videoFolder = Environment.getExternalStorageDirectory() + "/.MyVideoPlayer";
    public static boolean launching;
}
