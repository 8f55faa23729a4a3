/*
 * Types through a fresh Start.Host in each test and reads back the code, the labels on the
 * candidate keys, the committed text and which layout is on screen. pay() writes the stored pay
 * flag directly, so paid modes can be tested without going through the pay screen.
 */
package com.telribex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The soft keyboard, typed through PinyinIME as the start joins it. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
	private Start.Host host;

	@Before
	public void open() {
		host = new Start.Host();
	}

	@After
	public void close() {
		host.close();
	}

	private void type(String... keys) {
		for (String key : keys) {
			host.tap(key);
		}
	}

	/**
	 * A key code found on only one layout tells which keyboard is shown: in these tests -100 marks
	 * the Chinese keyboard and -6 the symbol keyboard.
	 */
	private boolean shows(int layoutKeyCode) {
		return host.keyboard().getSoftKeyboard().findKeyByKeyCode(layoutKeyCode) != null;
	}

	private void pay() {
		host.ime.getSharedPreferences(PinyinIME.PAY_STATUS, 0).edit().putBoolean("IsPay", true).commit();
	}

	@Test
	public void inputStartsOnTheChineseKeyboard() {
		SoftKeyboard keyboard = host.keyboard().getSoftKeyboard();
		assertEquals(-100, keyboard.getKey(0, 0).getKeyCode());
		assertEquals("数字", keyboard.findKeyByKeyCode(-89).getKeyLabel());
		assertNull(keyboard.findKeyByKeyCode(-5));
	}

	@Test
	public void lettersComposeACodeAndTheCandidateKeysShowItsCandidatesAndRadicalHints() {
		type("a");
		assertEquals("a", host.code());
		// The candidate keys show radical hints by their radical text, where the bar shows the
		// letters.
		assertEquals(Arrays.asList("奉", "泰", "券", "卷", "拳", "日", "大", "禾"), host.candidates());
		type("f");
		assertEquals("af", host.code());
		// A code with no match leaves the candidate keys empty.
		assertEquals(Arrays.asList(), host.candidates());
	}

	@Test
	public void aCandidateKeyCommitsItsTextAndThePredictionsFollow() {
		type("f", "口");
		assertEquals("口", host.text());
		assertEquals("", host.code());
		// After a commit, the candidate keys show predictions for the committed text.
		assertEquals(Arrays.asList("才", "香糖"), host.candidates().subList(0, 2));
		type("香糖");
		assertEquals("口香糖", host.text());
	}

	@Test
	public void aRadicalHintKeyExtendsTheCode() {
		type("f", "?", "-98");
		// The key tapped as "-98" adds h to the code, and the candidates narrow to the longer
		// code.
		assertEquals("f?h", host.code());
		assertEquals(Arrays.asList("口才", "吃饭"), host.candidates());
		type("吃饭");
		assertEquals("吃饭", host.text());
	}

	@Test
	public void theWildcardKeyMatchesAnyRadical() {
		type("f", "?");
		assertEquals("f?", host.code());
		assertEquals(Arrays.asList("品", "咱", "亻", "广"), host.candidates());
	}

	@Test
	public void nextAndPreviousPageThroughMoreThanFifteenCandidates() {
		type("下页", "上页");
		assertEquals("", host.text());
		type("f");
		// A page of candidate keys holds 15 entries.
		assertEquals(15, host.candidates().size());
		// Previous on the first page stays on that page.
		type("上页");
		assertEquals("口", host.candidates().get(0));
		type("下页", "下页");
		// Two next pages reach the last page, which holds 7 entries.
		assertEquals(Arrays.asList("叶", "号", "口", "日", "十", "广", "禾"), host.candidates());
		type("上页");
		assertEquals("口", host.candidates().get(0));
		host.ime.responseSoftKeyEvent(new SoftKey(KeyEvent.KEYCODE_DPAD_UP, null, false));
		host.ime.responseSoftKeyEvent(new SoftKey(KeyEvent.KEYCODE_DPAD_DOWN, null, false));
		// Arrow key codes sent directly leave the code untouched.
		assertEquals("f", host.code());
	}

	@Test
	public void aLongPressShowsTheHomophonesOfACandidate() {
		type("f", "吗L");
		// The long-press form of a candidate key replaces the candidates with characters of the
		// same sound and commits nothing.
		assertEquals(Arrays.asList("吗", "妈", "码"), host.candidates());
		assertEquals("", host.text());
		type("妈");
		assertEquals("妈", host.text());
		type("c", "厂L");
		assertEquals(Arrays.asList("唱", "厂"), host.candidates());
	}

	@Test
	public void deleteTakesTheLastCodeCharOrTheCharBeforeTheCursor() {
		// This text is already in the field, before the cursor.
		host.edit.append("ab");
		type("f", "?", "删除");
		assertEquals("f", host.code());
		type("删除");
		assertEquals("", host.code());
		// Deleting code characters commits nothing; only a delete with an empty code removes text
		// from the field.
		assertEquals("ab", host.text());
		type("删除");
		assertEquals("a", host.text());
	}

	@Test
	public void enterCommitsAOneLetterHintClearsALongerCodeOrSendsANewline() {
		type("a", "回车");
		// With a one-letter code, Enter commits that letter's radical text.
		assertEquals("春头", host.text());
		type("f", "?", "回车");
		// With a longer code, Enter clears the code and commits nothing.
		assertEquals("", host.code());
		assertEquals("春头", host.text());
		type("回车", "空格");
		// With no code, Enter sends a newline and the space key sends a space.
		assertEquals("春头\n ", host.text());
	}

	@Test
	public void punctuationKeysCommitTheFirstCandidateAndTheMark() {
		type("u", "i");
		assertEquals("，。", host.text());
		type("f", "？");
		// The mark commits the first candidate of the pending code, then itself, and clears the
		// code.
		assertEquals("，。口？", host.text());
		assertEquals("", host.code());
	}

	@Test
	public void theSymbolKeyboardCommitsItsKeysAndGoesBack() {
		type("符");
		assertNotNull(host.keyboard().getSoftKeyboard().findKeyByKeyCode(-6));
		type("《", "@", "#", "返回");
		assertEquals("《@#", host.text());
		// The back key returns to the Chinese keyboard.
		assertEquals(-100, host.keyboard().getSoftKeyboard().getKey(0, 0).getKeyCode());
		type("y", "回车", "；");
		assertEquals("《@#；", host.text());
		type("返回", "f", "口", "符");
		assertNotNull(host.keyboard().getSoftKeyboard().findKeyByKeyCode(-6));
		assertEquals("《@#；口", host.text());
	}

	@Test
	public void paidModesOpenThePayScreenUntilPaid() {
		type("数字");
		Intent started = shadowOf(host.ime.getApplication()).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), started.getComponent().getClassName());
		// Without payment the keyboard stays on the Chinese layout.
		assertNull(host.keyboard().getSoftKeyboard().findKeyByKeyCode(-5));

		pay();
		type("数字", "7", "返回", "符号");
		assertEquals("7", host.text());
		assertNotNull(host.keyboard().getSoftKeyboard().findKeyByKeyCode(-6));
		type("返回", "英文", "A", "大写", "B");
		// The first letter comes out lower case; after the case key the next letter is upper case.
		assertEquals("7aB", host.text());
		// Once paid, no pay screen is started.
		assertNull(shadowOf(host.ime.getApplication()).getNextStartedActivity());
	}
}
