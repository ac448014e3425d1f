/*
 * Parcelable.Creator for AnchorInfo that rebuilds instances through AnchorInfo's Parcel
 * constructor and allocates typed arrays; the generic createFromParcel and newArray forward to
 * these typed methods.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnchorInfoCreator implements Parcelable.Creator {
    public AnchorInfo readAnchorInfo(Parcel source) {
        return new AnchorInfo(source);
    }

    public AnchorInfo[] newAnchorInfoArray(int size) {
        return new AnchorInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readAnchorInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAnchorInfoArray(size);
    }
}
