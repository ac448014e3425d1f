/*
 * Parcelable.Creator for SearchKeyWord: createFromParcel builds a new SearchKeyWord from the
 * Parcel, and newArray returns a SearchKeyWord array of the given size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchKeyWordCreator implements Parcelable.Creator {
	public SearchKeyWord readSearchKeyWord(Parcel source) {
		return new SearchKeyWord(source);
	}

	public SearchKeyWord[] newSearchKeyWordArray(int size) {
		return new SearchKeyWord[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readSearchKeyWord(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSearchKeyWordArray(size);
	}
}
