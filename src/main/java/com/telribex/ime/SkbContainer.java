/*
 * Keeps the mode switcher, gesture detector and Inputabc handed in by setters, plus one parsed
 * SoftKeyboard per layout id. updateInputMode asks the switcher for a layout and puts that
 * keyboard on the SoftKeyboardView looked up at inflate time.
 */
package com.telribex.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The root of the input view: holds the SoftKeyboardView and one SoftKeyboard per layout, so the
 * keys that Inputabc labels are the ones drawn and read back.
 */
public class SkbContainer extends LinearLayout {
	private InputModeSwitcher mInputModeSwitcher;
	private GestureDetector mGestureDetector;
	private Inputabc mInputabc;
	private SoftKeyboardView mSoftKeyboardView;
	/**
	 * Reusing a parsed keyboard keeps any labels and colours set on its keys until the entry is
	 * dropped.
	 */
	private final SparseArray<SoftKeyboard> mKeyboards = new SparseArray<SoftKeyboard>();

	public SkbContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSoftKeyboardView = findViewById(R.id.skb_flipper);
	}

	public void setService(PinyinIME service) {
		// Needs onFinishInflate to have run, because the view is looked up there.
		mSoftKeyboardView.mService = service;
	}

	public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher) {
		mInputModeSwitcher = inputModeSwitcher;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	public void setInputabc(Inputabc inputabc) {
		mInputabc = inputabc;
	}

	public SoftKeyboardView getSoftKeyboardView() {
		return mSoftKeyboardView;
	}

	public SoftKeyboard getSoftKeyboard(int layoutId) {
		SoftKeyboard keyboard = mKeyboards.get(layoutId);
		if (keyboard == null) {
			keyboard = new SoftKeyboard(getContext(), layoutId);
			mKeyboards.put(layoutId, keyboard);
		}
		return keyboard;
	}

	/**
	 * Shows the layout of the current input mode; with fresh, read again from its XML, so that
	 * labels set on its keys go.
	 */
	public void updateInputMode(boolean fresh) {
		// setInputModeSwitcher must have been called first.
		int layoutId = mInputModeSwitcher.getSkbLayout();
		if (fresh) {
			// Removing the entry makes getSoftKeyboard parse the XML again, which gives keys with
			// their original labels.
			mKeyboards.remove(layoutId);
		}
		mSoftKeyboardView.setSoftKeyboard(getSoftKeyboard(layoutId));
	}

	/** Drops the kept layouts, as after a configuration change. */
	public void resetKeyboard() {
		mKeyboards.clear();
		updateInputMode(false);
	}

	/** The keyboard shows no popups. */
	public void dismissPopups() {
	}

	/** The candidates stay on the candidate keys whatever the mode. */
	public void toggleCandidateMode(boolean candidatesShown) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			// The detector sees every event, but its result is ignored, so the event still reaches
			// the children.
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
