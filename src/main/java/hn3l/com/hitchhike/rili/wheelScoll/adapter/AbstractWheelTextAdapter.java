/*
 * Base for wheel adapters whose items are text. Subclasses supply the count and the text of each
 * index. getItem reuses or inflates an item view, finds its TextView and sets the text. If no
 * TextView is found, a plain styled TextView is created and returned instead.
 */
package hn3l.com.hitchhike.rili.wheelScoll.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示item的滚轮适配器。itemResource为0时每个item是一个TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** item用TextView */
    public static final int TEXT_VIEW_ITEM_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** index位置显示的文字 */
    public abstract CharSequence getItemText(int index);

    @Override
    public abstract int getItemsCount();

    /**
     * A convertView is reused as is. With no convertView, itemResource is inflated, or for
     * TEXT_VIEW_ITEM_RESOURCE nothing is inflated, so a new TextView is made. Any view without a
     * usable TextView is replaced, not returned.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null && itemResource != TEXT_VIEW_ITEM_RESOURCE) {
            view = inflater.inflate(itemResource, parent, false);
        }
        TextView textView = getTextView(view);
        if (textView == null) {
            textView = createTextView();
            view = textView;
        }
        textView.setText(getItemText(index));
        return view;
    }

    private TextView getTextView(View view) {
        if (view == null) {
            return null;
        }
        // itemTextResource 0 means the item view itself must be the TextView; otherwise the text
        // is looked up by that id inside it.
        if (itemTextResource == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View text = view.findViewById(itemTextResource);
        return text instanceof TextView ? (TextView) text : null;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8 dp of vertical padding in pixels (16 px at density 2), with 18 sp single-line centered
        // text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(0xFF333333);
        view.setLines(1);
        return view;
    }
}
