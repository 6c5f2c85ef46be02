/*
 * Gives the display width in pixels, read from the display metrics of the given context's
 * resources.
 */
package hn3l.com.hitchhike.util;

import android.content.Context;

/**
 * 描述:屏幕相关
 */
public class ScreenUtils {

    /**
     * 描述:屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
