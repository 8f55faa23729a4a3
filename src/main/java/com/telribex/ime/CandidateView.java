/*
 * Keeps the whole candidate list and a page number, and draws only the slice starting at mPage *
 * PAGE_SIZE, at most PAGE_SIZE entries in equal-width slots. setCandidates replaces the list and
 * the listener and goes back to page 0. onTouchEvent turns each up event into a pick or a page
 * gesture sent to that listener.
 */
package com.telribex.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page of candidates in equal slots. A tap picks the entry under it, a horizontal swipe
 * asks for the next or previous page. Entries that start with an ASCII letter are radical hints
 * and show by their radical names.
 */
public class CandidateView extends View {
	static final int PAGE_SIZE = 6;

	public List<String> newList = new ArrayList<String>();
	int mPage;
	private boolean mHighlightDefault;
	private CandidateViewListener mListener;
	private float mDownX;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDimension(R.dimen.candidate_font_height));
	}

	public void setCandidates(List<String> candidates, boolean highlightDefault,
			CandidateViewListener listener) {
		newList = candidates;
		mHighlightDefault = highlightDefault;
		mListener = listener;
		showPage(0);
	}

	/** Pages outside the list are ignored. */
	public void showPage(int page) {
		// Page 0 is always accepted, so an empty list still resets and clears the bar. Any other
		// page must start inside the list: with 8 entries, page 1 (index 6) is shown and page 2
		// (index 12) is ignored.
		if (page >= 0 && (page == 0 || page * PAGE_SIZE < newList.size())) {
			mPage = page;
			invalidate();
		}
	}

	private static boolean isHint(String entry) {
		// An empty entry maps to char 0, which is in neither range, so it is drawn as a normal
		// candidate.
		char c = entry.isEmpty() ? 0 : entry.charAt(0);
		return ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z');
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float slot = getWidth() / (float) PAGE_SIZE;
		// ascent is negative, so subtracting half of ascent plus descent puts the glyphs' middle
		// on the view's vertical centre.
		float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
		for (int i = 0; i < PAGE_SIZE && mPage * PAGE_SIZE + i < newList.size(); i++) {
			int index = mPage * PAGE_SIZE + i;
			String entry = newList.get(index);
			int color = R.color.candidate_color;
			if (isHint(entry)) {
				color = R.color.candidate_bspp;
				entry = PinyinDecode.getBushouText(entry);
			} else if (index == 0 && mHighlightDefault) {
				color = R.color.active_candidate_color;
			}
			mPaint.setColor(getResources().getColor(color));
			canvas.drawText(entry, slot * (i + 0.5f), y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
			float dx = event.getX() - mDownX;
			// A move longer than one slot width is a swipe. A leftward move (negative dx) calls
			// onToLeftGesture.
			if (Math.abs(dx) > getWidth() / (float) PAGE_SIZE) {
				if (dx < 0) {
					mListener.onToLeftGesture();
				} else {
					mListener.onToRightGesture();
				}
			} else {
				// The up position picks the slot: x at 40% of the width gives (int) 2.4 = slot 2
				// of the current page. A slot past the end of the list is ignored.
				int index = mPage * PAGE_SIZE + (int) (event.getX() * PAGE_SIZE / getWidth());
				if (index < newList.size()) {
					String entry = newList.get(index);
					mListener.onClickChoice(entry, isHint(entry) ? "n" : "y");
				}
			}
		}
		return true;
	}
}
