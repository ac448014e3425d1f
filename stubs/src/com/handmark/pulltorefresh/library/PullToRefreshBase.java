// Stand-in for the pull-to-refresh library's PullToRefreshBase (not served as a jar): wraps a
// scrolling view and reports a drag down at its top or up at its bottom as a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds a refreshable view and turns a drag past its top or bottom edge into a refresh. */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** Which pulls count. */
	public enum Mode {
		BOTH, PULL_FROM_START, PULL_FROM_END
	}

	/** Called when a pull in an allowed direction is let go. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told of the two pulls apart. */
	public static interface OnRefreshListener2<V extends View> {

		/** Pulled down at the top. */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** Pulled up at the bottom. */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0, DOWN = 1, UP = 2;

	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	private OnRefreshListener2<T> pullListener;
	private Mode mode = Mode.BOTH;
	private boolean filterTouchEvents;
	private float startY;
	private int pull = NONE;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		pullListener = listener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setFilterTouchEvents(boolean filter) {
		filterTouchEvents = filter;
	}

	/** Ends the pull in progress, so the next one counts. */
	public void onRefreshComplete() {
		refreshing = false;
		pull = NONE;
		refreshableView.setTranslationY(0);
	}

	/** Starts a pull if the drag dy has passed the slop towards an edge the view is at. */
	private boolean startPull(float dy) {
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1)) {
			pull = DOWN;
		} else if (dy < 0 && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
			pull = UP;
		}
		return pull != NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return pull != NONE || startPull(ev.getY() - startY);
		default:
			return pull != NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - startY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull != NONE || startPull(dy)) {
				refreshableView.setTranslationY(dy / 3);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			int done = pull;
			pull = NONE;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && done != NONE) {
				refreshing = true;
				if (pullListener != null) {
					if (done == DOWN) {
						pullListener.onPullDownToRefresh(this);
					} else {
						pullListener.onPullUpToRefresh(this);
					}
				}
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
