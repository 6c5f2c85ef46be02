package hn3l.com.hitchhike.rili.wheelScoll.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView的数据源。
 */
public interface WheelViewAdapter {
    /** item的个数 */
    int getItemsCount();

    /**
     * index位置的item视图，convertView可以复用（可能为null）
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
