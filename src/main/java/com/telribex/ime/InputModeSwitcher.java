/*
 * Tracks the current input mode and the mode before it, and maps the current mode to the keyboard
 * XML layout that SkbContainer loads.
 */
package com.telribex.ime;

import android.view.inputmethod.EditorInfo;

/**
 * Keeps the input mode and gives the keyboard layout of each: the Chinese keyboard for 1, 3-7
 * and 13, symbols for 10, digits for 11, English letters for 12 and 2.
 */
public class InputModeSwitcher {
	private int mInputMode = 1;
	private int mPreviousInputMode = 1;

	public InputModeSwitcher(PinyinIME imeService) {
	}

	public int getInputMode() {
		return mInputMode;
	}

	/** The mode this one replaces is kept for requestBackToPreviousSkb. */
	public void saveInputMode(int newInputMode) {
		// Saving the current mode again does nothing, so the remembered previous mode survives
		// repeated saves.
		if (newInputMode != mInputMode) {
			mPreviousInputMode = mInputMode;
			mInputMode = newInputMode;
		}
	}

	public void requestBackToPreviousSkb() {
		// Going back also records the mode it leaves, so two calls switch back and forth between
		// the same pair.
		saveInputMode(mPreviousInputMode);
	}

	public int getSkbLayout() {
		switch (mInputMode) {
		case 10:
			return R.xml.skb_symbol;
		case 11:
			return R.xml.skb_number;
		case 12:
		case 2:
			return R.xml.skb_normal;
		default:
			return R.xml.skb_qwerty;
		}
	}

	/** Returns the icon of the input method's status. */
	public int requestInputWithSkb(EditorInfo editorInfo) {
		return R.drawable.ime_pinyin;
	}
}
