package com.privetix.android.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 所有界面的基类
 */
public class BaseActivity extends SherlockFragmentActivity {
}
