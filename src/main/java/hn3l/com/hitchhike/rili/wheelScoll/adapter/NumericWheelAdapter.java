/*
 * Presents the whole numbers minValue..maxValue as wheel items, each optionally formatted and
 * followed by label.
 */
package hn3l.com.hitchhike.rili.wheelScoll.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：item为min..max，index 0 = min，文字 = 格式化的数字 + label。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, TEXT_VIEW_ITEM_RESOURCE, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * extra不用（调用者总是传null）
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String extra) {
        this(context, minValue, maxValue, format);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // With minValue 1, format "%02d" and label "月", index 2 gives value 3 and the text "03月".
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 1..12 gives 12. If maxValue is below minValue the count is zero or less
        // and every index returns null text.
        return maxValue - minValue + 1;
    }
}
