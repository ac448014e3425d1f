/*
 * Parcelable.Creator for LOLInfo; createFromParcel and newArray forward to typed helpers that call
 * LOLInfo's Parcel constructor or allocate a LOLInfo array.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LOLInfoCreator implements Parcelable.Creator {
    public LOLInfo readLOLInfo(Parcel source) {
        return new LOLInfo(source);
    }

    public LOLInfo[] newLOLInfoArray(int size) {
        return new LOLInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readLOLInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newLOLInfoArray(size);
    }
}
