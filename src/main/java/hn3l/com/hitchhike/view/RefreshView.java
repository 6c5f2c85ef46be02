/*
 * A ListView with a pull-to-refresh header and a load-more footer. Each is hidden by a negative
 * top padding equal to its measured height. onTouchEvent grows the header padding as the user
 * drags and moves through PULL, RELEASE and REFRESH; lifting the finger in RELEASE calls
 * onPullrefresh. onScrollStateChanged shows the footer and calls onLoadingMore when scrolling
 * stops on the last row. The caller must call completaRefresh when either job finishes, or the
 * header stays open and no further load-more fires.
 */
package hn3l.com.hitchhike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshView extends ListView implements AbsListView.OnScrollListener {

    private View footerView;
    private int footerViewHeight;
    /**
     * True from the moment the footer is revealed until completaRefresh. It blocks repeat
     * load-more calls and tells completaRefresh which view to hide.
     */
    private boolean isLoadingMore;

    private View headerView;
    private int headerViewHeight;
    private final int PULL = 0; // 下拉刷新
    private final int RELEASE = 1; // 松开刷新
    private final int REFRESH = 2; // 正在刷新

    /**
     * Only onTouchEvent moves the state forward; completaRefresh returns it to PULL.
     */
    private int currentState = PULL; // 当前刷新图标的状态为下拉刷新

    private ImageView iv_arrow; // 刷新小图标
    private ProgressBar pb_rotate; // 圆形刷新进度条
    private TextView tv_state; // 刷新状态
    private TextView tv_time; // 刷新时间

    private RotateAnimation upAnimation; // 向上转的动画

    private RotateAnimation downAnimation; // 向下转的动画

    private int downY; // 按下的y坐标

    private OnRefreshListener listener; // 刷新监听
    /**
     * Set true after every touch event this view handles.
     */
    public boolean isRecored =false;    //onTouchEvent是否交给父类处理过
    /**
     * Set true on the first idle scroll state and not reset in this class.
     */
    public boolean onscrollstop =false;//滚动是否停止过

    public RefreshView(Context context) {
        super(context);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(this);
        initHeaderView(); // 初始化HeaderView
        initRotateAnimation();  //初始化旋转
        initFooter();
    }
    //初始化HeaderView
    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.applay_hand, null);
        iv_arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        pb_rotate = (ProgressBar) headerView.findViewById(R.id.pb_rotate);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);

        // A spec value of 0 means UNSPECIFIED, which gives the header its natural height before
        // any layout pass.
        headerView.measure(0, 0); // 手动测量的HeaderView
        headerViewHeight = headerView.getMeasuredHeight(); // 获取高度
        // For example, a 120 px header gets a top padding of -120, which pushes it fully out of
        // view.
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        this.addHeaderView(headerView, null, false);
    }
    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.apply_foot, null);
        this.addFooterView(footerView, null, false);
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerViewHeight, 0, 0);
    }

    /**
     * Static, so every RefreshView instance shares and overwrites it. For example, with first
     * visible 5 and 8 visible, it is 10.
     */
    public static int lastItemIndex;// 第一个可见位置 + 可见数量 - 3

    /*
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
     * int, int, int) 当滚动时调用 firstVisibleItem,当前第一个可见的item的位置 visibleItemCount, 当前可以看到的item的总数
     * totalItemCount item的总个数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemIndex = firstVisibleItem + visibleItemCount - 3;
        Log.e("TAG", "firstVisibleItem=" + firstVisibleItem);
        Log.e("TAG", "visibleItemCount=" + visibleItemCount);
        Log.e("TAG", "totalItemCount=" + totalItemCount);
        Log.e("TAG", "lastItemIndex=" + lastItemIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("666","555");
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                Log.e("55555666","555");
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE events are consumed without reaching super while a refresh runs, so the
                // list neither scrolls nor changes the header.
                if (currentState == REFRESH) {
                    // 已经处于正在刷新的状态,什么都不做
                    return  true;
                }

                float moveY = ev.getY(); // 移动到的y坐标
                int diff = (int) (moveY - downY); // 移动的偏移量
                // Any downward drag hides the footer again.
                if (diff > 0) {
                    footerView.setPadding(0,-footerViewHeight,0,0);
                }
                // For example, with a 120 px header, a 150 px drag gives 30 (>0, so RELEASE) and
                // an 80 px drag gives -40 (stays PULL).
                int paddingTop = -headerViewHeight + diff;
                // The header only follows the finger on a downward drag while list position 0, the
                // header row, is the first one visible.
                if (paddingTop > -headerViewHeight && getFirstVisiblePosition() == 0) { // 按下的y坐标<移动到的y坐标-->下拉操作
                    headerView.setPadding(0, paddingTop, 0, 0); // 不断改变paddingTop的值
                    if (paddingTop > 0 && currentState == PULL) {
                        currentState = RELEASE;
                        refreshHeaderView();
                        /* 当前状态为下拉刷新 变为放开刷新 */
                    } else if (paddingTop <= 0 && currentState == RELEASE) {
                        currentState = PULL;
                        refreshHeaderView();
                        /* 当前状态为放开刷新,变为下拉刷新 */
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger in PULL snaps the header shut. In RELEASE it pins the header
                // fully open and starts the refresh. In REFRESH nothing changes.
                if (currentState == PULL) {
                    headerView.setPadding(0, -headerViewHeight, 0, 0);
                } else if (currentState == RELEASE) {
                    headerView.setPadding(0, 0, 0, 0);
                    currentState = REFRESH;
                    refreshHeaderView();
                    if (listener != null) {
                        listener.onPullrefresh();
                    }
                }
                break;

            default:
                break;
        }

        isRecored=true;
        // Every event except a MOVE during a refresh still reaches the ListView, so normal
        // scrolling and item clicks keep working.
        result  = super.onTouchEvent(ev);
        return result ;
    }


    // 初始化旋转动画
    private void initRotateAnimation() {
        // Both turns pivot on the arrow's centre over 300 ms, and fillAfter keeps the final angle.
        // The up turn flips the arrow; the down turn continues to -360, which looks the same as
        // the starting position.
        upAnimation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(300);
        upAnimation.setFillAfter(true);

        downAnimation = new RotateAnimation(-180f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(300);
        downAnimation.setFillAfter(true);
    }
    // 根据刷新状态修改头布局
    private void refreshHeaderView() {
        // PULL and RELEASE only swap the label and flip the arrow. REFRESH hides the arrow and
        // shows the progress spinner instead.
        switch (currentState) {
            case PULL:
                tv_state.setText("下拉刷新");
                iv_arrow.startAnimation(downAnimation);
                break;

            case RELEASE:
                tv_state.setText("松开刷新");
                iv_arrow.startAnimation(upAnimation);
                break;
            case REFRESH:
                iv_arrow.clearAnimation();
                iv_arrow.setVisibility(View.INVISIBLE);
                pb_rotate.setVisibility(View.VISIBLE);
                tv_state.setText("正在刷新...");
                break;
        }

    }
    // 刷新完成
    public void completaRefresh() {
        // When a load-more is in progress, only the footer is hidden and the header state is left
        // as it is.
        if (isLoadingMore) {
            //正在加载更多，刷新完成后，应该隐藏底部视图
            footerView.setPadding(0, -footerViewHeight, 0, 0);
            isLoadingMore = false;
        } else {
            headerView.setPadding(0, -headerViewHeight, 0, 0);
            currentState = PULL;
            pb_rotate.setVisibility(View.INVISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
            tv_state.setText("下拉刷新");
            tv_time.setText("最后刷新" + getCurrentTime());
        }
    }

    // 获取当前时间
    private String getCurrentTime() {
        // Two-digit year, with the time to the second.
        SimpleDateFormat formate = new SimpleDateFormat(
                "yy-MM-dd HH:mm:ss");
        return formate.format(new Date());
    }
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        void onPullrefresh(); // 下拉刷新

        void onLoadingMore(); // 正在加载更多
    }
    //当滚动状态改变时
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the footer row is the
        // last one visible and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            if (!isLoadingMore) {
                isLoadingMore = true;
                footerView.setPadding(0, 0, 0, 0);
                // Scrolls to the end so the footer that was just revealed comes into view.
                setSelection(getCount());

                if (listener != null) {
                    listener.onLoadingMore();
                }
            }
        }

        if (scrollState == SCROLL_STATE_IDLE ){
            onscrollstop = true;
        }
    }
    //自定义滑动监听
    public interface OnscrollListener{

    }
}
