/*
 * Runs a video search for a keyword and shows the results in a pull-to-refresh staggered grid,
 * with a count line and panels for loading, error and no results. The keyword arrives as an Intent
 * extra; onCreate puts it in the edit box, builds a PageFetcher on the search address with the
 * URL-encoded keyword, attaches a ChannelAdapter over dataHolder and requests the first page.
 * loadListener replaces dataHolder's contents with the parsed videos and updates the panels and
 * count. A new search points the same fetcher at a new address and reloads. Back, by button or
 * key, finishes with result code 20 and the edit box text.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.http.PageCallback;
import com.privetix.android.http.PageFetcher;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.focus.ChannelAdapter;
import com.privetix.android.focus.FocusAdapterCallback;
import com.sessionstat.agent.SessionTracker;
import com.usagestat.client.core.agent.UsageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener{
	private EditText keywordEdit;
	private Button searchButton;
	private Button retryButton;
	
	TextView resultCountText;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noResultLayout;
	
	ImageView removeButton;
	
	/**
	 * Starts empty, so an Intent without the extra still builds a search address; doSearch
	 * overwrites it with the trimmed edit text.
	 */
	private String keyword = "";
	
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchIconButton;
	
	/**
	 * Set to 3 before every full load in the shown code; setLoadingVisible, updateResultCount and
	 * the failure path act only on 3.
	 */
	int state;
	PageFetcher loader;
	
	PullToRefreshStaggeredGridView pullRefreshGrid;
	private StaggeredGridView gridView;
	
	/**
	 * Handed once to the adapter in onCreate; each answer clears and refills this same list.
	 */
	ObservableList dataHolder;
	private ArrayList results;
	
	private ChannelAdapter adapter;
	
	/**
	 * Holds the grid's saved scroll position between onBeforeRefresh and onAfterRefresh.
	 */
	private Parcelable scrollState;
	
	/**
	 * Returns null for a null or empty array, or when any element fails to parse; the caller then
	 * keeps count at 0.
	 */
	private ArrayList parseVideoInfos(JSONArray resultsArray) {
		try {
			if (resultsArray != null && resultsArray.length() > 0) {
				int resultslength = resultsArray.length();
				ArrayList parsedResultsArray = new ArrayList(resultslength);

				for (int i = 0; i < resultslength; i++) {
					parsedResultsArray.add(new VideoInfo(resultsArray.getJSONObject(i)));
				}
				return parsedResultsArray;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Zero results under state 3 show the no-result panel instead of the grid; any other case
	 * shows the grid. For example, 5 results give the grid and a count line reading 5.
	 */
	private void updateResultCount(int count) {
		if (count == 0 && state == 3) {
			noResultLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			pullRefreshGrid.setVisibility(View.GONE);
		} else {
			noResultLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			pullRefreshGrid.setVisibility(View.VISIBLE);
		}

		// The count line is only rewritten under state 3; otherwise it keeps the last number.
		if (state == 3) {
			resultCountText.setText("共搜索到" + count + "个作品");
		}
	}
	
	/**
	 * Only state 3 changes the panels; any other value leaves every panel as it is.
	 */
	private void setLoadingVisible(boolean visible) {
		switch (state) {
		case 3:
			if (visible) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullRefreshGrid.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullRefreshGrid.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	private void initActionBar() {
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) v.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) v.findViewById(R.id.ibtn_refresh);
		searchIconButton = (ImageButton) v.findViewById(R.id.ibtn_search);
		
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		refreshButton.setVisibility(View.INVISIBLE);
		searchIconButton.setVisibility(View.INVISIBLE);

		((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.search_result_activity_title));

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(v);
	}
	
	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		pullRefreshGrid.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		noResultLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Leaves keyword empty when the Intent has no extras at all.
	 */
	private void readKeyword() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			keyword = extras.getString("keyword", "");
		}
	}
	
	private void initViews() {
		keywordEdit = (EditText) findViewById(R.id.et_search_key_word);
		searchButton = (Button) findViewById(R.id.btn_search);
		resultCountText = (TextView) findViewById(R.id.tv_search_result_count);
		pullRefreshGrid = (PullToRefreshStaggeredGridView) findViewById(R.id.staggereGridView_search_result);
		gridView = pullRefreshGrid.getRefreshableView();
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noResultLayout = (RelativeLayout) findViewById(R.id.rl_search_no_result);
		removeButton = (ImageView) findViewById(R.id.iv_remove_key_word);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		
		// One margin value spaces the items and pads the grid's left and right edges equally.
		final int margins = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		gridView.setItemMargin(margins);
		gridView.setPadding(margins, 0, margins, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		// A pull reloads the first page of the fetcher's current address, so it repeats the last
		// search rather than reading the edit box.
		pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<StaggeredGridView> refreshView) {
				AppLogger.log("SearchResultActivity", "onRefresh");
				// State 3 makes the answer redraw the panels and count line as for a fresh search.
				state = 3;
				loader.loadFirstPage();
			}
		});

		keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				removeButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);  //输入框图标显示
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
		// 给视图添加事件
		searchButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}
	
	/**
	 * The parsed results replace what dataHolder held, and their number is shown.
	 */
	protected PageCallback loadListener = new PageCallback() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			int count = 0;
			// dataHolder is cleared before parsing, so an unreadable answer leaves the grid empty
			// with count 0 and, under state 3, the no-result panel.
			dataHolder.clear();
			try {
				JSONArray datas = new JSONArray(content);
				ArrayList resultArray = parseVideoInfos(datas);
				if(resultArray != null) {
					count = resultArray.size();
					dataHolder.addAll(resultArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Ends the pull indicator whether or not the load came from a pull.
			pullRefreshGrid.onRefreshComplete();
			if(state == 3) {
				setLoadingVisible(false);
			}
			// after setLoadingVisible, which would hide the no-result panel again
			updateResultCount(count);
		}

		// On failure the previous rows stay in dataHolder; under state 3 they are hidden behind
		// the error panel.
		@Override
		public void onFailure(Throwable error, String content) {
			pullRefreshGrid.onRefreshComplete();
			if(state == 3) {
				showErrorState();
			}
		}
	};
	
	/**
	 * Reads the edit box rather than the keyword field, so each search uses whatever is typed now.
	 */
	private void doSearch() {
		hideKeyboard();
		
		keyword = keywordEdit.getText().toString().trim();
		
		if (keyword !=null && !"".equals(keyword)) {
			state = 3;
			// URLEncoder.encode escapes the keyword for the query string; for example "a b"
			// becomes "a+b".
			loader.setUrl("http://so.videosite.example/api/search.php?key=" + URLEncoder.encode(keyword));
			// The new address is set before loadFirstPage so the first page comes from it; the
			// same fetcher and adapter are reused.
			setLoadingVisible(true);
			loader.loadFirstPage();
		} else {
			Toast.makeText(this, getString(R.string.search_activity_no_key_word), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		keywordEdit.clearFocus();
	}
	
	/**
	 * Sends back the untrimmed edit text with result code 20, which
	 * SearchKeyWordActivity.onActivityResult copies into its own edit box; only the Intent's
	 * extras are read there.
	 */
	private void returnResult() {
		String keyword = keywordEdit.getText().toString();
		Intent i = new Intent(this, SearchKeyWordActivity.class);
		i.putExtra("resultKeyWord", keyword);
		setResult(20, i);
		finish();
	}
	
	/**
	 * Saved before the adapter's data changes and restored after it, through its header
	 * callback.
	 */
	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(scrollState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			returnResult();
			break;
		case R.id.iv_remove_key_word:
			keywordEdit.setText("");
			break;
		case R.id.btn_search:
			doSearch();
			break;
		case R.id.btn_retry:
			// Retry searches the current edit text through doSearch, which sets state 3 again, or
			// shows the toast instead if the box is empty.
			state = 3;
			doSearch();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		
		initViews();
		initActionBar();

		// Runs after initViews because the keyword is written into the keywordEdit found there.
		readKeyword();
		// keyword is empty when the starting Intent has no "keyword" extra.
		keywordEdit.setText(keyword);
		
		// Pulling is only allowed from the end of the grid.
		pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		dataHolder = new ObservableList();

		// With no keyword extra, the first request is built with an empty key.
		loader = new PageFetcher("http://so.videosite.example/api/search.php?key=" + URLEncoder.encode(keyword));
		loader.setListener(loadListener);
		// The adapter is set once here and never replaced; it also receives loader.
		adapter = new ChannelAdapter(this, dataHolder, results, loader);
		gridView.setAdapter(adapter);
		adapter.setHeaderListener(new FocusAdapterCallback() {
			@Override
			public void onBeforeRefresh() {
				saveScrollState();
			}

			@Override
			public void onAfterRefresh() {
				restoreScrollState();
			}
		});
		// state must be 3 before setLoadingVisible, or the loading panel would not show.
		state = 3;
		setLoadingVisible(true);
		loader.loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppLogger.log("SearchResultActivity", "onDestroy");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The hardware back key is consumed and handled like the back button, so this path always
		// returns the keyword.
		if (keyCode == KeyEvent.KEYCODE_BACK)  
		{
			returnResult();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AppLogger.log("SearchResultActivity", "onPause");
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppLogger.log("SearchResultActivity", "onResume");
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);
	}
}
