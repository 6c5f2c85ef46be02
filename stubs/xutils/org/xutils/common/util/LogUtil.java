/*
 * A small stand-in for the xUtils 3 library (org.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "xUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
