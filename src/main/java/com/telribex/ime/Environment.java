/*
 * A lazily created single holder of the display's width and height in pixels, read from the
 * context's DisplayMetrics each time onConfigurationChanged is called. Both sizes read 0 until the
 * first such call.
 */
package com.telribex.ime;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen's size, kept up to date on configuration changes.
 */
public class Environment {
	private static Environment mInstance;
	private int mScreenWidth;
	private int mScreenHeight;

	private Environment() {
	}

	public static Environment getInstance() {
		// Created on the first call and returned on every later one.
		if (null == mInstance) {
			mInstance = new Environment();
		}
		return mInstance;
	}

	public void onConfigurationChanged(Configuration newConfig, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public boolean needDebug() {
		return false;
	}
}
