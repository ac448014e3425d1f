/*
 * Robolectric tests of the keyword search screen. They cover the hot-keyword flow reached from the
 * main screen's search button, the search box's rules and its remove icon, the round trip through
 * the results screen, and retrying after a failed keyword load. The two tests that build the
 * screen on its own start the stub ApiServer first. Keyword checks wait on the main looper through
 * keywords() instead of assuming the flow is already filled.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.view.KeywordsFlow;
import com.privetix.stub.ApiServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyWordActivityTest {

	/** Lets the looper run until the flow shows its keywords, and returns them. */
	private static Set<String> keywords(SearchKeyWordActivity a) throws Exception {
		// The flow's children are TextViews, one for each keyword, so their texts are the keywords
		// on screen.
		KeywordsFlow flow = a.findViewById(R.id.search_key_word);
		// Polls until the flow is visible and has at least one child, so a load that has not
		// answered yet keeps the test waiting rather than returning an empty set.
		AppDriver.idleUntil("hot keywords", () -> flow.isShown() && flow.getChildCount() > 0);
		// A set makes the comparison independent of the order the flow lays words out in, and
		// collapses duplicate texts.
		Set<String> words = new HashSet<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			words.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return words;
	}

	@Test
	public void hotKeywordsFromMainScreenOpenTheirResults() throws Exception {
		MainActivity main = AppDriver.startApp();
		main.getWindow().getDecorView().findViewById(R.id.ibtn_search).performClick();
		// startNext is given the activity that clicked and the class that click is expected to
		// have opened.
		SearchKeyWordActivity a = AppDriver.startNext(main, SearchKeyWordActivity.class);
		// Eight hot words are expected from the stub answer; set equality ignores their placement.
		assertEquals(new HashSet<String>(Arrays.asList("解说", "集锦", "攻略", "搞笑", "五杀", "狙击", "团战", "新手")), keywords(a));
		// Child 3 is just one of the words: the later checks compare against this view's own text,
		// so any child would do.
		TextView word = (TextView) ((KeywordsFlow) a.findViewById(R.id.search_key_word)).getChildAt(3);
		word.performClick();
		// The shadow hands back the next queued start intent, so each intent is read once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(word.getText().toString(), i.getStringExtra("keyword"));
		// Tapping a keyword also writes it into the search box, not only into the intent.
		assertEquals(word.getText().toString(), ((EditText) a.findViewById(R.id.et_search_key_word)).getText().toString());
	}

	@Test
	public void searchBoxRules() throws Exception {
		ApiServer.start();
		SearchKeyWordActivity a = Robolectric.buildActivity(SearchKeyWordActivity.class).setup().get();
		EditText box = a.findViewById(R.id.et_search_key_word);
		View remove = a.findViewById(R.id.iv_remove_key_word);
		// 空输入框：提示，不跳转
		box.setText("   ");
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// 输入的词去掉空格后打开结果
		box.setText(" 团战 ");
		// Any text in the box shows the remove icon before a search is made.
		assertEquals(View.VISIBLE, remove.getVisibility());
		a.findViewById(R.id.btn_search).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("团战", i.getStringExtra("keyword"));
		// Clearing the box hides the icon again (GONE, not just INVISIBLE).
		remove.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, remove.getVisibility());
		// 结果页返回（结果码20）把它的文字放回输入框
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
		((EditText) r.findViewById(R.id.et_search_key_word)).setText("狙击");
		// Back finishes the results screen with its result code and data.
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Feeds that result into the search screen's onActivityResult, using the search intent as
		// the request; the box then takes "狙击", not "团战".
		shadowOf(a).receiveResult(i, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("狙击", box.getText().toString());
	}

	@Test
	public void retryAfterFailedLoad() throws Exception {
		ApiServer.start();
		SearchKeyWordActivity a = Robolectric.buildActivity(SearchKeyWordActivity.class).setup().get();
		// Waits for the first load to finish so its answer cannot land after the error state is
		// forced.
		keywords(a);
		View error = a.findViewById(R.id.network_load_error);
		// the keywords load fails
		a.showErrorState();
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_key_word).getVisibility());
		error.findViewById(R.id.btn_retry).performClick();
		// Retry reloads the keywords; waiting for the flow to show them again is what proves the
		// reload ran.
		keywords(a);
		assertEquals(View.GONE, error.getVisibility());
	}
}
