/*
 * Holds no data; its constructor ignores the Parcel it receives.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class AnchorInfo {
	AnchorInfo(Parcel source) {
	}
}
