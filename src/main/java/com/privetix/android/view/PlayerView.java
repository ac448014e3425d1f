/*
 * Video view that plays a URL through a MediaPlayer drawn on a centred SurfaceView and passes
 * player events to optional listeners. setVideoUrl prepares the source once the surface exists;
 * otherwise surfaceCreated replays it later. Then onPrepared tells the connect listener, and
 * resume starts playback with a Timer that posts progress every 200 ms. Flags gate most methods:
 * stopped means no timer is running, and started means playback was begun and not torn down.
 * Paused seeks play muted until the seek completes, and a recreated surface re-prepares the source
 * and seeks back.
 */
package com.privetix.android.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Timer;

public class PlayerView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback{

	private final int progressIntervalMs = 200;
	PlayProgressListener playProgressListener;
	private LoadProgressListener loadProgressListener;
	private ConnectListener connectListener;
	private StopListener stopListener;
	private ErrorListener errorListener;
	private BufferingListener bufferingListener;
	private String videoUrl;
	private Timer timer;
	ProgressTask progressTask;
	/**
	 * Starts true so the first startPlayback is allowed.
	 */
	boolean stopped = true;
	MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private RelativeLayout videoContainer;
	int videoWidth;
	int videoHeight;
	private boolean prepared = false;
	/**
	 * The handlers are built with the view, so their messages run on the looper of the thread that
	 * constructed it.
	 */
	Handler volumeHandler = new VolumeRestoreHandler(this);
	Handler progressHandler = new ProgressHandler(this);
	private boolean pendingPlay = false;
	/**
	 * Marks a muted seek from seekTo whose volume still has to be restored.
	 */
	boolean seeking = false;
	private boolean surfaceReady = false;
	/**
	 * Position to restore after the surface is rebuilt; -1 means none. wasStopped records whether
	 * playback was paused at that time.
	 */
	private int pendingSeekPosition = -1;
	private boolean wasStopped;
	private boolean started = false;
	Handler sizeHandler = new SizeHandler(this);
	SeekCompleteListener seekCompleteListener;

	public PlayerView(Context context) {
		this(context, null);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(0xFF000000);
		setClickable(true);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		// Size and seek callbacks go through helper classes that reach back into this view's
		// package fields.
		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteHandler(this));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoContainer = new RelativeLayout(context);
		addView(videoContainer, lp);
		videoContainer.setGravity(Gravity.CENTER);
		surfaceView = new SurfaceView(getContext());
		videoContainer.addView(surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * MediaPlayer.stop leaves the player needing a new prepare; its only caller, surfaceCreated,
	 * re-prepares right after.
	 */
	private void stopPlayback(boolean dispatch) {
		if (mediaPlayer != null && started) {
			started = false;
			mediaPlayer.stop();
			finishPlayback(dispatch);
		}
	}
	
	/**
	 * Timer and progressTask are always set and cleared together. dispatch decides whether the
	 * stop listener hears about this.
	 */
	private void finishPlayback(boolean dispatch) {
		this.stopped = true;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			progressTask.cancel();
			progressTask = null;
		}
		if (dispatch && stopListener != null) {
			stopListener.onStop();
		}
	}

	/**
	 * reset() runs first so setDataSource is allowed from any player state. A failure goes through
	 * onError, so prepared stays false and the error listener is told.
	 */
	private void prepareSource() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IOException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void startPlayback() {
		// Needs a prepared source and no running timer, so repeated calls never stack timers; the
		// player may already run muted from seekTo.
		if (prepared && stopped) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
			this.stopped = false;
			timer = new Timer();
			progressTask = new ProgressTask(this);
			if (timer != null && progressTask != null) {
				timer.schedule(progressTask, 0, progressIntervalMs);
			}
		}
	}

	/**
	 * Ignored until prepared. While playing it just seeks; otherwise it starts the player muted so
	 * the seek can show a frame, and on completion VolumeRestoreHandler pauses again if still
	 * stopped and unmutes.
	 */
	public void seekTo(int msec) {
		if (prepared) {
			if (started && !stopped) {
				mediaPlayer.seekTo(msec);
			} else {
				if (!started) {
					started = true;
				}
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
				mediaPlayer.setVolume(0, 0);
				mediaPlayer.seekTo(msec);
				seeking = true;
			}
		}
	}

	/**
	 * With a surface, it drops the prepared state, stops running playback and prepares the URL at
	 * once; without one, it only stores the URL for surfaceCreated.
	 */
	public void setVideoUrl(String url) {
		if (surfaceReady) {
			this.pendingPlay = false;
			prepared = false;
			if (mediaPlayer.isPlaying()) {
				stop();
			}
			this.videoUrl = url;
			prepareSource();
		} else {
			this.pendingPlay = true;
			this.videoUrl = url;
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Afterwards mediaPlayer is null, so methods that use it without a check, such as getDuration
	 * and getTime, must not be called.
	 */
	public void release() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			progressTask.cancel();
			progressTask = null;
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	/**
	 * A call before onPrepared does nothing and is not remembered.
	 */
	public void resume() {
		if (prepared) {
			if (!started) {
				started = true;
			}
			startPlayback();
		}
	}

	/**
	 * Pauses and rewinds instead of MediaPlayer.stop, so the player stays prepared and resume
	 * restarts from the beginning.
	 */
	public void stop() {
		if (mediaPlayer != null && !stopped) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
			finishPlayback(true);
		}
	}

	/**
	 * Keeps the position and does not notify the stop listener.
	 */
	public void pause() {
		if (prepared && !stopped) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			finishPlayback(false);
		}
	}

	/**
	 * Fits the surface inside the view, keeping the video's ratio. For example, 1280x720 video in
	 * a 1000x1000 view gets 1000x562, and in a 2000x500 view gets 888x500.
	 */
	public void adjustVideoSize() {
		if (videoHeight > 0 && videoWidth > 0) {
			float videoRatio = (float) videoWidth / videoHeight;
			int w = getWidth();
			int h = getHeight();
			float ratio = (float) w / h;
			int dh = videoRatio < ratio ? h : (videoHeight * w / videoWidth);
			int dw = (int) (videoRatio < ratio ? h * videoRatio : w);
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			lp.width = dw;
			lp.height = dh;
			surfaceView.setLayoutParams(lp);
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public int getTime() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (loadProgressListener != null) {
			loadProgressListener.onLoadProgress(percent);
		}
	}

	/**
	 * Notifies only when playback was begun, so a completion after onError's reset stays silent.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (started) {
			finishPlayback(true);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean ret = false;
		prepared = false;
		started = false;
		pendingSeekPosition = -1;
		finishPlayback(false);
		if (errorListener != null) {
			errorListener.onError(what, extra);
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			if (bufferingListener != null) {
				bufferingListener.onBufferingChanged(true);
			}
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			if (bufferingListener != null) {
				bufferingListener.onBufferingChanged(false);
			}
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * After a surface rebuild, seekTo restores the saved position muted, playback restarts only if
	 * it was running before, and the connect listener is not told.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		this.prepared = true;
		if (pendingSeekPosition >= 0) {
			seekTo(pendingSeekPosition);
			pendingSeekPosition = -1;
			if (!wasStopped) {
				startPlayback();
			}
		} else if (connectListener != null) {
			connectListener.onConnected();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// adjustVideoSize then runs later as a SizeHandler message, not inside this callback.
		new SizeUpdateThread(this).start();
	}
	
	public void setOnBufferingListener(BufferingListener listener) {
		this.bufferingListener = listener;
	}

	public void setOnConnectOKListener(ConnectListener listener) {
		this.connectListener = listener;
	}

	public void setOnErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public void setOnLoadProgressListener(LoadProgressListener listener) {
		this.loadProgressListener = listener;
	}

	public void setOnPlayProgressListener(PlayProgressListener listener) {
		this.playProgressListener = listener;
	}
	
	public void setOnSeekCompleteListener(SeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	public void setOnStopListener(StopListener listener) {
		this.stopListener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The first block attaches the new surface and replays a URL set while none existed. If
	 * playback had begun, the position and paused state are saved and the source is re-prepared,
	 * so that onPrepared can restore them.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!surfaceReady) {
			surfaceReady = true;
			try {
				mediaPlayer.setDisplay(surfaceHolder);
			} catch (Exception e) {
			}
			if (pendingPlay) {
				setVideoUrl(videoUrl);
			}
		}
		
		if (started) {
			pendingSeekPosition = mediaPlayer.getCurrentPosition();
			wasStopped = stopped;
			stopPlayback(false);
			setVideoUrl(videoUrl);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next surfaceCreated attaches the new surface and setVideoUrl waits for
		// it.
		surfaceReady = false;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
