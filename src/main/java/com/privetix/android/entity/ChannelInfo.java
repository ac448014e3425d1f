/*
 * Holds no data; its constructor ignores the given Parcel.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class ChannelInfo {
	ChannelInfo(Parcel source) {
	}
}
