package com.privetix.android.common;

/**
 * 此接口仅用于标记
 */
public interface Marker {
}
