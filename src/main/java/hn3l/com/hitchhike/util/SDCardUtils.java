/*
 * Reports whether external storage is usable by comparing its state with MEDIA_MOUNTED; a
 * read-only mount gives a different state, so it returns false.
 */
package hn3l.com.hitchhike.util;

import android.os.Environment;

/**
 * 描述:SD卡相关
 */
public class SDCardUtils {

    /**
     * 描述:外部存储是否已挂载
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
