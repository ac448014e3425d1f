/*
 * Holds no data; its constructor ignores the Parcel.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class LOLInfo {
	LOLInfo(Parcel source) {
	}
}
