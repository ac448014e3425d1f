/*
 * Describes one focus-image entry with an optional nested video, built from JSON or from a Parcel.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 焦点图信息：type 1 网页，2 频道，3 视频（video），4 类型为3的频道
 */
public class FocusInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FocusInfoCreator(null);

	public String title;
	public String imageUrl;
	public String type;
	public String url;
	public VideoInfo video;

	public FocusInfo(JSONObject object) {
		title = object.optString("title");
		imageUrl = object.optString("imageUrl");
		type = object.optString("type");
		url = object.optString("url");
		// optJSONObject gives null when "video" is missing or is not an object, which leaves video
		// null.
		JSONObject videoObject = object.optJSONObject("video");
		if (videoObject != null) {
			video = new VideoInfo(videoObject);
		}
	}

	FocusInfo(Parcel source) {
		title = source.readString();
		imageUrl = source.readString();
		type = source.readString();
		url = source.readString();
		// The class loader lets the nested VideoInfo be found; a null video written by
		// writeToParcel reads back as null.
		video = source.readParcelable(VideoInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(type);
		dest.writeString(url);
		dest.writeParcelable(video, flags);
	}
}
