/*
 * Runs an update check when the fragment is first created, but not when it is recreated from saved
 * state. onSaveInstanceState writes showFlag false, so a restored onCreate skips the check, while
 * a fresh one defaults to true. setRetainInstance keeps the same instance across configuration
 * changes, so onCreate does not run again then. The check also needs the fragment to be added at
 * that point.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import net.hockeyapp.android.UpdateManager;

public class UpdateCheckFragment extends SherlockFragment {

	UpdateManager updateManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		boolean flag = true;
		if (savedInstanceState != null) {
			flag = savedInstanceState.getBoolean("showFlag");
		}
		if(flag){
			if(isAdded()){
				updateManager = new UpdateManager(getActivity().getApplicationContext(), "https://update.example/",null);
				updateManager.setListener(new UpdateCheckListener(this));
				updateManager.attach(getActivity());
				updateManager.check();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("showFlag", false);
	}

}
