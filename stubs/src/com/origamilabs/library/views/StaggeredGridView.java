// Stand-in for the StaggeredGridView library (not served): a plain two-column GridView.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

/** A two-column grid. */
public class StaggeredGridView extends GridView {

	private static final int COLUMNS = 2;

	/** Layout params of a grid item; span is how many columns it takes. */
	public static class LayoutParams extends AbsListView.LayoutParams {

		public int span = 1;

		public LayoutParams(int height) {
			super(MATCH_PARENT, height);
		}
	}

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNumColumns(COLUMNS);
	}

	/** Space between items, across and down. */
	public void setItemMargin(int margin) {
		setHorizontalSpacing(margin);
		setVerticalSpacing(margin);
	}

	public int getColumnCount() {
		return COLUMNS;
	}

	/**
	 * GridView measures the first item, keeps it as scrap and puts it back in the layout as an
	 * attached child unless its layout params still carry GridView's own mark; an adapter that
	 * sets new params (LayoutParams) in getView would leave that item never attached to the window (a
	 * banner pager then shows no pages), so such an item is added as a new child.
	 */
	@Override
	protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
		if (isAttachedToWindow() && !child.isAttachedToWindow()) {
			addViewInLayout(child, index, params, true);
		} else {
			super.attachViewToParent(child, index, params);
		}
	}
}
