/*
 * Parcelable.Creator that rebuilds VideoInfo from a Parcel through VideoInfo's Parcel constructor
 * and allocates VideoInfo arrays for the generic interface methods.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator {
    public VideoInfo readVideoInfo(Parcel source) {
        return new VideoInfo(source);
    }

    public VideoInfo[] newVideoInfoArray(int size) {
        return new VideoInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readVideoInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoInfoArray(size);
    }
}
