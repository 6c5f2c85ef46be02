/*
 * A custom wheel that draws adapter item views straight onto its canvas, centered on currentItem,
 * shifted by scrollingOffset. A drag goes through doScroll, which folds the offset into
 * currentItem whenever it passes half an item. On release, a fling adds its full decelerated
 * distance at once, and finishScrolling snaps the offset to zero. Item views are reused from
 * cachedViews by draw slot. Item height is measured once from one item and cached until the
 * adapter changes. Listeners hear when a drag starts and when the wheel snaps.
 */
package hn3l.com.hitchhike.rili.wheelScoll.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import hn3l.com.hitchhike.rili.wheelScoll.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：只画看得见的几个item，手指拖动或快速滑动后对齐到某个item。
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int MIN_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * Cached by getItemHeight and reset by setViewAdapter so a new adapter is measured again.
     */
    private int itemHeight = 0; // 0 = 还没算
    // 当前item相对于中间位置的偏移（像素，向下为正）
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    private float lastTouchedY;
    private VelocityTracker velocityTracker;
    private Scroller scroller; // 只用来算快速滑动的距离
    private int minFlingVelocity;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    // 复用的item视图
    private final List<View> cachedViews = new ArrayList<View>();
    // 作为item视图inflate时的parent，不显示
    private LinearLayout itemsParent;
    private Paint linePaint;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Clears reused views and the cached height because they belong to the old adapter.
     * currentItem is clamped into the new range, or to 0 when the adapter is empty.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        cachedViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围时：循环则取模，否则取最近的一端
     */
    public void setCurrentItem(int index) {
        // With 10 items, index -1 becomes 9 when cyclic and 0 when not; 12 becomes 2 or 9.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = index < 0 ? 0 : count - 1;
            }
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    // 第slot个缓存位置上的index号item视图
    private View getItemView(int index, int slot) {
        // Each draw position (slot) keeps its own view, handed back to the adapter as convertView.
        // A null from the adapter leaves the cache untouched.
        View convertView = slot < cachedViews.size() ? cachedViews.get(slot) : null;
        View view = viewAdapter.getItem(index, convertView, itemsParent);
        if (view != null) {
            if (slot < cachedViews.size()) {
                cachedViews.set(slot, view);
            } else {
                cachedViews.add(view);
            }
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // The current item's natural height, but at least 40 dp (80 px at density 2). The result
        // is cached, so later items of a different height are drawn at this one.
        int minHeight = (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int height = 0;
        if (getItemsCount() > 0) {
            View view = getItemView(currentItem, 0);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }
        }
        itemHeight = Math.max(height, minHeight);
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (getItemsCount() > 0) {
            View view = getItemView(currentItem, 0);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
            }
        }
        // Width is the current item's natural width plus 20 dp and padding. Height fits
        // visibleItems rows, e.g. 5 × 80 px = 400 px plus padding.
        width += (int) (20 * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int width = getWidth();
        if (count == 0 || width == 0) {
            return;
        }
        int ih = getItemHeight();
        // offset为0时当前item的顶部
        int centerTop = (getHeight() - ih) / 2;
        // Picks enough indexes to cover the view plus one spare on each side. With a height of
        // 200, ih 40 and offset 0, centerTop is 80, so items current-3 through current+4 are
        // drawn.
        int first = currentItem - (centerTop + scrollingOffset) / ih - 1;
        int last = currentItem + (getHeight() - centerTop - scrollingOffset) / ih + 1;
        int slot = 0;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (index < 0 || index >= count) {
                if (!isCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            // slot counts only items actually drawn, so skipped out-of-range indexes do not use up
            // cached views.
            View view = getItemView(index, slot++);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, ih);
            canvas.save();
            // Item i's top is the center slot's top, moved by whole items from currentItem plus
            // the in-progress drag offset.
            canvas.translate(0, centerTop + (i - currentItem) * ih + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 中间选中框的上下两条线
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + ih, width, centerTop + ih, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty or disabled wheel still consumes the touch so nothing below it reacts.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                if (getParent() != null) {
                    // Stops parents such as scrolling containers from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchedY);
                if (delta != 0) {
                    // delta is truncated to whole pixels; only that much is added to lastTouchedY,
                    // so the fractional rest carries into the next move.
                    lastTouchedY += delta;
                    startScrolling();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getYVelocity();
                        // Velocity is in pixels per second. A fling is only taken when its speed
                        // exceeds the system minimum.
                        if (!Float.isNaN(velocity) && Math.abs(velocity) > minFlingVelocity) {
                            // 快速滑动：按减速后的总距离一次滚到位
                            scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                            // Scroller is used only to work out how far a fling with this velocity
                            // would travel. That distance is applied in one doScroll with no
                            // animation, and the scroller is stopped.
                            int distance = scroller.getFinalY();
                            scroller.forceFinished(true);
                            doScroll(distance);
                        }
                    }
                    finishScrolling();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 滚动delta像素（向下为正），偏移超过半个item就换当前item
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int ih = getItemHeight();
        scrollingOffset += delta;
        // Rounds to the nearest whole item: with ih 40, an offset of 50 gives 1 step, so
        // currentItem drops by one and the offset becomes 10.
        int steps = Math.round((float) scrollingOffset / ih);
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Without cycling, the step is cut so the position stops at the first item. The
            // leftover offset is then zeroed below, so the wheel cannot be dragged past either
            // end.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        // Keeps the offset within about half an item of the new currentItem.
        scrollingOffset -= steps * ih;
        if (!isCyclic) {
            // 两端不能再往外拉
            if (pos == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
            }
            if (pos == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        currentItem = pos;
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    // 对齐到当前item并通知监听
    private void finishScrolling() {
        // Zeroing the offset snaps the selection to currentItem before listeners are told.
        scrollingOffset = 0;
        isScrollingPerformed = false;
        invalidate();
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
