/*
 * Sets up process-wide statics once in onCreate: the application context, screen width in pixels
 * and display density, plus one ImageLoader reached through getInstance. All of them stay unset
 * until onCreate has run.
 */
package com.privetix.android.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.privetix.android.image.ImageLoader;

/**
 * 应用程序类：保存全局的Context、屏幕参数、图片下载器和接口地址
 */
public class PrivetixApplication extends Application {

	public static final String authorVideoUrl = "http://api.example/api/author.php?key=YOUR_API_KEY";
	public static final String keywordsUrl = "http://so.videosite.example/api/hotkey.php";

	public static Context context;
	public static int screenWidth;
	/**
	 * Density is the dp-to-pixel factor, for example 2.0 on an xhdpi screen, which turns 48 dp
	 * into 96 pixels.
	 */
	public static float density;

	private static PrivetixApplication instance;

	public ImageLoader imageLoader;

	public static PrivetixApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		density = metrics.density;
		imageLoader = new ImageLoader();
	}
}
