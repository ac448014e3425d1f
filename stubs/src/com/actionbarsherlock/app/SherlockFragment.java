// Stand-in for ActionBarSherlock's SherlockFragment (not served as a jar): a support-v4 Fragment.
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

/** A support-v4 Fragment that gives its activity as a SherlockFragmentActivity. */
public class SherlockFragment extends Fragment {

	public SherlockFragmentActivity getSherlockActivity() {
		return (SherlockFragmentActivity) getActivity();
	}
}
