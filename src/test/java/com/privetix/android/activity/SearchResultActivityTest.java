/*
 * Tests of the search results screen, reached through the real search screen so it gets the intent
 * that screen builds. They cover the result count and grid for a keyword and for a new search
 * typed on the results screen, being started with no keyword, the no-result panel, and a failed
 * load with retry. They also check that the back button returns code 20 with the box text.
 * assertResults waits on both the count line and the number of title views, since the two may
 * update at different times.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.stub.ApiServer;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

	/** Types the word in the search screen and opens the results screen it asks for. */
	private static SearchResultActivity search(String word) {
		// search() starts the stub server itself, so tests that call it need not.
		ApiServer.start();
		SearchKeyWordActivity k = Robolectric.buildActivity(SearchKeyWordActivity.class).setup().get();
		((EditText) k.findViewById(R.id.et_search_key_word)).setText(word);
		k.findViewById(R.id.btn_search).performClick();
		// Returns the results activity built from the intent the search button asked for.
		return AppDriver.startNext(k, SearchResultActivity.class);
	}

	/** Waits for the count line, then checks that the grid shows that many videos, each holding the word. */
	private static void assertResults(SearchResultActivity r, String word, int n) throws Exception {
		TextView count = r.findViewById(R.id.tv_search_result_count);
		// For n = 3 the expected line is "共搜索到3个作品".
		String expected = "共搜索到" + n + "个作品";
		AppDriver.idleUntil(expected, () -> expected.equals(count.getText().toString())
				&& AppDriver.texts(r, R.id.tv_title).size() == n + 1);
		List<String> titles = AppDriver.texts(r, R.id.tv_title);
		// Removes only the first matching heading; every remaining title must contain the searched
		// word.
		titles.remove("搜索结果");
		for (String title : titles) {
			// The title is the failure message, so a wrong result is named in the report.
			assertTrue(title, title.contains(word));
		}
		assertEquals(View.VISIBLE, r.findViewById(R.id.staggereGridView_search_result).getVisibility());
	}

	@Test
	public void resultsOfKeywordThenOfNewSearch() throws Exception {
		SearchResultActivity r = search("团战");
		// The keyword from the intent is put into the results screen's own box.
		assertEquals("团战", ((EditText) r.findViewById(R.id.et_search_key_word)).getText().toString());
		assertResults(r, "团战", 3);
		((EditText) r.findViewById(R.id.et_search_key_word)).setText("五杀");
		r.findViewById(R.id.btn_search).performClick();
		// The new search replaces the grid: 3 results for the first word, then 2 for the second.
		assertResults(r, "五杀", 2);
	}

	@Test
	public void startedWithoutAKeywordShowsAnEmptyBox() throws Exception {
		ApiServer.start();
		// Built with no extras at all: the box stays empty, yet a request still runs, since the
		// loading view is expected to go away.
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
		assertEquals("", ((EditText) r.findViewById(R.id.et_search_key_word)).getText().toString());
		AppDriver.idleUntil("the answer", () -> r.findViewById(R.id.network_loading).getVisibility() == View.GONE);
	}

	@Test
	public void noResultEmptyBoxFailureRetryAndBack() throws Exception {
		// A word the stub has no videos for, so the answer is an empty list rather than an error.
		SearchResultActivity r = search("没有这个词");
		View noResult = r.findViewById(R.id.rl_search_no_result);
		AppDriver.idleUntil("no-result panel", () -> noResult.getVisibility() == View.VISIBLE);
		assertEquals("共搜索到0个作品", ((TextView) r.findViewById(R.id.tv_search_result_count)).getText().toString());
		assertEquals(View.GONE, r.findViewById(R.id.staggereGridView_search_result).getVisibility());
		// 空输入框只提示
		EditText box = r.findViewById(R.id.et_search_key_word);
		box.setText(" ");
		r.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		// 加载失败：错误面板，重试按输入框的词再搜
		r.loadListener.onFailure(new IOException("network down"), null);
		View error = r.findViewById(R.id.network_load_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, noResult.getVisibility());
		box.setText("新手");
		// Retry searches with the current box text ("新手"), not the word the screen was opened
		// with.
		error.findViewById(R.id.btn_retry).performClick();
		assertResults(r, "新手", 3);
		assertEquals(View.GONE, error.getVisibility());
		// 返回键：结果码20带回输入框的文字
		r.getWindow().getDecorView().findViewById(R.id.ibtn_back).performClick();
		assertTrue(r.isFinishing());
		assertEquals(20, shadowOf(r).getResultCode());
		assertEquals("新手", shadowOf(r).getResultIntent().getStringExtra("resultKeyWord"));
	}
}
