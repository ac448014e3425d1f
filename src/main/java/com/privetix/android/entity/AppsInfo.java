/*
 * Carries one recommended app, filled from a JSON object or rebuilt from a Parcel. A missing JSON
 * key becomes an empty string through optString.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.android.R;

import org.json.JSONObject;

/**
 * 推荐应用信息；defaultIcon是图标下载完成前显示的图片
 */
public class AppsInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AppsInfoCreator(null);

	public String name;
	public String packageName;
	public String iconUrl;
	public String downloadUrl;
	public String category;
	public String size;
	public String introduction;
	/**
	 * Not written to the Parcel, so a copy read back from a Parcel starts again with
	 * app_default_icon through this initializer.
	 */
	public int defaultIcon = R.drawable.app_default_icon;

	public AppsInfo(JSONObject object) {
		name = object.optString("name");
		packageName = object.optString("packageName");
		iconUrl = object.optString("iconUrl");
		downloadUrl = object.optString("downloadUrl");
		category = object.optString("category");
		size = object.optString("size");
		introduction = object.optString("introduction");
	}

	/**
	 * Reads the seven strings in exactly the order writeToParcel writes them, so any change to one
	 * order must be made in the other.
	 */
	AppsInfo(Parcel source) {
		name = source.readString();
		packageName = source.readString();
		iconUrl = source.readString();
		downloadUrl = source.readString();
		category = source.readString();
		size = source.readString();
		introduction = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeString(iconUrl);
		dest.writeString(downloadUrl);
		dest.writeString(category);
		dest.writeString(size);
		dest.writeString(introduction);
	}
}
