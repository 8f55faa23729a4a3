/*
 * Keeps the current code and its radical text, which is built from the code one character at a
 * time. setComposing copies both from the decoder and asks for a new layout, because onMeasure
 * takes the view's width from that text.
 */
package com.telribex.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the code being composed and the same code as radicals.
 */
public class ComposingView extends View {
	public String inputStr = "";
	public String hintStr = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ComposingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(getResources().getDimension(R.dimen.candidate_font_height));
	}

	public void setComposing(PinyinDecode decoder) {
		inputStr = decoder.sb.toString();
		StringBuilder hint = new StringBuilder();
		for (int i = 0; i < inputStr.length(); i++) {
			// Each character is looked up on its own, so the code "a?" gives the text for "a"
			// followed by "?" unchanged.
			hint.append(PinyinDecode.getBushouText(inputStr.substring(i, i + 1)));
		}
		hintStr = hint.toString();
		requestLayout();
	}

	private String text() {
		return inputStr + "  " + hintStr;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A quarter of the bar height is used as padding on each side, and onDraw starts the text
		// at the same x.
		int padding = getResources().getDimensionPixelSize(R.dimen.composing_height) / 4;
		setMeasuredDimension((int) mPaint.measureText(text()) + 2 * padding,
				getResources().getDimensionPixelSize(R.dimen.composing_height));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getResources().getDimensionPixelSize(R.dimen.composing_height) / 4f;
		float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
		mPaint.setColor(getResources().getColor(R.color.composing_color));
		canvas.drawText(inputStr, x, y, mPaint);
		mPaint.setColor(getResources().getColor(R.color.composing_color_hint));
		// The hint starts after the code plus two spaces, measured with the same paint, which
		// matches the gap in text().
		canvas.drawText(hintStr, x + mPaint.measureText(inputStr + "  "), y, mPaint);
	}
}
