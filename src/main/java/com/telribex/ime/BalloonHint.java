/*
 * Builds a plain PopupWindow from the context alone, keeping neither the parent view nor the
 * measure mode; setBalloonBackground passes the drawable straight to
 * PopupWindow.setBackgroundDrawable.
 */
package com.telribex.ime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The candidates' popup over its parent view; PinyinIME only creates and dismisses it.
 */
public class BalloonHint extends PopupWindow {
	public BalloonHint(Context context, View parent, int measureSpecMode) {
		super(context);
	}

	public void setBalloonBackground(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}
}
