package com.privetix.android.http;

import static com.privetix.android.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import com.privetix.stub.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private final List<String> answers = new ArrayList<String>();

	@Before
	public void startServer() {
		ApiServer.start();
	}

	private String firstId(int answer) throws Exception {
		JSONArray videos = new JSONArray(answers.get(answer));
		return videos.length() == 0 ? "none" : videos.getJSONObject(0).getString("id");
	}

	@Test
	public void pageFetcherPagesFromOneAndHandsEachBodyToItsListener() throws Exception {
		PageFetcher fetcher = new PageFetcher("http://api.example/api/top.php?key=YOUR_API_KEY&gameId=102");
		fetcher.setListener(new PageCallback() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				answers.add(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				answers.add("failure");
			}
		});
		fetcher.loadFirstPage();
		idleUntil("page 1", () -> answers.size() == 1);
		fetcher.loadNextPage();
		idleUntil("page 2", () -> answers.size() == 2);
		fetcher.loadNextPage();
		idleUntil("page 3", () -> answers.size() == 3);
		fetcher.loadFirstPage();
		idleUntil("page 1 again", () -> answers.size() == 4);
		assertEquals("16", firstId(0));
		assertEquals("10", firstId(1));
		assertEquals("none", firstId(2));
		assertEquals("16", firstId(3));
	}

	@Test
	public void jsonCallbackFailsOnAFailedRequestAndOnABodyThatIsNoArray() throws Exception {
		String[] urls = { "http://so.videosite.example/api/hotkey.php", "http://api.example/api/missing.php",
				"http://www.videosite.example/api/app.php?action=recommendApp" };
		for (String url : urls) {
			HttpHelper.fetchAsync(url, null, new HttpHelper.JsonCallback() {
				@Override
				public void onSuccess(JSONArray response) {
					answers.add("array of " + response.length());
				}

				@Override
				public void onFailure() {
					answers.add("failure");
				}
			});
			final int expected = answers.size() + 1;
			idleUntil(url, () -> answers.size() == expected);
		}
		assertEquals("array of 8", answers.get(0));
		assertEquals("failure", answers.get(1));
		assertEquals("failure", answers.get(2));
	}
}
