/*
 * Lays out the current SoftKeyboard: every row has the same fixed height, and the keys in a row
 * share the width equally. Each key's bounds are stored on the key and used for both drawing and
 * hit-testing. A down event records the key and schedules a long-press runnable. An up event
 * before the runnable fires sends a tap to PinyinIME; once it has fired, the runnable has already
 * sent the key and the tap is not sent.
 */
package com.telribex.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * Draws a soft keyboard, rows of equal height and keys of equal width in each row, and hands a
 * tapped or long-pressed key to the IME.
 */
public class SoftKeyboardView extends View {
	private static final int ROW_HEIGHT_DP = 44;

	/**
	 * Set by SkbContainer.setService. It must be set before any touch, because both the tap path
	 * and the long-press path call it without a check.
	 */
	PinyinIME mService;
	private SoftKeyboard mSoftKeyboard;
	private PinyinDecode mPinyinDecode;
	private boolean mInputStatus;
	private SoftKey mPressedKey;
	private boolean mLongPressed;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Sets both long-press flags before the call, so the later up event sends nothing more.
	 */
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mPressedKey != null) {
				mLongPressed = true;
				mPressedKey.isLongPressed = true;
				mService.responseSoftKeyEvent(mPressedKey);
			}
		}
	};

	public SoftKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDimension(R.dimen.candidate_font_height));
	}

	public void setSoftKeyboard(SoftKeyboard softKeyboard) {
		mSoftKeyboard = softKeyboard;
		// Bounds are recomputed first so hit-testing matches the new keyboard even before the next
		// layout pass.
		layoutKeys();
		requestLayout();
		invalidate();
	}

	public SoftKeyboard getSoftKeyboard() {
		return mSoftKeyboard;
	}

	/** True while the candidate keys show predictions. */
	public void setInputStatus(boolean inputStatus) {
		mInputStatus = inputStatus;
	}

	public boolean getInputStatus() {
		return mInputStatus;
	}

	public void setPinyinDecoder(PinyinDecode pinyinDecode) {
		mPinyinDecode = pinyinDecode;
	}

	private int rowHeight() {
		// Scaled by density: 44 × 2.0 = 88 px per row.
		return (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rows = mSoftKeyboard == null ? 0 : mSoftKeyboard.mRows.size();
		// The view takes the full offered width and a height of exactly as many rows as the
		// keyboard has.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * rowHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutKeys();
	}

	private void layoutKeys() {
		if (mSoftKeyboard == null) {
			return;
		}
		int top = 0;
		for (List<SoftKey> row : mSoftKeyboard.mRows) {
			for (int i = 0; i < row.size(); i++) {
				// Integer math splits the width with no gaps: 1000 px and 3 keys give 0–333,
				// 333–666 and 666–1000. Rect.contains excludes the right edge, so each x belongs
				// to exactly one key.
				row.get(i).mBounds.set(getWidth() * i / row.size(), top,
						getWidth() * (i + 1) / row.size(), top + rowHeight());
			}
			top += rowHeight();
		}
	}

	private SoftKey keyAt(float x, float y) {
		if (mSoftKeyboard != null) {
			for (List<SoftKey> row : mSoftKeyboard.mRows) {
				for (SoftKey key : row) {
					if (key.mBounds.contains((int) x, (int) y)) {
						return key;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSoftKeyboard == null) {
			return;
		}
		canvas.drawColor(Color.rgb(0xd0, 0xd3, 0xd8));
		for (List<SoftKey> row : mSoftKeyboard.mRows) {
			for (SoftKey key : row) {
				mPaint.setColor(key == mPressedKey ? Color.rgb(0xa8, 0xc8, 0xf0) : Color.WHITE);
				// The 2 px inset leaves a strip of background visible between keys.
				canvas.drawRect(key.mBounds.left + 2, key.mBounds.top + 2, key.mBounds.right - 2,
						key.mBounds.bottom - 2, mPaint);
				if (key.getKeyLabel() != null) {
					int color = key.getColor();
					mPaint.setColor(color != 0 ? color : getResources().getColor(R.color.label_color));
					canvas.drawText(key.getKeyLabel(), key.mBounds.exactCenterX(),
							key.mBounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPressedKey = keyAt(event.getX(), event.getY());
			mLongPressed = false;
			if (mPressedKey != null) {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			// After a long press the up event sends nothing, so one press is not delivered twice.
			if (mPressedKey != null && !mLongPressed) {
				mService.responseSoftKeyEvent(mPressedKey);
			}
			mPressedKey = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel drops the press without sending anything.
			removeCallbacks(mLongPress);
			mPressedKey = null;
			break;
		default:
			break;
		}
		// Redraws on every event so the pressed highlight follows mPressedKey.
		invalidate();
		return true;
	}
}
