/*
 * Shows a splash screen before MainActivity and stores the app's versionCode in shared preferences
 * named after the package. onCreate reads the stored code and builds one of two pagers. The first
 * is a guide of three image pages plus a license page wired to a LicenseAcceptListener. The second
 * is a single splash image with a touch listener and a task posted to run after three seconds.
 * enterMainScreen records the current version, starts MainActivity and finishes this activity.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.usagestat.client.core.agent.UsageTracker;
import com.privetix.android.R;
import com.sessionstat.agent.SessionTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PrivetixSplashActivity extends FragmentActivity {
    private ViewPager viewPager;
    private SplashPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private Handler handler;
    private Runnable enterTask;
    /**
     * This flag makes enterMainScreen act only once, even if several triggers call it.
     */
    private boolean entered = false;

    /**
     * The pending delayed task is cancelled first so that it cannot fire after the switch; handler
     * stays null in the guide layout, which is why it is checked. The current versionCode, or 0 if
     * the lookup fails, is stored under "versionCode". commit writes the preferences synchronously
     * before MainActivity starts.
     */
    public void enterMainScreen() {
        if (handler != null) handler.removeCallbacks(enterTask);
        if (!entered) {
            entered = true;
            SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            PackageManager manager = getPackageManager();
            int versionCode = 0;
            try {
                PackageInfo packInfo = manager.getPackageInfo(getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            editor.putInt("versionCode",versionCode);
            editor.commit();
            startActivity(new Intent(PrivetixSplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privetix_splash);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The stored code is 0 when enterMainScreen has never run, as on a first launch.
        int  lastVersionCode = preferences.getInt("versionCode", 0);
        PackageManager manager = getPackageManager();
        boolean needShowTitle = false;
        try {
            PackageInfo packInfo = manager.getPackageInfo(getPackageName(), 0);
            if (lastVersionCode==0) needShowTitle=false;
            else if (lastVersionCode!=packInfo.versionCode)needShowTitle=false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (needShowTitle) {
            List pageInfos = new ArrayList();
            pageInfos.add(new SplashImagePage(R.drawable.big_default_photo));
            pageInfos.add(new SplashImagePage(R.drawable.big_default_photo));
            pageInfos.add(new SplashImagePage(R.drawable.big_default_photo));
            pageInfos.add(new SplashLicensePage(
                    R.layout.fragment_splash_license,
                    R.id.imageView1,
                    R.drawable.big_default_photo,
                    R.id.button1,
                    new LicenseAcceptListener(this)));
            adapter = new SplashPagerAdapter(this, getSupportFragmentManager(), pageInfos);
            viewPager.setAdapter(adapter);
            // The circle indicator follows the pager and starts on the first dot.
            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
        } else {
            List pageInfos = new ArrayList();
            pageInfos.add(new SplashImagePage(R.drawable.splash));
            adapter = new SplashPagerAdapter(this, getSupportFragmentManager(), pageInfos);
            viewPager.setAdapter(adapter);
            viewPager.setOnTouchListener(new SplashTouchListener(this));
            enterTask = new SplashDelayRunnable(this);
            handler = new Handler();
            // After 3000 ms enterTask runs, unless enterMainScreen has already removed it.
            handler.postDelayed(enterTask, 3000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the task here keeps it from running against a destroyed activity; handler is
        // null when the guide was shown.
        if (handler != null) handler.removeCallbacks(enterTask);
    }


    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
        UsageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
        UsageTracker.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        }
        // Returning true marks every touch that reaches the activity as handled.
        return true;
    }
}
