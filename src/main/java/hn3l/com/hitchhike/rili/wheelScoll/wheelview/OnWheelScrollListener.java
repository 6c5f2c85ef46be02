package hn3l.com.hitchhike.rili.wheelScoll.wheelview;

/**
 * 滚轮开始/停止滚动的监听
 */
public interface OnWheelScrollListener {
    /** 开始滚动 */
    void onScrollingStarted(WheelView wheel);

    /** 停止滚动，当前item已对齐 */
    void onScrollingFinished(WheelView wheel);
}
