/*
 * Holds no data; nothing is read from the Parcel.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class DNFInfo {
	DNFInfo(Parcel source) {
	}
}
