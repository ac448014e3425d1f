// Stand-in for the pull-to-refresh library's two-way listener (not served as a jar; the library
// names it m): a = pulled down at the top, b = pulled up at the bottom.
package com.handmark.pulltorefresh.library;

/** Listener for the two pulls of a PullToRefreshBase. */
public interface m {

	/** Pulled down at the top. */
	void a(PullToRefreshBase refreshView);

	/** Pulled up at the bottom. */
	void b(PullToRefreshBase refreshView);
}
