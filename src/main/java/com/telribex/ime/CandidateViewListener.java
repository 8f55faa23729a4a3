/*
 * Implemented by whoever hands CandidateView its list; CandidateView itself calls only
 * onClickChoice and the left and right gestures.
 */
package com.telribex.ime;

/**
 * Told when the user picks a candidate or swipes across the candidate bar.
 */
public interface CandidateViewListener {
	/** choiceInfo is "y" for a candidate and "n" for a radical hint. */
	void onClickChoice(String choice, String choiceInfo);

	void onToLeftGesture();

	void onToRightGesture();

	void onToTopGesture();

	void onToBottomGesture();
}
