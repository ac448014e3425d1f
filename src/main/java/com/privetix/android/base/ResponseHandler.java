/*
 * Handles each page response for the fragment: it parses the body, merges the videos according to
 * the load state, and updates the panels and toasts. Both callbacks always end the pull gesture
 * and return the fragment to idle (state 4), whatever the outcome.
 */
package com.privetix.android.base;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.http.PageCallback;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler implements PageCallback {

  final NewBaseFragment fragment;

  ResponseHandler(NewBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(int state, Header[] headers, String response) {
    AppLogger.log(NewBaseFragment.TAG, response);
    if (fragment.isAdded() && response != null && !"".equals(response)) {
      try {
        JSONArray videoArray = null, focusArray = null;
        // A type 1 body is a bare array. Other types send an object whose "video" and "focus" keys
        // may be absent or null.
        if (fragment.menuType == 1) {
          videoArray = new JSONArray(response);
        } else {
          JSONObject object = new JSONObject(response);
          if (!object.isNull("video")) {
            videoArray = object.getJSONArray("video");
          }
          if (!object.isNull("focus")) {
            focusArray = object.getJSONArray("focus");
          }
        }
        if (videoArray != null && videoArray.length() > 0) {

          if (fragment.menuType != 1) {
            // Focus items are taken only while the list is null or empty, so later pages and
            // refreshes keep the first set.
            if (fragment.focusList == null || fragment.focusList.size() == 0) {
              ArrayList localList = fragment.parseFocus(focusArray);
              if (localList != null && localList.size() > 0) {
                fragment.focusList = new ArrayList();
                fragment.focusList.addAll(localList);
              }
            }
          }

          ArrayList videoList = fragment.parseVideos(videoArray);
          if (videoList != null && videoList.size() > 0) {
            // Refresh (1) and first load (3) replace the list, while next page (0) appends; e.g.
            // 20 items plus a next page of 20 gives 40.
            if (fragment.loadState == 1) {
              fragment.videoList.clear();
              Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
            } else if (fragment.loadState == 3) {
              fragment.videoList.clear();
            }
            fragment.videoList.addAll(videoList);
          }

          // Creates the adapter after the first data arrives; on later calls it does nothing.
          fragment.setupAdapter();
          fragment.updateLoadingState(false);

        } else {
          // An empty page shows the error panel on a first load, a failure toast on a refresh, and
          // a "no more data" toast on a next-page load.
          if (fragment.loadState == 3) {
            fragment.showErrorView();
          } else if (fragment.loadState == 1) {
            fragment.updateLoadingState(false);
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
          } else if (fragment.loadState == 0) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // Malformed JSON ends the load the same way: the error panel on a first load, otherwise
        // only the spinner is stopped.
        if (fragment.loadState == 3) {
          fragment.showErrorView();
        } else {
          fragment.updateLoadingState(false);
        }
      }
    } else if (fragment.isAdded()) {
      // An empty answer ends the load as a bad one does.
      if (fragment.loadState == 3) {
        fragment.showErrorView();
      } else {
        fragment.updateLoadingState(false);
      }
    }
    // Reached on every path, so the pull gesture always ends and a new request can start from
    // state 4.
    fragment.refreshView.onRefreshComplete();
    fragment.loadState = 4;
  }

  @Override
  public void onFailure(Throwable error, String content) {
    // A failed refresh shows a network error toast. A failed next-page load only stops, and a
    // failed first load shows the error panel.
    AppLogger.log(NewBaseFragment.TAG, "onFailure:" + error.getMessage());
    if (fragment.isAdded()) {
      if (fragment.loadState == 3) {
        fragment.showErrorView();
      } else {
        if (fragment.loadState == 1) {
          Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.netword_error), Toast.LENGTH_SHORT).show();
        }
        fragment.updateLoadingState(false);
      }
    }

    fragment.refreshView.onRefreshComplete();
    fragment.loadState = 4;
  }
}
