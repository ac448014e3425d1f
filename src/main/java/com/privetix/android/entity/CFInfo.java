/*
 * Holds no data; the Parcel constructor leaves it empty.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class CFInfo {
	CFInfo(Parcel source) {
	}
}
