package com.privetix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.util.AppLogger;
import com.usagestat.client.core.agent.UsageTracker;
import com.sessionstat.agent.SessionTracker;

/**
 * 说明：关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageButton searchButton;
    private TextView versionText;
    private TextView companyAddressView;


    /**
     * A failed lookup gives null, and string concatenation then shows the text null after the
     * label.
     */
    private void showVersion(){
        versionText.setText("版本："+getVersionName());
    }

    /**
     * Reads versionName for this app's own package with flags 0. If a NameNotFoundException is
     * thrown, it is printed and null is returned.
     */
    private String getVersionName(){
        String version = null;
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void initViews(){
        companyAddressView = (TextView)findViewById(R.id.tv_company_net_address);
        versionText = (TextView)findViewById(R.id.tv_version_code);
        companyAddressView.setOnClickListener(this);
    }


    /**
     * Refresh and search are hidden with INVISIBLE, which keeps their space in the bar. Refresh
     * still gets this listener, but onClick never acts on it.
     */
    private void initActionBar(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionbarCustomView = inflater.inflate(R.layout.actionbar_customview_channel,null);
        backButton = (ImageButton)actionbarCustomView.findViewById(R.id.ibtn_back);
        refreshButton = (ImageButton)actionbarCustomView.findViewById(R.id.ibtn_refresh);
        searchButton = (ImageButton)actionbarCustomView.findViewById(R.id.ibtn_search);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        refreshButton.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);
        TextView title = (TextView)actionbarCustomView.findViewById(R.id.tv_title);
        title.setText(getString(R.string.activity_about_title));



        ActionBar actionBar = getSupportActionBar();
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so only the custom view
        // shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionbarCustomView);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton){
            finish();
        }else if (v == companyAddressView){
            // If no app can handle the ACTION_VIEW intent, the exception is printed and the tap
            // does nothing more.
            try {
                Intent i = new Intent();
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.copyrightURL)));
                startActivity(i);
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initViews, because its view lookups need this layout.
        setContentView(R.layout.activity_about);
        initViews();
        initActionBar();
        showVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("AboutActivity", "onPause");
        SessionTracker.onPause(this);
        UsageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("AboutActivity", "onResume");
        SessionTracker.onResume(this);
        UsageTracker.onResume(this);
    }
}
