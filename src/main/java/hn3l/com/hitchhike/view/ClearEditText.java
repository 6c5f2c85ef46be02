/*
 * An EditText that shows a clear icon in the right compound-drawable slot and empties itself when
 * a touch ends on that icon. The icon is kept in a field and is swapped in and out of the right
 * slot. Three paths decide whether it shows: text changes while focused, focus changes, and the
 * initial hidden state set in init. The touch check depends on that: when the slot is empty, a tap
 * on the same spot does nothing.
 */
package hn3l.com.hitchhike.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import hn3l.com.hitchhike.R;

/**
 * 带删除按钮的EditText：有焦点且有内容时右边显示删除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {
    /**
     * The icon that is put into and taken out of the right slot; it is set once in init and never
     * null after that.
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors the view's focus, so the text watcher can tell whether to react; onFocusChanged
     * keeps it current.
     */
    private boolean hasFoucs;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the usual EditText look, which a
        // two-argument super call on a subclass would not be guaranteed to give.
        super(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    private void init() {
        // XML里设置了drawableRight就用它，否则用默认图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_icon);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so without this the icon would
        // be laid out at zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        hasFoucs = hasFocus();
        // The icon starts hidden even when XML supplied it, because a new field has not yet been
        // focused and edited.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused, such as by code, leaves the icon alone; focus gaining
                // later will show it if there is text.
                if (hasFoucs) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFoucs = focused;
        // Losing focus always hides the icon; gaining it shows the icon only for non-empty text.
        setClearIconVisible(focused && getText().length() > 0);
    }

    /**
     * 抬起手指的位置落在右边图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the right slot rather than the field means a tap where the hidden icon would be
        // does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight counts the padding, the icon width and the drawable padding, so
            // the range is the icon's column. Example: width 300, paddingRight 10, icon 40 and no
            // drawable padding give x between 250 and 290.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Emptying the text fires onTextChanged with length 0, which hides the icon again
                // while focused.
                setText("");
            }
        }
        // The up event still reaches EditText, so the cursor and focus handling run as for any
        // tap.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The other three slots are passed back as they were, so only the right-hand drawable
        // changes.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }
}
