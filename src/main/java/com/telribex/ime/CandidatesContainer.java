/*
 * Runs the decoder either for the current code or for a prediction, splits its character result
 * into entries, and hands them to the CandidateView found by id. It then refreshes the composing
 * view from the same decoder.
 */
package com.telribex.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate bar: fills its CandidateView from the decoder.
 */
public class CandidatesContainer extends LinearLayout {
	public CandidatesContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private CandidateView candidateView() {
		return findViewById(R.id.candidate_view);
	}

	/**
	 * Shows the candidates of the code in decoder.sb, or with isPredict the predictions for a
	 * non-empty preEdit, and the code in the composing view; the decoder ends entries with ',' or
	 * ' ' and the whole with a 0 char.
	 */
	public void setCandidates(PinyinDecode decoder, boolean highlightDefault,
			CandidateViewListener listener, boolean isPredict, String preEdit,
			ComposingView composingView) {
		char separator;
		// An empty preEdit falls through to the code lookup even when isPredict is true.
		if (isPredict && preEdit.length() > 0) {
			decoder.GetAssociate(preEdit.toCharArray(), preEdit.length());
			separator = ' ';
		} else {
			decoder.GetLargeEnL(decoder.sb.toString().toCharArray(), decoder.sb.length(), 0, 0, 0);
			separator = ',';
		}
		List<String> entries = new ArrayList<String>();
		StringBuilder entry = new StringBuilder();
		// Each entry must be closed by the separator. "奉,泰,\0" gives two entries; characters after
		// the last separator are never added.
		for (char c : decoder.GetLResult()) {
			if (c == 0) {
				break;
			} else if (c == separator) {
				entries.add(entry.toString());
				entry.setLength(0);
			} else {
				entry.append(c);
			}
		}
		candidateView().setCandidates(entries, highlightDefault, listener);
		composingView.setComposing(decoder);
	}

	public void pageForward() {
		// Paging goes through showPage, so moving past either end leaves the page unchanged.
		candidateView().showPage(candidateView().mPage + 1);
	}

	public void pageBackward() {
		candidateView().showPage(candidateView().mPage - 1);
	}
}
