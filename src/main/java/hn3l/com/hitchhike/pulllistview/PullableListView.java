/*
 * Reports to PullToRefreshLayout whether the list is scrolled to its very top or bottom; an empty
 * list allows pulling both ways.
 */
package hn3l.com.hitchhike.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshLayout里用的ListView：到顶可以下拉，最后一行完全显示可以上拉。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		}
		// 滑到ListView的顶部了
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// 滑到底部了，最后一行完全显示
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
