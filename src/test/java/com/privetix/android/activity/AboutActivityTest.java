/*
 * Checks the About screen opened from the side menu's bottom row: it shows the version text, its
 * site link starts a view intent, and its back button finishes it.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void sideMenuBottomRowShowsVersionAndOpensCompanySite() throws Exception {
		MainActivity main = AppDriver.startApp();
		// The menu fragment lives in menu_frame, so the bottom row is looked up inside that
		// fragment's view.
		main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
				.findViewById(R.id.rl_bottom).performClick();
		AboutActivity a = AppDriver.startNext(main, AboutActivity.class);
		assertEquals("版本：1.0.0", ((TextView) a.findViewById(R.id.tv_version_code)).getText().toString());
		a.findViewById(R.id.tv_company_net_address).performClick();
		// Robolectric only records the intent, so the test reads it back here.
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.videosite.example/", site.getDataString());
		a.getWindow().getDecorView().findViewById(R.id.ibtn_back).performClick();
		assertTrue(a.isFinishing());
	}
}
