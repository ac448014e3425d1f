/*
 * Holds one menu entry, taken from JSON or from a Parcel; MainActivity sorts entries by order and
 * names cached icon files after these icon URLs.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 菜单信息：type 1-3 频道列表，4 推荐应用，5 网页；在Intent和Bundle中传递
 */
public class MenuInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new MenuInfoCreator();

	public String name;
	public String title;
	public String type;
	public String url;
	public String webUrl;
	public int order;
	public String iconUrl;
	public String pressedIconUrl;
	public String selectedIconUrl;

	/**
	 * Leaves every string field null and order at 0.
	 */
	public MenuInfo() {
	}

	public MenuInfo(JSONObject object) {
		name = object.optString("name");
		title = object.optString("title");
		type = object.optString("type");
		url = object.optString("url");
		webUrl = object.optString("webUrl");
		// optInt gives 0 when "order" is missing or not numeric, and a numeric string such as "3"
		// becomes 3.
		order = object.optInt("order");
		iconUrl = object.optString("iconUrl");
		pressedIconUrl = object.optString("pressedIconUrl");
		selectedIconUrl = object.optString("selectedIconUrl");
	}

	/**
	 * Reads in the same order writeToParcel writes, with the int between webUrl and iconUrl; a
	 * change to one method must be made in the other.
	 */
	MenuInfo(Parcel source) {
		name = source.readString();
		title = source.readString();
		type = source.readString();
		url = source.readString();
		webUrl = source.readString();
		order = source.readInt();
		iconUrl = source.readString();
		pressedIconUrl = source.readString();
		selectedIconUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(type);
		dest.writeString(url);
		dest.writeString(webUrl);
		dest.writeInt(order);
		dest.writeString(iconUrl);
		dest.writeString(pressedIconUrl);
		dest.writeString(selectedIconUrl);
	}
}
