package com.privetix.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class UpdateCheckFragment extends SherlockFragment {

	net.hockeyapp.android.m updateManager;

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
				updateManager = new net.hockeyapp.android.m(getActivity().getApplicationContext(), "https://update.example/",null);
				updateManager.a(new UpdateCheckListener(this));
				updateManager.a(getActivity());
				updateManager.a();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle savedInstanceState) {
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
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
