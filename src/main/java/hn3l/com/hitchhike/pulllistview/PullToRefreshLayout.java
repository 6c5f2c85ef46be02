/*
 * Wraps the single content child declared in XML and adds a refresh header above it and a
 * load-more footer below it, all moved by the same vertical offset. dispatchTouchEvent watches
 * each gesture and starts pulling only when the content implements Pullable and reports it is at
 * an edge. Once pulling starts, the child gets a CANCEL and the gesture is consumed here, changing
 * pullDownY or pullUpY and requesting layout. onLayout turns those offsets into child positions.
 * The state field moves from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD while dragging, to
 * REFRESHING or LOADING on release, to DONE when refreshFinish or loadmoreFinish is called, and
 * back to INIT through hideRunnable.
 */
package hn3l.com.hitchhike.pulllistview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

/**
 * 下拉刷新、上拉加载的布局。XML里只放一个实现了Pullable的子控件，头部(pull_refresh_head)和
 * 底部(pull_load_more)由本控件自己加上。
 */
public class PullToRefreshLayout extends ViewGroup {

	/**
	 * onRefresh runs on release when the header is pulled at least its full height, and onLoadMore
	 * when the footer is. After either one, the caller must call refreshFinish or loadmoreFinish.
	 * Until then the state stays REFRESHING or LOADING and every further drag is ignored.
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Result codes for refreshFinish and loadmoreFinish. Any value other than SUCCEED shows the
	 * failure text.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0; // 初始状态
	private static final int RELEASE_TO_REFRESH = 1; // 释放刷新
	private static final int REFRESHING = 2; // 正在刷新
	private static final int RELEASE_TO_LOAD = 3; // 释放加载
	private static final int LOADING = 4; // 正在加载
	private static final int DONE = 5; // 显示结果，马上收起

	// 手指移动距离与界面移动距离之比
	private static final float RADIO = 2;

	private int state = INIT;
	private OnRefreshListener mListener;

	private View headView;
	private View loadmoreView;
	private View pullableView;
	private TextView refreshStateText;
	private TextView loadStateText;
	private ProgressBar refreshProgress;
	private ProgressBar loadProgress;

	/**
	 * The header offset in pixels, and the top of the content in onLayout; clamped at 0 in the
	 * move handler.
	 */
	private float pullDownY; // >= 0
	/**
	 * The footer offset, negative when pulled up; onLayout adds it to pullDownY to shift
	 * everything upward.
	 */
	private float pullUpY; // <= 0
	private float refreshDist; // 释放刷新的距离 = 头部高度
	private float loadmoreDist; // 释放加载的距离 = 底部高度
	private float lastY;
	/**
	 * Set by startPulling and cleared on ACTION_DOWN, UP and CANCEL. While it is true, every event
	 * of the gesture is consumed here.
	 */
	private boolean pulling; // 本次手势在拉头部/底部，子控件已收到CANCEL

	private final Handler handler = new Handler(Looper.getMainLooper());

	// 显示结果后收起头部/底部
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (state == DONE) {
				pullDownY = 0;
				pullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp converted to pixels (120 px at density 2). It is both the release threshold and
		// the exact height the header and footer are measured to.
		refreshDist = 60 * getResources().getDisplayMetrics().density;
		loadmoreDist = refreshDist;
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.pull_refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.pull_load_more, this, false);
		refreshStateText = (TextView) headView.findViewById(R.id.pull_refresh_state);
		refreshProgress = (ProgressBar) headView.findViewById(R.id.pull_refresh_progress);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.pull_load_state);
		loadProgress = (ProgressBar) loadmoreView.findViewById(R.id.pull_load_progress);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first XML child becomes the content. Header and footer are appended after it,
		// so index 0 stays the content.
		if (getChildCount() > 0) {
			pullableView = getChildAt(0);
		}
		addView(headView);
		addView(loadmoreView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束
	 *
	 * @param refreshResult 0 成功，1 失败
	 */
	public void refreshFinish(int refreshResult) {
		// A late or repeated call outside REFRESHING is ignored.
		if (state != REFRESHING) {
			return;
		}
		refreshProgress.setVisibility(View.GONE);
		refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		state = DONE;
		// The post is not delayed, so the result text is set and the header collapses on a later
		// pass of the main loop.
		handler.post(hideRunnable);
	}

	/**
	 * 加载结束
	 *
	 * @param loadResult 0 成功，1 失败
	 */
	public void loadmoreFinish(int loadResult) {
		if (state != LOADING) {
			return;
		}
		loadProgress.setVisibility(View.GONE);
		loadStateText.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
		state = DONE;
		handler.post(hideRunnable);
	}

	/**
	 * Only updates texts and progress bars; callers set the offsets and request layout. DONE has
	 * no case because the finish methods set its text.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				refreshProgress.setVisibility(View.GONE);
				refreshStateText.setText("下拉刷新");
				loadProgress.setVisibility(View.GONE);
				loadStateText.setText("上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				refreshStateText.setText("释放立即刷新");
				break;
			case REFRESHING:
				refreshProgress.setVisibility(View.VISIBLE);
				refreshStateText.setText("正在刷新...");
				break;
			case RELEASE_TO_LOAD:
				loadStateText.setText("释放立即加载");
				break;
			case LOADING:
				loadProgress.setVisibility(View.VISIBLE);
				loadStateText.setText("正在加载...");
				break;
		}
	}

	/**
	 * A non-Pullable child never allows pulling in either direction.
	 */
	private boolean canPullDown() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// dy is the change since the previous event, positive when the finger moves down.
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// During REFRESHING, LOADING or DONE, moves do nothing, but lastY is still updated
				// so there is no jump later.
				if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
					break; // 正在刷新/加载时不再拉动
				}
				// Keeps pulling down while a header offset exists. A new pull down needs no footer
				// offset, a downward move and a child at its top, so one gesture cannot pull both
				// ways at once.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
					// Moving back up shrinks the offset but stops at 0 rather than going negative.
					pullDownY = Math.max(0, pullDownY + dy / RADIO);
					changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
					startPulling(ev);
				} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
					pullUpY = Math.min(0, pullUpY + dy / RADIO);
					changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
					startPulling(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
				// Only a real UP past the threshold starts a refresh. The offset is pinned to
				// exactly one header height so the header stays fully visible while the listener
				// works.
				if (up && state == RELEASE_TO_REFRESH) {
					pullDownY = refreshDist;
					changeState(REFRESHING);
					requestLayout();
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (up && state == RELEASE_TO_LOAD) {
					pullUpY = -loadmoreDist;
					changeState(LOADING);
					requestLayout();
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				} else if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
					// 没拉够，收回
					if (pullDownY != 0 || pullUpY != 0) {
						pullDownY = 0;
						pullUpY = 0;
						requestLayout();
					}
					changeState(INIT);
				}
				// Consumes UP or CANCEL for a pulling gesture because the child already received
				// its own CANCEL.
				if (pulling) {
					pulling = false;
					return true;
				}
				break;
		}
		if (pulling) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	// 开始拉动时给子控件发一个CANCEL，之后这次手势由本控件处理
	private void startPulling(MotionEvent ev) {
		if (!pulling) {
			pulling = true;
			// A copy of the current event with its action changed, so the child ends its gesture
			// with consistent coordinates. It is recycled because obtain takes it from a pool.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		// Called on every pulled move so onLayout applies the new offset.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// First measures the content under the parent's spec to size this layout, then measures it
		// again to exactly fill that size. Header and footer get the full width and a fixed height
		// of refreshDist or loadmoreDist.
		int width = 0;
		int height = 0;
		if (pullableView != null && pullableView.getVisibility() != View.GONE) {
			measureChild(pullableView, widthMeasureSpec, heightMeasureSpec);
			width = pullableView.getMeasuredWidth();
			height = pullableView.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		if (pullableView != null && pullableView.getVisibility() != View.GONE) {
			// 内容总是铺满本控件
			pullableView.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
		headView.measure(w, MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY));
		loadmoreView.measure(w, MeasureSpec.makeMeasureSpec((int) loadmoreDist, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With pullDownY 120 and a layout 800 high, the header spans 0..120, the content 120..920
		// and the footer starts at 920. A negative pullUpY shifts all three up by the same amount.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		int bottom = offset + (b - t);
		if (pullableView != null && pullableView.getVisibility() != View.GONE) {
			bottom = offset + pullableView.getMeasuredHeight();
			pullableView.layout(0, offset, pullableView.getMeasuredWidth(), bottom);
		}
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}
}
