/*
 * Feeds a StaggeredGridView with video rows, preceded by one full-width banner row when banner
 * data is present, in the same layout as AppsAdapter. Each video row gets a 4:3 cover sized to
 * half the screen, image loads and a shortened click count. Its clickable views get the row's
 * VideoInfo as tag, so one shared listener per action serves every row. Optional callbacks receive
 * the game label and author footer on every bind. The banner row wires FocusPagerAdapter, touch
 * and page listeners, and a single auto-scroll Timer that stopFocusTimer cancels.
 */
package com.privetix.android.focus;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.common.Marker;
import com.privetix.android.common.ObservableList;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.image.ImageLoader;
import com.origamilabs.library.views.StaggeredGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

public class ChannelAdapter extends BaseAdapter {

	Context context = null;
	private ObservableList videos = null;
	ArrayList focusInfos = null;
	private Timer focusTimer = null;
	ArrayList focusImageViews;

	FocusAdapterCallback refreshCallback;
	/**
	 * Receives the author footer on every bind, before the row sets its tag and click listener.
	 */
	private ViewClickCallback authorListener;
	/**
	 * Receives the game label on every bind, right after the label is hidden.
	 */
	private ViewActionCallback gameListener;

	private DataSetObserver dataObserver = new FocusDataObserver(this);
	/**
	 * One instance of each listener serves every row; the row's VideoInfo goes on the tag of each
	 * view it is attached to.
	 */
	private View.OnClickListener itemClickListener = new VideoPlayClickListener(this);
	private View.OnClickListener authorClickListener = new AuthorClickListener(this);
	private View.OnClickListener gameClickListener = new ChannelClickListener(this);
	private FocusPagerAdapter focusAdapter;
	private View.OnTouchListener focusTouchListener = new FocusTouchListener(this);
	/**
	 * Half the screen width less 15 dp: a 1080 px screen at density 3 gives 540 - 45 = 495 px.
	 */
	private int imageWidth = PrivetixApplication.screenWidth / 2
			- (int) (15 * PrivetixApplication.density);
	int focusIndex;

	public void setHeaderListener(FocusAdapterCallback headerListener) {
		this.refreshCallback = headerListener;
	}

	public void setAuthorListener(ViewClickCallback authorListener) {
		this.authorListener = authorListener;
	}

	public void setGameListener(ViewActionCallback gameListener) {
		this.gameListener = gameListener;
	}

	/**
	 * Registers on the video list. Only for a non-empty banner list does it build
	 * FocusPagerAdapter and one ImageView per banner.
	 */
	public ChannelAdapter(Context context, ObservableList videos,
			ArrayList focusInfos, Marker marker) {
		this.context = context;
		this.videos = videos;
		this.focusInfos = focusInfos;
		this.videos.registerObserver(dataObserver);

		if (this.focusInfos != null && this.focusInfos.size() > 0) {
			focusAdapter = new FocusPagerAdapter(this);
			focusImageViews = new ArrayList(this.focusInfos.size());
			for (int i = 0; i < this.focusInfos.size(); i++) {
				ImageView imageView = new ImageView(context);
				focusImageViews.add(imageView);
			}
		}
	}

	/**
	 * One extra position for the banner row: 20 videos and 2 banners give 21.
	 */
	public int getCount() {
		if (this.focusInfos != null && this.focusInfos.size() > 0) {
			return videos.size() + 1;
		} else {
			return videos.size();
		}
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 only at position 0 when banners exist, type 0 elsewhere.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据type的不同加载不同的layout实例
		if ((this.focusInfos != null && this.focusInfos.size() > 0)
				&& (0 == position)) {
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
		// Inflation uses the grid's own context, not the one passed to the constructor.
		Context context = parent.getContext();
		switch (getItemViewType(position)) {
		case 0:
			FocusItemHolder focusItemHolder;
			// A fresh row is inflated when the recycled view carries no video holder; its child
			// views are then looked up once.
			if (convertView != null
					&& convertView.getTag() instanceof FocusItemHolder) {
				focusItemHolder = (FocusItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.staggeredgridview_item, null);
				focusItemHolder = new FocusItemHolder(this);
				convertView.setTag(focusItemHolder);

				// Sizes the cover area to 4:3 at imageWidth: 495 px wide gives 371 px high.
				RelativeLayout v = ((RelativeLayout) convertView
						.findViewById(R.id.rl_pic));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						imageWidth, (int) (imageWidth * 0.75));
				v.setLayoutParams(layoutParams);
				focusItemHolder.headerLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_pic);
				focusItemHolder.footerLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_author);

				focusItemHolder.coverImage = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				focusItemHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				focusItemHolder.authorImage = (ImageView) convertView
						.findViewById(R.id.iv_author);
				focusItemHolder.authorText = (TextView) convertView
						.findViewById(R.id.tv_author);
				focusItemHolder.hotTitleText = (TextView) convertView
						.findViewById(R.id.tv_hot_title);
				focusItemHolder.hotText = (TextView) convertView
						.findViewById(R.id.tv_hot);
				focusItemHolder.gameText = (TextView) convertView
						.findViewById(R.id.tv_game);
				focusItemHolder.clickText = (TextView) convertView
						.findViewById(R.id.tv_click);
			}

			VideoInfo videoInfo = null;
			// The banner row shifts the list by one: position 1 shows video 0.
			if (focusInfos != null && focusInfos.size() > 0) {
				videoInfo = (VideoInfo) videos.get(position - 1);
			} else {
				videoInfo = (VideoInfo) videos.get(position);
			}
			// 下载器的实现方式
			ImageLoader imageLoader = PrivetixApplication.getInstance().imageLoader;
			imageLoader.displayImage(videoInfo.picUrl, focusItemHolder.coverImage,
					com.privetix.android.R.drawable.big_default_photo);
			imageLoader.displayImage(videoInfo.authorPicUrl, focusItemHolder.authorImage,
					com.privetix.android.R.drawable.userpic_default_photo);
			focusItemHolder.titleText.setText(videoInfo.title);
			focusItemHolder.authorText.setText(videoInfo.authorName);
			focusItemHolder.hotText.setText(videoInfo.hot);
			focusItemHolder.gameText.setText(videoInfo.gameName);
			// The label is hidden on every bind, and the optional gameListener is then handed it.
			focusItemHolder.gameText.setVisibility(View.GONE);
			if (this.gameListener != null) {
				this.gameListener.onViewAction(focusItemHolder.gameText);
			}
			if (this.authorListener != null) {
				this.authorListener.onViewClick(focusItemHolder.footerLayout);
			}
			// 超过十万时以“万”为单位显示
			double number = Double.valueOf(videoInfo.clickCount);
			// Exactly 100000 is not above the bound, so it is shown as the raw string.
			if (number > 100000) {
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				String numberString = decimalFormat.format(number / 10000);
				// A trailing zero decimal is dropped: 150000 formats as "15.0" and shows as "15万".
				if ("0".equals(numberString.charAt(numberString.length() - 1)
						+ "")) {
					numberString = numberString.substring(0,
							numberString.indexOf("."));
					focusItemHolder.clickText.setText(numberString + "万");
				} else {
					focusItemHolder.clickText.setText(numberString + "万");
				}
			} else {
				// Below the bound the original clickCount string is shown unchanged.
				focusItemHolder.clickText.setText(videoInfo.clickCount);
			}

			// Cover and title share itemClickListener, the footer gets authorClickListener and the
			// game label gets gameClickListener; all four views carry this row's VideoInfo.
			focusItemHolder.headerLayout.setTag(videoInfo);
			focusItemHolder.headerLayout.setOnClickListener(this.itemClickListener);
			focusItemHolder.titleText.setTag(videoInfo);
			focusItemHolder.titleText.setOnClickListener(this.itemClickListener);
			focusItemHolder.footerLayout.setTag(videoInfo);
			focusItemHolder.footerLayout.setOnClickListener(this.authorClickListener);
			focusItemHolder.gameText.setTag(videoInfo);
			focusItemHolder.gameText.setOnClickListener(this.gameClickListener);
			break;
		case 1:
			FocusPagerHolder focusHolder;
			if (convertView != null
					&& convertView.getTag() instanceof FocusPagerHolder) {
				focusHolder = (FocusPagerHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.staggeredgridview_top_focus, null);
				focusHolder = new FocusPagerHolder(this);
				focusHolder.viewPager = (ViewPager) convertView
						.findViewById(R.id.top_focus_pager);
				focusHolder.indicator = (CirclePageIndicator) convertView
						.findViewById(R.id.focus_indicator);
				focusHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_focus_title);
				convertView.setTag(focusHolder);
			}

			// Pager, indicator and title are rebound on every bind, and the indicator is reset to
			// the first page.
			focusHolder.viewPager.setAdapter(focusAdapter);
			focusAdapter.notifyDataSetChanged();
			focusHolder.indicator.setViewPager(focusHolder.viewPager);
			focusHolder.indicator.setCurrentItem(0);
			// One offscreen page per banner keeps all banner views attached.
			focusHolder.viewPager.setOffscreenPageLimit(focusInfos.size());
			focusHolder.titleText.setText(((FocusInfo) focusInfos.get(0)).title);

			// 这里实现触摸滑动效果
			focusHolder.viewPager.setOnTouchListener(this.focusTouchListener);
			focusHolder.viewPager
					.setOnPageChangeListener(new FocusPageChangeListener(this,focusHolder));
			// Two or more banners show the indicator and start the Timer once, every 4000 ms after
			// a 4000 ms delay. It starts again only after stopFocusTimer clears it.
			if (focusInfos.size() > 1) {
				focusHolder.indicator.setVisibility(View.VISIBLE);
				if (focusTimer == null) {
					focusTimer = new Timer();
					focusTimer.schedule(new FocusAutoScrollTask(this,focusHolder),
							4 * 1000, 4 * 1000);
				}
			} else {
				focusHolder.indicator.setVisibility(View.GONE);
			}

			StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Spanning all columns makes the banner full width.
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

}
