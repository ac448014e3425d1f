/*
 * Turns a page response for AuthorActivity into list updates, toasts and view states, reading and
 * writing the activity's state field. A non-empty JSON array goes through activity.parseVideos and
 * then either replaces or extends videoSource, depending on state. Empty, unparseable or failed
 * responses fall back to the error view or a plain view update. Both callbacks end by completing
 * the pull-to-refresh gesture and setting state to 4.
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

class AuthorResponseHandler implements PageCallback {
	final AuthorActivity activity;

	AuthorResponseHandler(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("AuthorActivity", content);
		if (content != null && !"".equals(content)) {
			try {
				JSONArray jArray = new JSONArray(content);
				// The text is parsed here only to check that it is a non-empty array; parseVideos
				// receives the raw string and parses it again.
				if (jArray.length() > 0) {
					ArrayList videoList = activity.parseVideos(content);
					if (videoList != null && videoList.size() > 0) {
						// States 1 and 3 both clear videoSource before adding, so the list is
						// replaced; any other state appends, e.g. state 0 with 10 shown and 5
						// returned videos gives 15.
						if (activity.state == 1) {
							activity.videoSource.clear();
							Toast.makeText(activity, activity
									.getResources().getString(
											R.string.refresh_success),
									Toast.LENGTH_SHORT).show();
						} else if (activity.state == 3) {
							activity.videoSource.clear();
						}
						activity.videoSource.addAll(videoList);
					}
					activity.updateViewState(false);
				} else {
					if (activity.state == 3) {
						activity.showErrorView();
					} else if (activity.state == 1) {
						activity.updateViewState(false);
						Toast.makeText(activity, activity
								.getResources()
								.getString(R.string.refresh_fail),
								Toast.LENGTH_SHORT).show();
					}else if(activity.state == 0){
						Toast.makeText(
								activity,
								activity.getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (activity.state == 3) {
					activity.showErrorView();
				} else {
					activity.updateViewState(false);
				}
			}
		} else if (activity.state == 3) {
			activity.showErrorView();
		} else {
			activity.updateViewState(false);
		}
		activity.refreshView.onRefreshComplete();
		// With 4 set afterwards, none of the 0, 1 or 3 branches match until the activity sets a
		// new state before its next request.
		activity.state = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("AuthorActivity", "onFailure:" + error.getMessage());
		if (activity.state == 3) {
			activity.showErrorView();
		} else {
			if (activity.state == 1) {
				Toast.makeText(activity, activity.getResources()
						.getString(R.string.netword_error),
						Toast.LENGTH_SHORT).show();
			}
			activity.updateViewState(false);
		}
		activity.refreshView.onRefreshComplete();
		activity.state = 4;
	}
}
