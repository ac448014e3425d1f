package com.privetix.android.util;

public class AppConfig {
	/**
	 * Gates AppLogger.log; setting it to false silences all of its output.
	 */
	public static boolean enabled = true;
	public static String[] labels = {
		"深渊爆粉", "PK", "刷图竞速", "攻略解说", "Hiro", "程一舟", "剑影7号", "小鹿", "青石3号", "暗夜行者"
	};
}
