/*
 * Shows recommended apps in a pull-to-refresh staggered grid with a strip of banner entries, all
 * filled from one JSON answer. onCreate wires the views and action bar, creates the shared
 * dataHolder and a PageFetcher whose answers go to loadListener, then sets state to 3 and requests
 * the first page behind the full-screen loading panel. loadListener refills dataHolder from the
 * answer's "apps" array and builds a new AppsAdapter when a "focus" array arrives, then shows the
 * grid or the error panel. Pulling the grid and pressing retry both request the first page again.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.http.PageCallback;
import com.privetix.android.http.PageFetcher;
import com.privetix.android.entity.AppsInfo;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.focus.AppsAdapter;
import com.sessionstat.agent.SessionTracker;
import com.usagestat.client.core.agent.UsageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class RecommendInstallActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;
	
	private String title;

	/**
	 * Null until setupAdapter or a banner answer builds one; onDestroy and onResume check for null
	 * before using it.
	 */
	private AppsAdapter adapter;
	
	PageFetcher loader;
	PullToRefreshStaggeredGridView listView;
	/**
	 * The same list object is handed to every AppsAdapter built here, so each load clears and
	 * refills it in place instead of replacing it.
	 */
	ObservableList dataHolder;
	/**
	 * Read by setLoadingVisible to choose how loading shows; the shown code only ever sets it to
	 * 3.
	 */
	int state;
	/**
	 * Banner list passed to each new AppsAdapter; it stays null until an answer carries a
	 * non-empty "focus" array.
	 */
	ArrayList items;
	
	private StaggeredGridView gridView;
	
	/**
	 * The answer's apps go into dataHolder and its banners into items; if the answer has no
	 * banners, items keeps whatever the previous load left. An adapter builds its banner pages
	 * once, so new banners get a new adapter.
	 */
	protected PageCallback loadListener = new PageCallback() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			// Stays null when the JSON cannot be read or "apps" is missing or empty. Then
			// dataHolder keeps its old rows and the error panel shows: for example an answer of
			// {"apps":[]} parses to null, skips the refill and reaches showErrorState.
			ArrayList apps = null;
			try {
				JSONObject answer = new JSONObject(content);
				apps = parseAppsInfos(answer.optJSONArray("apps"));
				ArrayList focusInfos = parseFocusInfos(answer.optJSONArray("focus"));
				// Null for a missing, empty or unreadable "focus" array, in which case the old
				// banners and adapter stay.
				if (focusInfos != null) {
					items = focusInfos;
					// With no adapter yet, only items changes here and setupAdapter builds the
					// first adapter from it below. The old adapter's banner timer is stopped
					// before it is dropped, as onDestroy does for the current one.
					if (adapter != null) {
						adapter.stopFocusTimer();
						adapter = new AppsAdapter(RecommendInstallActivity.this, dataHolder, items);
						gridView.setAdapter(adapter);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (apps != null) {
				dataHolder.clear();
				dataHolder.addAll(apps);
			}
			// Loads started from onCreate or retry arrive with the grid GONE; setupAdapter then
			// creates an adapter only if the grid has none.
			if (listView.getVisibility() == View.GONE) {
				setupAdapter();
			}
			// Success needs at least one app; under state 3, setLoadingVisible(false) also makes
			// the grid visible again after loading or an error.
			if (apps != null && apps.size() > 0) {
				setLoadingVisible(false);
			} else {
				showErrorState();
			}
			// Called on both paths so the pull-to-refresh indicator ends whether or not the
			// request came from a pull.
			listView.onRefreshComplete();
		}

		// On failure dataHolder keeps its rows, but the grid is hidden behind the error panel
		// until a later success.
		@Override
		public void onFailure(Throwable error, String content) {
			showErrorState();
			listView.onRefreshComplete();
		}
	};
	
	/**
	 * Returns null for a null or empty array, and also when any element fails to parse, dropping
	 * the entries already read.
	 */
	private ArrayList parseFocusInfos(JSONArray data) {
		try {
			if (data != null && data.length() > 0) {
				ArrayList list = new ArrayList(data.length());
				for (int i = 0; i < data.length(); i++) {
					list.add(new FocusInfo(data.getJSONObject(i)));
				}

				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * The pull listener reads loader only when a pull happens, so it can be registered here before
	 * onCreate creates loader.
	 */
	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		listView = (PullToRefreshStaggeredGridView) findViewById(R.id.ptr_staggeredgridview_apps);
		gridView = listView.getRefreshableView();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				loader.loadFirstPage();
			}
		});
	}
	
	/**
	 * Same null rules as parseFocusInfos: null or empty input, or any element that fails to parse,
	 * gives null rather than a partial list.
	 */
	final ArrayList parseAppsInfos(JSONArray data) {
		try {
			if (data != null && data.length() > 0) {
				int dataLength = data.length();
				ArrayList list = new ArrayList(dataLength);
				for (int i = 0; i < dataLength; i++) {
					list.add(new AppsInfo(data.getJSONObject(i)));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads title, so onCreate sets it first. Refresh and search are made INVISIBLE rather than
	 * GONE, so they still take up their place in the bar.
	 */
	private void initActionBar() {
		// ActionBar initialization
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) v.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) v.findViewById(R.id.ibtn_refresh);
		searchButton = (ImageButton) v.findViewById(R.id.ibtn_search);
		
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);

		((TextView) v.findViewById(R.id.tv_title)).setText(title);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(v);
	}
	
	/**
	 * Also hides the grid, so the next successful answer goes through setupAdapter before the grid
	 * is shown again.
	 */
	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * One full turn about the view's centre every 1000 ms at constant speed, repeating until
	 * setLoadingVisible(false) calls clearAnimation.
	 */
	private Animation createRotateAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(lin);
		return rotateAnimation;
	}
	
	/**
	 * Builds an adapter only when the grid has none, so repeated loads reuse it and only refill
	 * dataHolder.
	 */
	final void setupAdapter() {
		AppsAdapter existsAdapter = (AppsAdapter) gridView.getAdapter();
		if (existsAdapter == null) {
			adapter = new AppsAdapter(this, dataHolder, items);
			gridView.setAdapter(adapter);
		}
	}
	
	// state 1: refresh button spins; state 3: full-screen loading layout
	protected void setLoadingVisible(final boolean visible) {
		switch (state) {
		case 1:
			if (visible) {
				refreshButton.startAnimation(createRotateAnimation());
			} else {
				refreshButton.clearAnimation();
			}
			break;
		case 3:
			if (visible) {
				loadingLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the fields that initViews and initActionBar
		// filled.
		if (v == backButton) {
			finish();
		} else if (v == retryButton) {
			// Setting state 3 first makes setLoadingVisible swap the error panel for the
			// full-screen loading panel.
			state = 3;
			setLoadingVisible(true);
			loader.loadFirstPage();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_install);
		
		initViews();
		dataHolder = new ObservableList();
		
		title = getString(R.string.recommend_install_activity_title);
		initActionBar();
		
		loader = new PageFetcher("http://www.videosite.example/api/app.php?action=recommendApp&menuid=24&apptype=1&key=YOUR_API_KEY");
		// The listener is set before loadFirstPage so the first answer reaches loadListener.
		loader.setListener(loadListener);
		
		state = 3;
		setLoadingVisible(true);
		loader.loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppLogger.log("RecommendInstallActivity", "onDestroy");
		// adapter is still null if no answer ever built one.
		if (adapter != null) {
			adapter.stopFocusTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AppLogger.log("RecommendInstallActivity", "onPause");
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppLogger.log("RecommendInstallActivity", "onResume");
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
