/*
 * Applies a channel page response to ChannelActivity: it parses videos and, while the activity has
 * none yet, focus items, then updates itemStore, the adapter and the loading view according to
 * loadState. Pull-down refresh sets loadState 1 and pull-up sets 0, while 3 gets the error view
 * when nothing usable arrives. Both callbacks end the grid's refresh gesture and set loadState to
 * 4, so each new request must set its state again.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.http.PageCallback;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelResponseHandler implements PageCallback {
	final ChannelActivity activity;

	ChannelResponseHandler(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("ChannelActivity", content);
		if (content != null && !"".equals(content)) {
			try {
				JSONArray focusArray = null;
				JSONArray videoArray = null;
				// With sourceType 1 the body is a bare video array; any other source type sends an
				// object whose "video" and "focus" keys may each be absent or null, which leaves
				// that array null.
				if (activity.sourceType == 1) {
					videoArray = new JSONArray(content);
				} else {
					JSONObject jo = new JSONObject(content);
					if (!jo.isNull("video")) {
						videoArray = jo.getJSONArray("video");
					}
					if (!jo.isNull("focus")) {
						focusArray = jo.getJSONArray("focus");
					}
				}
				if (videoArray != null && videoArray.length() > 0) {
					// Focus items are filled only while items is empty, so the first response that
					// yields them fixes them and later pages never replace them.
					if (activity.sourceType != 1
							&& (activity.items == null || activity.items
									.size() == 0)) {
						ArrayList focusList = activity
								.parseFocusList(focusArray);
						if (focusList != null && focusList.size() > 0) {
							activity.items = new ArrayList<>();
							activity.items.addAll(focusList);
						}
					}
					ArrayList videoList = activity
							.parseVideos(videoArray);
					if (videoList != null && videoList.size() > 0) {
						// Pull-down (1) and 3 replace itemStore; pull-up (0) appends, e.g. 20
						// shown plus 10 new gives 30.
						if (activity.loadState == 1) {
							activity.itemStore.clear();
							Toast.makeText(activity, activity
									.getResources().getString(
											R.string.refresh_success),
									Toast.LENGTH_SHORT).show();
						} else if (activity.loadState == 3) {
							activity.itemStore.clear();
						}
						activity.itemStore.addAll(videoList);
					}
					// Runs even when parseVideos yielded no videos, as long as the video array
					// itself was non-empty.
					activity.setupAdapter();
					activity.setLoadingState(false);
				} else {
					if (activity.loadState == 3) {
						activity.showErrorView();
					} else if (activity.loadState == 1) {
						activity.setLoadingState(false);
						Toast.makeText(activity, activity
								.getResources()
								.getString(R.string.refresh_fail),
								Toast.LENGTH_SHORT).show();
					}else if(activity.loadState == 0){
						Toast.makeText(
								activity,
								activity.getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (activity.loadState == 3) {
					activity.showErrorView();
				} else {
					activity.setLoadingState(false);
				}
			}
		} else if (activity.loadState == 3) {
			activity.showErrorView();
		} else {
			activity.setLoadingState(false);
		}
		activity.pullGridView.onRefreshComplete();
		activity.loadState = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("ChannelActivity", "onFailure:" + error.getMessage());
		if (activity.loadState == 3) {
			activity.showErrorView();
		} else {
			if (activity.loadState == 1) {
				Toast.makeText(activity, activity.getResources()
						.getString(R.string.netword_error),
						Toast.LENGTH_SHORT).show();
			}
			activity.setLoadingState(false);
		}
		activity.pullGridView.onRefreshComplete();
		activity.loadState = 4;
	}
}
