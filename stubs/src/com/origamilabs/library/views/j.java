// Stand-in for the StaggeredGridView library's item layout params (not served; the library
// names them j): field a is the column span.
package com.origamilabs.library.views;

import android.widget.AbsListView;

/** Layout params of a grid item; a is how many columns it spans. */
public class j extends AbsListView.LayoutParams {

	public int a = 1;

	public j(int height) {
		super(MATCH_PARENT, height);
	}
}
