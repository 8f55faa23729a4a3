/*
 * Each test opens a fresh Start.Host, taps keys or bar slots, and checks the bar's full list in
 * newList, the composing view's two strings, the committed text and the code. The host is closed
 * after every test.
 */
package com.telribex.ime;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The candidate bar and the composing view, driven through PinyinIME as the start joins it. */
@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {
	private Start.Host host;

	@Before
	public void open() {
		host = new Start.Host();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void aCodeShowsItsCandidatesInTheBarAndItsRadicalsInTheComposingView() {
		host.tap("a");
		// The first five entries are characters; the single-letter entries after them are radical
		// hints, which the bar lists by their letters.
		assertEquals(Arrays.asList("奉", "泰", "券", "卷", "拳", "F", "C", "g"), host.bar().newList);
		ComposingView composing = (ComposingView) host.field("mComposingView");
		assertEquals("a", composing.inputStr);
		// The "?" character is kept unchanged in the hint.
		assertEquals("春头", composing.hintStr);
		host.tap("?");
		assertEquals("a?", composing.inputStr);
		assertEquals("春头?", composing.hintStr);
	}

	@Test
	public void aFirstKeyShowsItsCandidatesOrItsDigitInTheBarAndEnterCommitsItsHint() {
		host.tap("k");
		assertEquals(Arrays.asList("七"), host.bar().newList);
		host.tap("回车");
		assertEquals("7", host.text());
		host.tap("h");
		assertEquals(Arrays.asList("他", "你", "们", "作", "l"), host.bar().newList);
		host.tapBar(0);
		assertEquals("7他", host.text());
	}

	@Test
	public void anEmptyCandidateKeyBringsNoPredictions() {
		host.tap("f");
		host.tap("口");
		host.tap("才");
		host.tap("-100");
		// The bar empties, and the candidate keys show the three mode labels instead.
		assertEquals(Arrays.asList(), host.bar().newList);
		assertEquals(Arrays.asList("数字", "符号", "英文"), host.candidates());
		assertEquals("口才", host.text());
	}

	@Test
	public void tappingACandidateInTheBarCommitsIt() {
		host.tap("a");
		host.tapBar(1);
		assertEquals("泰", host.text());
	}

	@Test
	public void aRadicalHintInTheBarGoesIntoTheCode() {
		host.tap("a");
		host.tapBar(5);
		// Tapping a hint appends its letter to the code and commits nothing.
		assertEquals("aF", host.code());
		assertEquals(Arrays.asList("春", "C"), host.bar().newList);
		assertEquals("", host.text());

		host.tap("删除");
		host.tap("?");
		assertEquals(Arrays.asList("春", "奏", "秦", "C"), host.bar().newList);
		host.tapBar(3);
		assertEquals("aC", host.code());
		assertEquals("奏", host.text());
	}

	@Test
	public void aSwipeAcrossTheBarPagesIt() {
		host.tap("a");
		host.swipeBar(true);
		// The two swipes cancel out, so slot 0 is again the first candidate.
		host.swipeBar(false);
		host.tapBar(0);
		assertEquals("奉", host.text());
		host.swipeBar(true);
		host.tapBar(1);
		assertEquals("ag", host.code());
		assertEquals("奉秦", host.text());
	}
}
