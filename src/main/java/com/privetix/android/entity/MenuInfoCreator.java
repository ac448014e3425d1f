/*
 * Parcelable.Creator for MenuInfo, which lets MenuInfo travel as an Intent extra or Bundle entry;
 * reads go through MenuInfo's Parcel constructor.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuInfoCreator implements Parcelable.Creator {

    public MenuInfo readMenuInfo(Parcel source) {
        return new MenuInfo(source);
    }

    public MenuInfo[] newMenuInfoArray(int size) {
        return new MenuInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readMenuInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMenuInfoArray(size);
    }

}
