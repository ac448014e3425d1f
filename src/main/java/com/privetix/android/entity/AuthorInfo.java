/*
 * Holds no data; its constructor reads nothing from its Parcel.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class AuthorInfo {
	AuthorInfo(Parcel source) {
	}
}
