/*
 * A LinearLayout whose onInterceptTouchEvent returns true, so every touch goes to the layout
 * itself and its children receive none.
 */
package hn3l.com.hitchhike.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截子控件触摸事件的LinearLayout。
 */
public class Linear extends LinearLayout {

    public Linear(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
