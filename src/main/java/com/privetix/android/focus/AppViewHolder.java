/*
 * Caches one app row's child views and is stored as the row's tag, so a recycled row skips the
 * lookups.
 */
package com.privetix.android.focus;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
   final AppsAdapter adapter;

    AppViewHolder(AppsAdapter adapter) {
	this.adapter = adapter;
    }

   ImageView icon;
   TextView appName;
   TextView category;
   TextView size;
   Button downloadButton;
   TextView introduction;
}
