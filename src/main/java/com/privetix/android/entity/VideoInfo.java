/*
 * Holds one video's data as strings, parsed from JSON by key or restored from a Parcel, with the
 * nested form used inside FocusInfo.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 视频信息，字段与接口返回的JSON字段同名
 */
public class VideoInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new VideoInfoCreator();

	public String title;
	public String picUrl;
	public String authorPicUrl;
	public String authorName;
	public String authorId;
	public String hot;
	public String gameName;
	public String gameId;
	public String clickCount;
	public String flvUrl;
	public String introduction;
	public String quality;
	public String infoFile;

	/**
	 * Every field goes through optString, so a missing key gives an empty string rather than null,
	 * and numbers such as hot are kept as their text.
	 */
	public VideoInfo(JSONObject object) {
		title = object.optString("title");
		picUrl = object.optString("picUrl");
		authorPicUrl = object.optString("authorPicUrl");
		authorName = object.optString("authorName");
		authorId = object.optString("authorId");
		hot = object.optString("hot");
		gameName = object.optString("gameName");
		gameId = object.optString("gameId");
		// clickCount is the only field with its own default, so a missing count reads as "0"
		// instead of empty.
		clickCount = object.optString("clickCount", "0");
		flvUrl = object.optString("flvUrl");
		introduction = object.optString("introduction");
		quality = object.optString("quality");
		infoFile = object.optString("infoFile");
	}

	/**
	 * Reads the thirteen strings in exactly the order writeToParcel writes them, so a new field
	 * must go in the same position in both methods.
	 */
	VideoInfo(Parcel source) {
		title = source.readString();
		picUrl = source.readString();
		authorPicUrl = source.readString();
		authorName = source.readString();
		authorId = source.readString();
		hot = source.readString();
		gameName = source.readString();
		gameId = source.readString();
		clickCount = source.readString();
		flvUrl = source.readString();
		introduction = source.readString();
		quality = source.readString();
		infoFile = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(picUrl);
		dest.writeString(authorPicUrl);
		dest.writeString(authorName);
		dest.writeString(authorId);
		dest.writeString(hot);
		dest.writeString(gameName);
		dest.writeString(gameId);
		dest.writeString(clickCount);
		dest.writeString(flvUrl);
		dest.writeString(introduction);
		dest.writeString(quality);
		dest.writeString(infoFile);
	}
}
