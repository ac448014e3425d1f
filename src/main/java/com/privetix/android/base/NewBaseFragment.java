/*
 * Shows a channel's video list in a pull-to-refresh staggered grid, with a loading panel, an error
 * panel and a custom action bar. onCreate derives the base URL and menu type from the arguments
 * and wires a PageFetcher to a ResponseHandler. onCreateView either reuses the list kept from an
 * earlier view or starts a first load. The helper classes share the loadState field: the click,
 * pull and visibility paths set it before a request, and ResponseHandler reads it to decide
 * between replacing and appending, then resets it to 4. After an hour hidden, a timer sets
 * pendingReload, which triggers a refresh the next time the fragment is shown.
 */
package com.privetix.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.privetix.android.R;
import com.privetix.android.activity.MainActivity;
import com.privetix.android.activity.SearchKeyWordActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.http.PageCallback;
import com.privetix.android.http.PageFetcher;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.focus.ChannelAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBaseFragment extends SherlockFragment implements View.OnClickListener {

    /**
     * Also used by ResponseHandler as its log tag.
     */
    static final String TAG = "NewBaseFragment";

    private RelativeLayout loadingView;
    private RelativeLayout errorView;

    private ImageButton refreshButton;
    private ImageButton moreButton;
    private ImageButton searchButton;

    private Button retryButton;

    /**
     * Package-visible so PullRefreshListener and ResponseHandler can end the pull gesture with
     * onRefreshComplete.
     */
    PullToRefreshStaggeredGridView refreshView;
    protected StaggeredGridView gridView;

    protected PageFetcher requester;

    protected PageCallback responseHandler;

    /**
     * Type 1 expects a bare JSON array and has no further pages. Types 2 and 3 expect an object
     * with "video" and "focus" arrays. The visibility handlers also read this value.
     */
    protected int menuType;
    // load state: 0 loading more, 1 refreshing, 3 first load, 4 idle
    public int loadState;
    protected String baseUrl;

    /**
     * Built once by setupAdapter after the first successful response, and reattached as it is when
     * the view is recreated.
     */
    protected ChannelAdapter adapter = null;

    /**
     * Created in onCreate, so it outlives view recreation; its size decides whether onCreateView
     * loads again.
     */
    protected ObservableList videoList;
    /**
     * Stays null until ResponseHandler fills it, and it is filled only while it is null or empty.
     */
    ArrayList focusList;

    private Parcelable gridState;

    /**
     * Written by ReloadTimerTask on the timer's thread and read in setUserVisibleHint.
     */
    boolean pendingReload = false;
    private Timer reloadTimer;

    private View rootView;

    public NewBaseFragment() {
        super();
        // Created here so that onCreate can give this one instance to the fetcher.
        responseHandler = new ResponseHandler(this);
    }

    /**
     * Returns null for a null or empty array, and also when any element fails to parse, so one bad
     * entry drops the whole page; three valid objects give a list of three VideoInfo.
     */
    ArrayList parseVideos(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                ArrayList list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    VideoInfo videoInfo = new VideoInfo(object);
                    list.add(videoInfo);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same rules as parseVideos: null for a null or empty array or on any
     * JSONException, otherwise one FocusInfo per element.
     */
    final ArrayList parseFocus(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                ArrayList list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FocusInfo focusInfo = new FocusInfo(object);
                    list.add(focusInfo);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs each time the fragment becomes visible. It inflates a fresh custom view and re-binds
     * the three button fields, so they always refer to the bar currently shown.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        LayoutInflater inflater = LayoutInflater.from(getSherlockActivity());
        View customView = inflater.inflate(R.layout.actionbar_customview_main, null);

        refreshButton = (ImageButton) customView.findViewById(R.id.ibtn_refresh);
        moreButton = (ImageButton) customView.findViewById(R.id.ibtn_more);
        searchButton = (ImageButton) customView.findViewById(R.id.ibtn_search);

        refreshButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView);

        // Restores the spinning refresh icon when a refresh (state 1) was still running while the
        // bar was rebuilt.
        if (loadState == 1) {
            refreshButton.startAnimation(createRotateAnimation());
        } else {
            refreshButton.clearAnimation();
        }
    }

    /**
     * Used only on the first-load path (state 3), where no grid content exists yet to fall back
     * on.
     */
    final void showErrorView() {
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the grid has no adapter yet. Later calls change nothing, so new items reach
     * the grid only through the shared videoList passed in here.
     */
    final void setupAdapter() {
        ChannelAdapter adapter = (ChannelAdapter) gridView.getAdapter();
        if (adapter == null) {
            this.adapter = new ChannelAdapter(getActivity(), videoList, focusList, requester);
            this.adapter.setHeaderListener(new GridScrollListener(this));
            this.adapter.setGameListener(new ItemVisibilityHandler(this));
            this.adapter.setAuthorListener(new FooterVisibilityHandler(this));
            gridView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    private Animation createRotateAnimation() {
        // Turns a full 360 degrees about the view's centre every 1000 ms and repeats until
        // clearAnimation is called.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(interpolator);
        return animation;
    }

    public void saveGridState() {
        // Must run before restoreGridState; GridScrollListener calls the pair in that order around
        // a refresh.
        gridState = gridView.onSaveInstanceState();
    }

    /**
     * Must run before any method that touches these views; updateLoadingState and showErrorView
     * use the fields set here.
     */
    protected void initViews(View root) {
        refreshView = (PullToRefreshStaggeredGridView) root.findViewById(R.id.ptr_staggereGridView_base);
        gridView = refreshView.getRefreshableView();

        loadingView = (RelativeLayout) root.findViewById(R.id.network_loading);

        errorView = (RelativeLayout) root.findViewById(R.id.network_load_error);
        retryButton = (Button) errorView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
        gridView.setItemMargin(margin);
        // The same margin is applied as item spacing and as left and right padding, so the outer
        // edges match the gaps between items.
        gridView.setPadding(margin, 0, margin, 0);
        gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

        refreshView.setFilterTouchEvents(true);
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Only states 3 and 1 have a visual effect; states 0 and 4 fall through the switch untouched.
     * State 3 swaps the loading panel and the grid, and state 1 spins or stops the refresh button.
     */
    protected void updateLoadingState(boolean isShown) {
        switch (loadState) {
            case 3:
                if (isShown) {
                    loadingView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (isShown) {
                    refreshButton.startAnimation(createRotateAnimation());
                } else {
                    refreshButton.clearAnimation();
                }
                break;
        }
    }

    public void restoreGridState() {
        gridView.onRestoreInstanceState(gridState);
    }

    @Override
    public void onClick(View view) {
        // The refresh button only starts a request when idle (state 4) and a list exists, so it
        // cannot overlap a running load.
        if (view == refreshButton) {
            if (loadState == 4 && videoList != null) {
                loadState = 1;
                updateLoadingState(true);
                requester.loadFirstPage();
            }
        } else if (view == moreButton) {
            MainActivity.instance.showMoreMenu();
        } else if (view == retryButton) {
            loadState = 3;
            updateLoadingState(true);
            requester.loadFirstPage();
        } else if (view == searchButton) {
            startActivity(new Intent(getActivity(), SearchKeyWordActivity.class));
        }
    }

    /**
     * Requires arguments: either a "menuInfo" parcelable, or "defaultBaseUrl" together with
     * "defaultMenuType".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();

        MenuInfo menuInfo = arguments.getParcelable("menuInfo");
        if (menuInfo != null) {
            // The type arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            menuType = Integer.valueOf(menuInfo.type);
            String url = menuInfo.url;
            switch (menuType) {
                case 1:
                    // menu type 1 is not paged, so the URL is used as is
                    baseUrl = url;
                    break;
                case 2:
                case 3:
                    // Paged URLs are cut before their last "%", e.g. "list_%d" becomes "list_". A
                    // URL with no "%" makes lastIndexOf return -1, and substring then throws. Any
                    // menu type other than 1, 2 or 3 leaves baseUrl null.
                    baseUrl = url.substring(0, url.lastIndexOf("%"));
                    break;
            }
        } else {
            String url = arguments.getString("defaultBaseUrl");
            baseUrl = url.substring(0, url.lastIndexOf("%"));
            menuType = arguments.getInt("defaultMenuType");
        }

        videoList = new ObservableList();
        requester = new PageFetcher(baseUrl);
        requester.setListener(responseHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        initViews(rootView);
        // A list kept from an earlier view is shown again without a request; the focus timer is
        // stopped before the adapter is reattached.
        if (videoList.size() > 0) {
            adapter.stopFocusTimer();
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // With no data, a first load starts with the loading panel in front of the grid.
            loadState = 3;
            updateLoadingState(true);
            requester.loadFirstPage();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending ReloadTimerTask from running after the fragment is gone.
        if (reloadTimer != null) {
            reloadTimer.cancel();
        }
        if (adapter != null) {
            adapter.stopFocusTimer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            AppLogger.log(TAG, "setUserVisibleHint visible");
            setupActionBar();
            if (reloadTimer != null) {
                reloadTimer.cancel();
            }

            // The flag is cleared even when videoList is null. If a load is still running (state
            // not 4), the flag stays set and is checked again the next time the fragment is shown.
            if (pendingReload && loadState == 4) {
                if (videoList != null) {
                    loadState = 1;
                    updateLoadingState(true);
                    requester.loadFirstPage();
                }
                pendingReload = false;
            }
        } else {
            AppLogger.log(TAG, "setUserVisibleHint invisible");
            if (reloadTimer != null) {
                reloadTimer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so each hide creates a new one.
            reloadTimer = new Timer();
            // 1 * 60 * 60 * 1000 = 3,600,000 ms, i.e. one hour hidden before pendingReload is set.
            reloadTimer.schedule(new ReloadTimerTask(this), 1 * 60 * 60 * 1000);
        }
    }
}
