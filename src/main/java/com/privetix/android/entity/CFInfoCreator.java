/*
 * Parcelable.Creator for CFInfo; the generic createFromParcel and newArray delegate to typed
 * helpers that call CFInfo's Parcel constructor or allocate a CFInfo array.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CFInfoCreator implements Parcelable.Creator {
    public CFInfo readCFInfo(Parcel source) {
        return new CFInfo(source);
    }

    public CFInfo[] newCFInfoArray(int size) {
        return new CFInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readCFInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCFInfoArray(size);
    }
}
