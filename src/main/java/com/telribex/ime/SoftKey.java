/*
 * Key data read from a layout: a code whose sign decides the key's kind, a label and a colour that
 * can be changed later, a pick-candidate flag, and bounds that SoftKeyboardView fills in.
 */
package com.telribex.ime;

import android.graphics.Rect;

/**
 * One key of a soft keyboard: its code, label, label colour and place on the keyboard.
 */
public class SoftKey {
	private final int mKeyCode;
	private String mKeyLabel;
	/**
	 * 0 means SoftKeyboardView draws the label in its default colour.
	 */
	private int mColor;
	private final boolean mPickCandidate;
	final Rect mBounds = new Rect();

	public boolean isLongPressed = false;

	SoftKey(int keyCode, String keyLabel, boolean pickCandidate) {
		mKeyCode = keyCode;
		mKeyLabel = keyLabel;
		mPickCandidate = pickCandidate;
	}

	public int getKeyCode() {
		return mKeyCode;
	}

	public String getKeyLabel() {
		return mKeyLabel;
	}

	public void setKeyLabel(String keyLabel) {
		mKeyLabel = keyLabel;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	/** An Android KeyEvent code. */
	public boolean isKeyCodeKey() {
		return mKeyCode > 0;
	}

	/** One of the IME's own codes. */
	public boolean isUserDefKey() {
		return mKeyCode < 0;
	}

	/** A text key: its label is committed. */
	public boolean isUniStrKey() {
		// A zero code with a null label is none of the three kinds.
		return mKeyCode == 0 && mKeyLabel != null;
	}

	public boolean isPickCandidateKey() {
		return mPickCandidate;
	}
}
