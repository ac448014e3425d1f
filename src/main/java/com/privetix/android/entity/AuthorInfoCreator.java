/*
 * Parcelable.Creator that rebuilds AuthorInfo from a Parcel through its Parcel constructor and
 * makes typed AuthorInfo arrays for the generic interface methods.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthorInfoCreator implements Parcelable.Creator {
	public AuthorInfo readAuthorInfo(Parcel source) {
		return new AuthorInfo(source);
	}

	public AuthorInfo[] newAuthorInfoArray(int size) {
		return new AuthorInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readAuthorInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAuthorInfoArray(size);
	}
}
