/*
 * Plays the stream URL from the "flv" extra in a PlayerView, with the title in a custom action bar
 * and the "videoIntroduction" extra below it. The player calls back through ConnectListener and
 * ErrorListener: a connection resumes playback, and an error is logged with both codes and shown
 * as a short toast. The player pauses and resumes with the activity and is released in onDestroy.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.util.AppLogger;
import com.privetix.android.view.ConnectListener;
import com.privetix.android.view.ErrorListener;
import com.privetix.android.view.PlayerView;
import com.sessionstat.agent.SessionTracker;
import com.usagestat.client.core.agent.UsageTracker;

/**
 * 视频播放界面：播放extra "flv"，标题和简介来自启动它的视频
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, ConnectListener,
		ErrorListener {
	/**
	 * The only view given this activity as click listener, compared by identity in onClick.
	 */
	private ImageButton backButton;
	private PlayerView playerView;

	/**
	 * Refresh and search are made INVISIBLE rather than GONE, so they keep their space and the
	 * title stays where the layout puts it.
	 */
	private void initActionBar(String title) {
		View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		backButton.setOnClickListener(this);
		customView.findViewById(R.id.ibtn_refresh).setVisibility(View.INVISIBLE);
		customView.findViewById(R.id.ibtn_search).setVisibility(View.INVISIBLE);
		((TextView) customView.findViewById(R.id.tv_title)).setText(title);
		ActionBar actionBar = getSupportActionBar();
		// setDisplayOptions with one flag clears all the other display options, so only the custom
		// view shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	public void onConnected() {
		// Playback resumes both here, once the player connects, and in onResume.
		playerView.resume();
	}

	@Override
	public void onError(int what, int extra) {
		AppLogger.log("VideoPlayActivity", "onError:" + what + "," + extra);
		Toast.makeText(this, getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		// getExtras returns null when the intent carries no extras, so whatever starts this
		// activity must always supply them.
		Bundle extras = getIntent().getExtras();
		initActionBar(extras.getString("title"));
		((TextView) findViewById(R.id.tv_video_introduction)).setText(extras.getString("videoIntroduction"));
		playerView = (PlayerView) findViewById(R.id.player_view);
		playerView.setOnConnectOKListener(this);
		playerView.setOnErrorListener(this);
		playerView.setVideoUrl(extras.getString("flv"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playerView.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerView.pause();
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerView.resume();
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);
	}
}
