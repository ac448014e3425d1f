/*
 * Lists one author's videos in a pull-to-refresh staggered grid. onCreate reads the author id and
 * name from the launching intent and builds a PageFetcher for that author's video URL. The fetcher
 * reports its results to loadListener and is shared with the ChannelAdapter that fills the grid.
 * The state field chooses how loading is shown: the whole screen switches between loading, grid
 * and error panels, or only the refresh icon spins. Retry, the refresh button and onCreate each
 * set state, update the views and then call loadFirstPage, in that order.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.usagestat.client.core.agent.UsageTracker;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.http.PageCallback;
import com.privetix.android.http.PageFetcher;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.focus.ChannelAdapter;
import com.sessionstat.agent.SessionTracker;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   作者相关视频界面
 */
public class AuthorActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshStaggeredGridView refreshView;
    private RelativeLayout loadingView;
    private RelativeLayout errorView;
    private Button retryButton;
    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageButton searchButton;
    private StaggeredGridView gridView;
    private ChannelAdapter adapter;
    private Parcelable scrollState;
    ObservableList videoSource;
    PageFetcher videoLoader;
    private int page = 1;
    private ArrayList videoList;
    /**
     * This is created together with the activity, so it already exists when onCreate registers it
     * on the fetcher.
     */
    protected PageCallback loadListener =
            new AuthorResponseHandler(this);
    // 1: refreshing via the action bar button, 3: loading with the full-screen indicator
    int state;

    private String authorId;
    private String authorName;

    /**
     * Builds one VideoInfo per array element into a list sized to the array. It returns null, not
     * an empty list, when the array is empty, when the text is not valid JSON or when any element
     * is not an object, so callers must check for null.
     */
    ArrayList parseVideos(String jsonString) {
        try {
            JSONArray videoArray = new JSONArray(jsonString);
            if (null != videoArray && videoArray.length() > 0) {
                ArrayList videoItems = new ArrayList(videoArray.length());
                for (int i = 0; i < videoArray.length(); i++) {
                    videoItems.add(new VideoInfo(videoArray.getJSONObject(i)));
                }
                return videoItems;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * In state 1 the grid stays visible and only the refresh icon starts or stops spinning. In
     * state 3, loading shows only the loading panel and finishing shows only the grid; the error
     * panel is hidden either way. Any other state leaves the views as they are.
     */
    void updateViewState(boolean loading) {
        switch (state) {
            case 1:
                if (loading) {
                    this.refreshButton.startAnimation(createRotateAnimation());
                } else {
                    this.refreshButton.clearAnimation();
                }
                break;
            case 3:
                if (loading) {
                    loadingView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The title comes from authorName, so onCreate must read the intent extras before calling
     * this.
     */
    private void initActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionbarCustomView = inflater.inflate(
                R.layout.actionbar_customview_channel, null);
        backButton = (ImageButton) actionbarCustomView
                .findViewById(R.id.ibtn_back);
        refreshButton = (ImageButton) actionbarCustomView
                .findViewById(R.id.ibtn_refresh);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        TextView title = (TextView) actionbarCustomView
                .findViewById(R.id.tv_title);
        title.setText(authorName);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionbarCustomView);
    }

    /**
     * This shows only the error panel, whose retry button starts a fresh load in state 3.
     */
    final void showErrorView() {
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        refreshView = (PullToRefreshStaggeredGridView) findViewById(R.id.ptr_staggereGridView_base);
        gridView = refreshView.getRefreshableView();
        loadingView = (RelativeLayout) findViewById(R.id.network_loading);
        errorView = (RelativeLayout) findViewById(R.id.network_load_error);
        retryButton = (Button) errorView.findViewById(R.id.btn_retry);
        searchButton = (ImageButton) this.findViewById(R.id.ibtn_search);
        retryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // The same margin is used between items and as left and right padding, so the edge columns
        // get the same gap as the inner ones. For example, with 8 px each column is 8 px from the
        // edge and 8 px from its neighbour.
        int margin = getResources().getDimensionPixelSize(
                R.dimen.gridview_item_margin);
        gridView.setItemMargin(margin);
        gridView.setPadding(margin, 0, margin, 0);
        // A transparent selector hides the pressed highlight on grid items.
        gridView.setSelector(getResources().getDrawable(
                android.R.color.transparent));
        refreshView.setOnRefreshListener(new AuthorRefreshListener(this));
    }

    private Animation createRotateAnimation() {
        // Centred on the button; one turn per second, repeated forever.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A linear interpolator keeps the speed constant, so each repeat joins the next without
        // slowing down.
        LinearInterpolator inter = new LinearInterpolator();
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(inter);
        return rotate;
    }


    /**
     * The grid's scroll position is kept in scrollState for restoreListState to reapply later.
     */
    public void saveListState() {
        scrollState = gridView.onSaveInstanceState();
    }


    public void restoreListState() {
        gridView.onRestoreInstanceState(scrollState);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == retryButton) {
            // Retry always reloads the first page with the full-screen indicator, replacing the
            // error panel.
            state = 3;
            updateViewState(true);
            videoLoader.loadFirstPage();
        } else if (v == refreshButton) {
            // The button reloads only when state is 4 and the grid already holds items. In any
            // other state, or with an empty grid, a tap is ignored.
            if (state == 4
                    && this.adapter.getCount() != 0) {
                state = 1;
                updateViewState(true);
                videoLoader.loadFirstPage();
            }
        } else if (v == searchButton) {
            // This opens SearchKeyWordActivity with no extras.
            Intent i = new Intent(AuthorActivity.this, SearchKeyWordActivity.class);
            this.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);
        Intent intent = getIntent();
        // These are the "bid" and "title" keys that AuthorClickListener puts.
        authorId = intent.getExtras().getString("bid");
        authorName = intent.getExtras().getString("title");
        initActionBar();
        initViews();

        // The author id is appended as a bid parameter; for example, an id of 42 adds &bid=42 to
        // authorVideoUrl.
        videoLoader = new PageFetcher(PrivetixApplication.authorVideoUrl+"&bid="+authorId);
        videoSource = new ObservableList();
        // The listener is registered before any load starts, so the first response has somewhere
        // to go.
        videoLoader.setListener(loadListener);

        adapter = new ChannelAdapter(this, videoSource,
                videoList, videoLoader);

        gridView.setAdapter(adapter);

        // The three setters register listeners of different types, so they do not replace each
        // other.
        adapter.setAuthorListener(new AuthorItemClickListener(this));
        adapter.setGameListener(new AuthorItemLongClickListener(this));
        adapter.setHeaderListener(new AuthorItemScrollListener(this));

        // The first load uses state 3, so the loading panel covers the screen until the first page
        // arrives.
        state = 3;
        updateViewState(true);
        videoLoader.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.log("AuthorActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("AuthorActivity", "onPause");
        SessionTracker.onPause(this);
        UsageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("AuthorActivity", "onResume");
        SessionTracker.onResume(this);
        UsageTracker.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.log("AuthorActivity", "onStop");
    }
}
