// Stand-in for the StaggeredGridView library (not served): a plain two-column GridView.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A two-column grid. */
public class StaggeredGridView extends GridView {

	private static final int COLUMNS = 2;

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
}
