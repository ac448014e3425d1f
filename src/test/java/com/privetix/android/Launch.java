/*
 * Starts the whole app under Robolectric with native graphics. It prints the tab names and the
 * first tab's video titles, then draws the main window into a bitmap and saves it as a PNG.
 */
package com.privetix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privetix.android.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): starts it as a phone's launcher would, prints the main screen and
 * writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity main = AppDriver.startApp();
		System.out.println("标签: " + AppDriver.texts(main, R.id.tv_tab_name));
		System.out.println("视频: " + AppDriver.texts(AppDriver.firstTab(main), R.id.tv_title));
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it holds the whole window at the
		// test device's resolution.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("截图: target/screen.png");
	}
}
