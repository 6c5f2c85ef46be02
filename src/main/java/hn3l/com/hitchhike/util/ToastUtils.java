/*
 * Shows short Toast messages through one cached Toast, so a new message replaces the text of the
 * current one instead of queuing behind it.
 */
package hn3l.com.hitchhike.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述:Toast提醒
 */
public class ToastUtils {

    private static Toast mytoast;
    private static Toast mytoasts;

    /**
     * 描述:复用同一个Toast显示消息
     */
    public static void GetOverToast(Context context, String str) {
        // A later call only swaps the text and shows the cached Toast again.
        if (mytoast != null) {
            mytoast.setText(str);
        } else {
            // Uses the application context because the Toast lives on in a static field after the
            // caller is gone.
            mytoast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        mytoast.show();
    }
}
