/*
 * Parcelable.Creator for AppsInfo: createFromParcel passes the Parcel to AppsInfo's Parcel
 * constructor, and newArray returns an AppsInfo array of the requested size whose slots start
 * null.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

class AppsInfoCreator implements Parcelable.Creator {

	final AppsInfo info;

	AppsInfoCreator(AppsInfo appsInfo) {
		this.info = appsInfo;
	}

	public AppsInfo readAppsInfo(Parcel source) {
		return new AppsInfo(source);
	}

	public AppsInfo[] newAppsInfoArray(int size) {
		return new AppsInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readAppsInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAppsInfoArray(size);
	}

}
