/*
 * Parcelable.Creator that recreates DNFInfo objects from a Parcel through DNFInfo's Parcel
 * constructor and allocates DNFInfo arrays for the generic interface methods.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DNFInfoCreator implements Parcelable.Creator {
    public DNFInfo readDNFInfo(Parcel source) {
        return new DNFInfo(source);
    }

    public DNFInfo[] newDNFInfoArray(int size) {
        return new DNFInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readDNFInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDNFInfoArray(size);
    }
}
