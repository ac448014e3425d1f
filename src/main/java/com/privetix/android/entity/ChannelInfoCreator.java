/*
 * Parcelable.Creator for ChannelInfo: each read builds a new ChannelInfo from the Parcel, and
 * newArray returns a ChannelInfo array of the given size with null slots.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelInfoCreator implements Parcelable.Creator {

    public ChannelInfo readChannelInfo(Parcel source) {
        return new ChannelInfo(source);
    }

    public ChannelInfo[] newChannelInfoArray(int size) {
        return new ChannelInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readChannelInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newChannelInfoArray(size);
    }
}
