/*
 * Search entry screen: it fetches a JSON array of hot keywords, shows them as a KeywordsFlow
 * cloud, and opens SearchResultActivity for a tapped keyword or for the trimmed text in the edit
 * box. loadHotKeywords drives the panels: loading while the request runs, then the keyword cloud,
 * or the error panel whose retry button fetches again. The result screen is started with request
 * code 0 and answers with result code 20 carrying a keyword, which onActivityResult writes back
 * into the edit box.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.loopj.android.http.RequestParams;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.http.HttpHelper;
import com.privetix.android.util.AppLogger;
import com.privetix.android.view.KeywordsFlow;
import com.sessionstat.agent.SessionTracker;
import com.usagestat.client.core.agent.UsageTracker;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchKeyWordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Ten font sizes, largest first, handed as a whole to keywordsFlow together with the ten
	 * colors below.
	 */
	private static final int[] fontSizes = new int[]{34, 32, 30, 28, 26, 24, 22, 20, 18, 18};
	private static final int[] colors = new int[]{0XFFFF7700, 0XFFFF8918, 0XFFFB9915, 0XFFFD9C10, 0XFFFEB608, 0XFFFEB608, 0XFF8D8D8D, 0XFFB1B1B1, 0XFFB1B1B1, 0XFFB1B1B1};
	
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private EditText keywordEdit;
	private Button searchButton;
	private Button retryButton;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchIconButton;
	private KeywordsFlow keywordsFlow;
	
	ImageView removeButton;
	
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

		((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.search_key_word_activity_title));

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(v);
	}
	
	/**
	 * Hides the keyboard first on both paths. An empty keyword only shows a toast; the button path
	 * trims before calling, while a tapped keyword is passed as displayed.
	 */
	private void search(String keyword) {
		hideKeyboard();
		
		if (!"".equals(keyword)) {
			// The chosen keyword is copied into the edit box, so a tapped keyword also appears
			// there.
			keywordEdit.setText(keyword);
			Intent i = new Intent(this, SearchResultActivity.class);
			i.putExtra("keyword", keyword);
			startActivityForResult(i, 0);
		} else {
			Toast.makeText(this, getString(R.string.search_activity_no_key_word), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each item is cast to String; loadHotKeywords fills the list with optString results, so the
	 * cast holds for the lists it builds.
	 */
	private void showKeywords(ArrayList items) {
		for (int i = 0; i < items.size(); i++) {
			keywordsFlow.addKeyword((String) items.get(i));
		}

		keywordsFlow.setFonts(fontSizes);
		keywordsFlow.setColors(colors);
		keywordsFlow.playAnimation(1);
	}
	
	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			keywordsFlow.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			keywordsFlow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called from onCreate and from retry; the loading panel shows before the request goes out and
	 * is replaced by the cloud or the error panel in the callback.
	 */
	private void loadHotKeywords() {
		setLoadingVisible(true);

		RequestParams params = new RequestParams();
		// This fetch, off the main thread, is only logged. The keywords shown come from the
		// fetchAsync callback below.
		HttpHelper.logText("SearchKeyWordActivity", PrivetixApplication.keywordsUrl, params);
		HttpHelper.fetchAsync(PrivetixApplication.keywordsUrl, params,
				new HttpHelper.JsonCallback() {
					@Override
					public void onSuccess(JSONArray response) {
						ArrayList items = new ArrayList();
						// A null response leaves items empty, which leads to the error panel just
						// as a failure does. For example ["a","b"] yields two keywords and the
						// cloud is shown.
						if (response != null) {
							for (int i = 0; i < response.length(); i++) {
								items.add(response.optString(i));
							}
						}

						if (items.size() > 0) {
							showKeywords(items);
							// Loading is hidden after the keywords are added, so the cloud becomes
							// visible already filled.
							setLoadingVisible(false);
						} else {
							showErrorState();
						}
					}

					@Override
					public void onFailure() {
						showErrorState();
					}
				});
	}
	
	/**
	 * Used both for a failed request and for an empty keyword list.
	 */
	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		keywordsFlow.setVisibility(View.GONE);
	}
	
	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		keywordEdit = (EditText) findViewById(R.id.et_search_key_word);
		searchButton = (Button) findViewById(R.id.btn_search);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.search_key_word);
		removeButton = (ImageView) findViewById(R.id.iv_remove_key_word);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		
		keywordsFlow.setDuration(1500);
		keywordsFlow.setOnItemClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View textView) {
				// The tapped view is cast to TextView, and its text is searched without trimming.
				search(((TextView) textView).getText().toString());
			}
		});

		keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button appears only while the edit box holds text.
				removeButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);  //输入框图标显示
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});
		
		// Click event
		searchButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		
	}
	
	/**
	 * Called before each search, so the keyboard is down when the result screen opens.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		keywordEdit.clearFocus();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 20 is the result code SearchResultActivity.returnResult sets; requestCode is not
		// checked, and any other result code leaves the edit box as it was.
		if (resultCode == 20) {
			Bundle bundle = data.getExtras();
			if(bundle != null){
				String keyWord = bundle.getString("resultKeyWord");
				keywordEdit.setText(keyWord);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.iv_remove_key_word:
			keywordEdit.setText("");
			break;
		case R.id.btn_search:
			// The typed text is trimmed before search, so a box holding only spaces counts as
			// empty and shows the toast.
			search(keywordEdit.getText().toString().trim());
			break;
		case R.id.btn_retry:
			// Retry reloads the whole list, showing the loading panel again first.
			loadHotKeywords();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_key_word);
		
		// initViews must run before loadHotKeywords, which toggles the panels it looks up.
		initViews();
		initActionBar();
		
		loadHotKeywords();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AppLogger.log("SearchKeyWordActivity", "onPause");
		
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppLogger.log("SearchKeyWordActivity", "onResume");
		
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);
	}
}
