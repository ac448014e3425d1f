/*
 * Feeds a StaggeredGridView with app rows, preceded by one full-width banner row when banner data
 * is present. The constructor observes the app list and builds one ImageView per banner; getView
 * binds rows and starts one auto-scroll Timer when the banner row is first bound. Each row's
 * button goes through InstallClickListener to downloadOrInstall or openOrViewUrl. Depending on API
 * level these launch an installed app, install a downloaded APK, enqueue a download or open the
 * URL; a download's id is kept in private preferences keyed by its URL.
 */
package com.privetix.android.focus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.common.ObservableList;
import com.privetix.android.entity.AppsInfo;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.image.ImageLoader;
import com.origamilabs.library.views.StaggeredGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("NewApi")
public class AppsAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * The constructor registers dataObserver on this list, so every change to it refreshes the
	 * grid.
	 */
	private ObservableList appInfos = null;
	ArrayList focusInfos = null;
	private DownloadManager downloadManager;
	/**
	 * Maps each download URL to the id DownloadManager returned for it; like downloadManager, it
	 * is set only on API 9 and up.
	 */
	private SharedPreferences downloadIdPrefs;
	private Timer focusTimer = null;
	/**
	 * One ImageView per banner, built once in the constructor and reused as the pages of
	 * FocusPagerAdapter2.
	 */
	ArrayList focusImageViews;
	/**
	 * Index of the banner on screen, written by the page-change listener and the auto-scroll task
	 * and read by FocusTouchListener2 to pick the banner that was tapped.
	 */
	int currentFocusIndex;
	
	private DataSetObserver dataObserver = new AdapterDataObserver(this);
	private FocusPagerAdapter2 focusAdapter;
	private View.OnTouchListener focusTouchListener = new FocusTouchListener2(this);
	DataChangeListener dataChangeListener;

	public AppsAdapter(Context context, ObservableList appInfos, ArrayList focusInfos) {
		this.context = context;
		this.appInfos = appInfos;
		this.focusInfos = focusInfos;
		this.appInfos.registerObserver(dataObserver);
		
		// DownloadManager exists only from API 9 (GINGERBREAD), hence the gate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			downloadIdPrefs = context.getSharedPreferences("APK_DOWNLOAD_IDS", Context.MODE_PRIVATE);
		}

		// With no banners, focusAdapter and focusImageViews stay null; every method here checks
		// the same non-empty condition before using them.
		if (this.focusInfos != null && this.focusInfos.size() > 0) {
			focusAdapter = new FocusPagerAdapter2(this);
			focusImageViews = new ArrayList(this.focusInfos.size());
			for (int i = 0; i < this.focusInfos.size(); i++) {
				ImageView imageView = new ImageView(context);
				focusImageViews.add(imageView);
			}
		}
	}

	/**
	 * The banner row takes one extra position: 10 apps and 3 banners give 11 rows.
	 */
	public int getCount() {
		if (this.focusInfos != null && this.focusInfos.size() > 0) {
			return appInfos.size() + 1;
		} else {
			return appInfos.size();
		}
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 is the banner row, only at position 0 when banners exist; every other position is an
	 * app row of type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据type的不同加载不同的layout实例
		if ((this.focusInfos != null && this.focusInfos.size() > 0) && (0 == position)) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		if (this.focusInfos != null && this.focusInfos.size() > 0) {
			return 2;
		}
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			AppViewHolder appViewHolder;
			// A recycled view is reused only if its tag is an app holder; otherwise a fresh row is
			// inflated and its child views are looked up once.
			if (convertView != null && convertView.getTag() instanceof AppViewHolder) {
				appViewHolder = (AppViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.staggeredgridview_item_recommend_install, null);
				appViewHolder = new AppViewHolder(this);
				convertView.setTag(appViewHolder);

				appViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_app_logo);
				appViewHolder.appName = (TextView) convertView.findViewById(R.id.tv_app_name);
				appViewHolder.category = (TextView) convertView.findViewById(R.id.tv_app_sort);
				appViewHolder.size = (TextView) convertView.findViewById(R.id.tv_app_size);
				appViewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
				appViewHolder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			}

			AppsInfo appsInfo = null;
			// With a banner row the app list is shifted by one: position 1 shows app 0.
			if (focusInfos != null && focusInfos.size() > 0) {
				appsInfo = (AppsInfo) appInfos.get(position - 1);
			} else {
				appsInfo = (AppsInfo) appInfos.get(position);
			}
			
			// 下载器的实现方式
			ImageLoader imageLoader = PrivetixApplication.getInstance().imageLoader;
			imageLoader.displayImage(appsInfo.iconUrl, appViewHolder.icon, appsInfo.defaultIcon);
			// Below API 9 the label only tells open from download, since no download state is
			// tracked there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				updateButtonState(appViewHolder.downloadButton, appsInfo.packageName,appsInfo.downloadUrl);
			} else {
				setButtonText(appViewHolder.downloadButton, appsInfo.packageName);
			}
			appViewHolder.appName.setText(appsInfo.name);
			appViewHolder.category.setText(appsInfo.category);
			appViewHolder.size.setText(appsInfo.size + "M");
			appViewHolder.introduction.setText(appsInfo.introduction);
			// A new listener is attached on each bind, because the recycled button must act on
			// this row's package and URL, not the previous row's.
			appViewHolder.downloadButton.setOnClickListener(new InstallClickListener(this,appViewHolder.downloadButton,appsInfo.packageName, appsInfo.downloadUrl));
			break;
		case 1:
			FocusViewHolder focusViewHolder;
			if (convertView != null && convertView.getTag() instanceof FocusViewHolder) {
				focusViewHolder = (FocusViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.staggeredgridview_top_focus, null);
				focusViewHolder = new FocusViewHolder(this);
				focusViewHolder.pager = (ViewPager) convertView.findViewById(R.id.top_focus_pager);
				focusViewHolder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.focus_indicator);
				focusViewHolder.title = (TextView) convertView.findViewById(R.id.tv_focus_title);
				convertView.setTag(focusViewHolder);
			}

			focusViewHolder.pager.setAdapter(focusAdapter);
			focusAdapter.notifyDataSetChanged();
			focusViewHolder.indicator.setViewPager(focusViewHolder.pager);
			// Keeping as many offscreen pages as banners holds every banner view attached; with 3
			// banners, all 3 pages stay alive.
			focusViewHolder.pager.setOffscreenPageLimit(focusInfos.size());
			// The title starts at the first banner's; later titles are passed to FocusPageUpdater
			// on page changes and auto-scroll.
			focusViewHolder.title.setText(((FocusInfo) focusInfos.get(0)).title);
			
			// 这里实现触摸滑动效果
			focusViewHolder.pager.setOnTouchListener(focusTouchListener);
			focusViewHolder.pager.setOnPageChangeListener(new FocusPageChangeListener2(this,focusViewHolder));
			if (focusInfos.size() > 1) {
				focusViewHolder.indicator.setVisibility(View.VISIBLE);
				// Only one Timer exists at a time: it starts on the first bind and fires every
				// 4000 ms after a 4000 ms delay. stopFocusTimer must clear it before it can start
				// again.
				if (focusTimer == null) {
					focusTimer = new Timer();
					focusTimer.schedule(new FocusAutoScrollTask2(this,focusViewHolder), 4 * 1000, 4 * 1000);
				}
			} else {
				focusViewHolder.indicator.setVisibility(View.GONE);
			}

			StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.span = ((StaggeredGridView) parent).getColumnCount();
			convertView.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Stops the banners' auto-scroll; the screen calls it when it is destroyed, or before a new grid
	 * takes this adapter, whose banner row then starts it again.
	 */
	public void stopFocusTimer() {
		if (focusTimer != null) {
			focusTimer.cancel();
			focusTimer = null;
		}
	}

	/**
	 * Returns -1 without a request for a null or empty URL. Otherwise it shows a toast, makes sure
	 * the public Downloads folder exists and enqueues a visible, non-roaming APK download named
	 * after the URL's last path part.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private long enqueueDownload(String downloadUrl) {
		long downloadId = -1;
		if ((downloadUrl == null) || "".equals(downloadUrl)) {
			return downloadId;
		}

		Toast.makeText(context, context.getString(R.string.recommend_install_activity_start_download),Toast.LENGTH_SHORT).show();
		Uri uri = Uri.parse(downloadUrl);
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (!path.exists() || !path.isDirectory()) {
			path.mkdirs();
		}

		String fileName = getApkFileName(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setMimeType("application/vnd.android.package-archive");

		downloadId = downloadManager.enqueue(request);
		return downloadId;
	}

	private void installApk(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void setButtonText(Button button, String packageName) {
		boolean isInstalled = isAppInstalled(packageName);
		if (isInstalled) {
			button.setText(context.getString(R.string.recommend_insatll_activity_app_open));
		} else {
			button.setText(context.getString(R.string.recommend_insatll_activity_app_download));
		}
	}

	/**
	 * Pre-API 9 click path: launches an installed app, or else opens the download URL with a view
	 * intent. If no activity handles it, the exception is only printed.
	 */
	final void openOrViewUrl(Button button, String packageName, String downloadUrl) {
		if (isAppInstalled(packageName)) {
			launchApp(packageName);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(downloadUrl));
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps everything from the last separator on, leading slash included: a URL ending in
	 * /apps/game.apk yields /game.apk.
	 */
	private String getApkFileName(String downloadUrl) {
		return downloadUrl.substring(downloadUrl.lastIndexOf(File.separator));
	}

	/**
	 * Label order: an installed app wins, then a file in Downloads, then download. With a file
	 * present, a pending, running or paused download reads downloading; any other status,
	 * including -1 for no record, reads install.
	 */
	private void updateButtonState(Button button, String packageName, String downloadUrl) {
		if (isAppInstalled(packageName)) {
			button.setText(context
					.getString(R.string.recommend_insatll_activity_app_open));
		} else if (isDownloaded(downloadUrl)) {
			Integer downloadStatus = getDownloadStatus(downloadUrl);
			switch (downloadStatus) {
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				button.setText(context
						.getString(R.string.recommend_install_activity_app_downloading));
				break;
			default:
				button.setText(context
						.getString(R.string.recommend_install_activity_app_install));
				break;
			}
		} else {
			button.setText(context
					.getString(R.string.recommend_insatll_activity_app_download));
		}
	}

	/**
	 * Click order mirrors updateButtonState: launch if installed. If the file exists, do nothing
	 * while its download is pending, running, paused or failed, and install it otherwise. Without
	 * a file, label the button downloading and enqueue.
	 */
	final void downloadOrInstall(Button button, String packageName, String downloadUrl) {
		if (isAppInstalled(packageName)) {
			launchApp(packageName);
		} else if (isDownloaded(downloadUrl)) {
			Integer downloadStatus = getDownloadStatus(downloadUrl);
			switch (downloadStatus) {
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
			case DownloadManager.STATUS_FAILED:
				break;
			default:
				installApk(Uri.fromFile(getDownloadFile(downloadUrl)));
				break;
			}
		} else {
			button.setText(context
					.getString(R.string.recommend_install_activity_app_downloading));
			long downloadId = enqueueDownload(downloadUrl);
			if (downloadId != -1) {
				// The id is saved under the URL so getDownloadStatus finds this download later;
				// commit writes synchronously.
				downloadIdPrefs.edit().putLong(downloadUrl, downloadId)
						.commit();
			}
		}
	}

	/**
	 * A package the manager does not know throws NameNotFoundException, which leaves the result
	 * false.
	 */
	private boolean isAppInstalled(String packageName) {
		boolean installed = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			installed = (packageInfo != null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}

	private void launchApp(String packageName) {
		PackageManager manager = context.getPackageManager();
		// A package with no launch intent gives null, and then nothing opens.
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	private File getDownloadFile(String downloadUrl) {
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(path, getApkFileName(downloadUrl));
		return file;
	}

	private boolean isDownloaded(String downloadUrl) {
		File file = getDownloadFile(downloadUrl);
		return file.isFile();
	}

	private int getDownloadStatus(String downloadUrl) {
		// A URL with no saved id falls back to -1.
		long downloadId = downloadIdPrefs.getLong(downloadUrl, -1);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		final Cursor cursor = downloadManager.query(query);
		cursor.moveToFirst();
		// An empty cursor means DownloadManager has no record of the id; -1 then lands in the
		// callers' default branches.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return -1;
		} else {
			int downloadStatus = cursor.getInt(cursor
					.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			cursor.close();
			return downloadStatus;
		}
	}
	
}
