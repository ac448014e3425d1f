/*
 * Holds no data; the Parcel passed in is never read.
 */
package com.privetix.android.entity;

import android.os.Parcel;

class SearchKeyWord {
	SearchKeyWord(Parcel source) {
	}
}
