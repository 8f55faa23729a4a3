/*
 * Holds a key code with its normal and popup icon drawables.
 */
package com.telribex.ime;

import android.graphics.drawable.Drawable;

class KeyIconRecord {
	int keyCode;
	Drawable icon;
	Drawable iconPopup;
}
