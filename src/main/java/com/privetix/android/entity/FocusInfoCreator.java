/*
 * Parcelable.Creator for FocusInfo that also keeps the FocusInfo it was constructed with;
 * createFromParcel builds a new FocusInfo from the Parcel, and newArray returns a FocusInfo array
 * of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FocusInfoCreator implements Parcelable.Creator {
    final FocusInfo info;

    FocusInfoCreator(FocusInfo focusInfo) {
        this.info = focusInfo;
    }

    public FocusInfo readFocusInfo(Parcel source) {
        return new FocusInfo(source);
    }

    public FocusInfo[] newFocusInfoArray(int size) {
        return new FocusInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFocusInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFocusInfoArray(size);
    }
}
