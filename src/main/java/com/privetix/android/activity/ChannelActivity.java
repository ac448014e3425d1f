/*
 * Shows a pull-to-refresh staggered grid for one channel, whose items a PageFetcher loads from a
 * URL that onCreate picks from the launching intent's extras. onCreate builds the action bar and
 * views, hands loadListener to the fetcher, sets loadState to STATE_LOADING and asks for the first
 * page. The response handler, the refresh listener and the adapter listeners each receive this
 * activity, so they can reach its package-private fields and helpers. loadState decides what
 * setLoadingState toggles: the spinning refresh button for STATE_REFRESH, or the full-screen
 * loading layout for STATE_LOADING. onStop schedules a one-hour reset task, and onResume cancels
 * that timer and reloads only if resumePending is set and loadState is 4.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.usagestat.client.core.agent.UsageTracker;
import com.privetix.android.R;
import com.privetix.android.focus.ChannelAdapter;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.http.PageCallback;
import com.privetix.android.http.PageFetcher;
import com.privetix.android.util.AppLogger;
import com.sessionstat.agent.SessionTracker;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout loadingLayout, errorLayout;
	private ImageButton backButton, refreshButton, searchButton;
	private Button retryButton;
	
	// 查询类型
	private static final int STATE_LOADING = 3;
	private static final int STATE_REFRESH = 1;
	/**
	 * Holds STATE_LOADING, STATE_REFRESH or 4; it must be set before setLoadingState(true) is
	 * called, because that method branches on it.
	 */
	int loadState;

	// 控制用的
	private Timer timer;
	/**
	 * Only read and cleared here, in onResume, where it triggers one reload when loadState is 4.
	 */
	boolean resumePending;

	// 分类ID和分类名称
	private String gameId;
	private String title;
	
	/**
	 * Created once in onCreate with the chosen URL; every load started in this class goes through
	 * loadFirstPage.
	 */
	PageFetcher loader;

	// Adapter里存放的内容
	ObservableList itemStore;

	private StaggeredGridView gridView;
	/**
	 * Stays null until saveGridState runs; restoreGridState hands back whatever was last saved.
	 */
	private Parcelable gridState;
	PullToRefreshStaggeredGridView pullGridView;
	private ChannelAdapter adapter;
	ArrayList items;
	// 内容来源的种类
	// 1 为TOP页进入
	int sourceType = 0;

	/**
	 * Built during field initialisation, so it already exists when onCreate gives it to the
	 * fetcher.
	 */
	protected PageCallback loadListener = new ChannelResponseHandler(this);

	@SuppressWarnings("unchecked")
	ArrayList parseVideos(JSONArray videoList) {
		// Returns null, not an empty list, for a null or empty array; if an element fails to
		// parse, the exception is printed and the partly filled list is returned, e.g. a 5-element
		// array failing at index 3 gives a list of 3.
		ArrayList items = null;
		try {
			if (videoList != null && videoList.length() > 0) {
				items = new ArrayList(videoList.length());
				for (int i = 0; i < videoList.length(); i++) {
					VideoInfo item = new VideoInfo(
							videoList.getJSONObject(i));
					items.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	// 设置Loading用圈圈
	private Animation createRotateAnimation() {
		// Turns the view a full circle about its own centre each 1000 ms and repeats until
		// setLoadingState calls clearAnimation.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(interpolator);
		return rotateAnimation;
	}

	@SuppressWarnings("unchecked")
	final void setupAdapter() {
		// Builds and attaches an adapter only the first time; later calls keep the existing one,
		// so its listeners are set just once.
		ChannelAdapter localAdapter = (ChannelAdapter) gridView.getAdapter();
		if (localAdapter == null) {
			adapter = new ChannelAdapter(this, itemStore,
					items, loader);
			// All three listeners go to the same adapter; each setter registers a different
			// listener type.
			adapter.setHeaderListener(new ChannelScrollListener(this));
			adapter.setGameListener(new ChannelShowViewListener(this));
			adapter.setAuthorListener(new ChannelHideViewListener(this));
			gridView.setAdapter(adapter);
		}
	}

	public void saveGridState() {
		gridState = gridView.onSaveInstanceState();
	}

	public void restoreGridState() {
		gridView.onRestoreInstanceState(gridState);
	}
	
	// 加载状态改变
	// 1 判断是要改变 刷新状态
	// 3 判断是否改变 首次加载状态
	void setLoadingState(boolean visibility) {
		// Any other state, such as 4, changes nothing on screen.
		switch (loadState) {
		case STATE_REFRESH:
			if (visibility) {
				refreshButton.startAnimation(createRotateAnimation());
			} else {
				refreshButton.clearAnimation();
			}
			break;
		// Ending the first load shows the grid and hides the error view; errors are shown only
		// through showErrorView.
		case STATE_LOADING:
			if (visibility) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullGridView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullGridView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	final ArrayList parseFocusList(JSONArray focusList) {// 解析焦点数据，并返回焦点集合
		// Unlike parseVideos, a JSONException here drops the partial list and returns null, as a
		// null or empty array does.
		try {
			if (focusList != null) {
				if (focusList.length() > 0) {

					// 新的集合
					ArrayList<FocusInfo> newFocusList = new ArrayList<FocusInfo>(
							focusList.length());
					for (int i = 0; i < focusList.length(); i++) {
						FocusInfo focusInfo = new FocusInfo(
								focusList.getJSONObject(i));
						newFocusList.add(focusInfo);
					}
					return newFocusList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	final void showErrorView() {
		// Leaves only the error view, with its retry button, visible.
		loadingLayout.setVisibility(View.GONE);
		pullGridView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void setupActionBar() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(
				R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) customView
				.findViewById(R.id.ibtn_refresh);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		TextView barTitle = (TextView) customView.findViewById(R.id.tv_title);
		// title must already be read from the extras, which is why onCreate calls this after
		// reading them.
		barTitle.setText(title);

		ActionBar actionBar = getSupportActionBar();
		// Sets only the custom-view flag, so the standard title and home display options are
		// switched off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	private void initViews() {
		pullGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.ptr_staggereGridView_base);
		// The adapter and the saved state use this inner grid; the wrapper supplies the pull
		// gesture and is what gets shown or hidden.
		gridView = pullGridView.getRefreshableView();
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		searchButton = (ImageButton) findViewById(R.id.ibtn_search);
		
		retryButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// One dimension serves as both the gap between items and the left and right padding, so
		// the outer edges match the inner gaps.
		int gridViewPadding = getResources().getDimensionPixelSize(
				 R.dimen.gridview_item_margin);
		gridView.setItemMargin(gridViewPadding);
		gridView.setPadding(gridViewPadding, 0, gridViewPadding, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		pullGridView.setOnRefreshListener(new ChannelRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {

			finish();

		} else if (v == refreshButton) {

			// A tap does nothing unless loadState is 4 and the grid already holds items; while
			// loadState is 1 or 3 it is ignored.
			if (loadState == 4 && adapter != null && adapter.getCount() != 0) {
				loadState = STATE_REFRESH;
				setLoadingState(true);
				loader.loadFirstPage();
			}

		} else if (v == retryButton) {

			// Retry always goes back to the full-screen loading layout, whatever loadState was.
			loadState = STATE_LOADING;
			setLoadingState(true);
			loader.loadFirstPage();

		} else if (v == searchButton) {

			Intent searchIntent = new Intent(this, SearchKeyWordActivity.class);
			startActivity(searchIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base);
		String url;

		// TOP进入
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; a menuInfo parcel selects the menu path,
		// otherwise gameId and title are read.
		MenuInfo info = extras.getParcelable("menuInfo");
		// TOP读取
		if (info == null) {
			gameId = extras.getString("gameId");
			title = extras.getString("title");
			url = "http://api.example/api/top.php?key=YOUR_API_KEY&gameId="
					+ gameId;
			
			sourceType = 1;
		} else {
			// 菜单读取
			url = info.url.substring(0, info.url.lastIndexOf("&"));
			title = info.title;
			// info.type must hold a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			sourceType = Integer.valueOf(info.type);
		}

		// 本Actionbar设置
		setupActionBar();

		// 初期化画面
		initViews();

		// 设置Loader
		loader = new PageFetcher(url);

		// 设置存储Items
		itemStore = new ObservableList();

		// 开始读取数据
		loader.setListener(loadListener);
		// The state is set first, so the first load shows the full-screen loading layout rather
		// than the refresh spinner.
		loadState = STATE_LOADING;
		setLoadingState(true);
		loader.loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reset timer from onStop may still be pending, so it is cancelled here to keep its
		// task from running after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (adapter != null) {
			// adapter is still null if setupAdapter never ran.
			adapter.stopFocusTimer();
		}
		AppLogger.log("ChannelActivity", "onStop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("ChannelActivity", "onPause");
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("ChannelActivity", "onResume");
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);

		// 移除数据回收
		if (timer != null) {
			// Cancelling discards the pending reset task, so coming back within the hour stops it
			// from firing.
			timer.cancel();
		}
		// Only reloads when a reset was flagged while away and the previous load finished (state
		// 4); the flag is cleared even when the adapter is empty or was never made, so no reload
		// happens later.
		if (resumePending && loadState == 4) {
			if (adapter != null && adapter.getCount() != 0) {
				// Unlike the refresh-button path, setLoadingState is not called here, so no
				// spinner shows for this reload.
				loadState = STATE_REFRESH;
				loader.loadFirstPage();
			}
			resumePending = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.log("ChannelActivity", "onStop");

		// 一小时后执行重置任务
		timer = new Timer();
		// (1000 * 60) * 60 = 3,600,000 ms, one hour; each onStop creates a new Timer, and the old
		// one is cancelled only in onResume or onDestroy.
		timer.schedule(new ChannelResetTask(this), (1000 * 60) * 60);
	}

}
