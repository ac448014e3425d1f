/*
 * Parcelable.Creator that restores RecommendInfo from a Parcel through its Parcel constructor and
 * provides typed RecommendInfo arrays behind the generic interface methods.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendInfoCreator implements Parcelable.Creator {

	public RecommendInfo readRecommendInfo(Parcel source) {
		return new RecommendInfo(source);
	}

	public RecommendInfo[] newRecommendInfoArray(int size) {
		return new RecommendInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readRecommendInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newRecommendInfoArray(size);
	}

}
