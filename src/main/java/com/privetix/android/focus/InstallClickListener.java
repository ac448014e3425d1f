/*
 * Binds one app row's button, package name and download URL. On click it calls the adapter's
 * downloadOrInstall on API 9 and up, where DownloadManager exists, or openOrViewUrl below it.
 */
package com.privetix.android.focus;

import android.os.Build;
import android.view.View;
import android.widget.Button;

class InstallClickListener implements View.OnClickListener {
    final AppsAdapter adapter;

    private Button button;

    private String packageName;

    private String downloadUrl;

    public InstallClickListener(AppsAdapter adapter,Button button,String packageName,
	    String downloadUrl) {
	this.adapter=adapter;
	this.button = button;
	this.packageName = packageName;
	this.downloadUrl = downloadUrl;
    }
    
    
    @Override
    public void onClick(View v) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    adapter.downloadOrInstall(button, packageName, downloadUrl);
	} else {
	    adapter.openOrViewUrl(button, packageName, downloadUrl);
	}
    }

}
