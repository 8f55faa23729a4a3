/*
 * Builds activities with Robolectric or drives PinyinIME through a Start.Host, then checks started
 * intents, dialogs, toasts and stored preferences. The pay and registration screens are checked to
 * report failure and change nothing.
 */
package com.telribex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, about, pay and registration screens, and the saved settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static Intent nextStarted() {
		// Removes and returns the oldest started intent not yet read, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theLauncherOpensTheInputMethodSettingsAndAsksForThePicker() {
		IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", nextStarted().getAction());
		activity.findViewById(R.id.select_ime).performClick();
		// The picker button starts no activity.
		assertNull(nextStarted());
	}

	@Test
	public void enterOnTheCodeRShowsTheUsageNote() {
		Start.Host host = new Start.Host();
		host.tap("r");
		host.tap("回车");
		// Enter on the one-letter code r opens an AlertDialog holding the usage note instead of
		// committing the code's hint.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(host.ime.getString(R.string.about_notice1),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("", host.text());
		host.close();
	}

	@Test
	public void thePayScreenAnswersUnpaidAndTheModeStaysLocked() {
		Start.Host host = new Start.Host();
		host.tap("英文");
		// Asking for a paid mode without paying starts the pay screen instead of switching.
		assertEquals(PayDemoActivity.class.getName(), nextStarted().getComponent().getClassName());
		PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
		pay.findViewById(R.id.pay).performClick();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		host.tap("英文");
		assertEquals(PayDemoActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The keyboard is still the Chinese one, which is marked by key code -100.
		assertNotNull(host.keyboard().getSoftKeyboard().findKeyByKeyCode(-100));
		host.close();
	}

	@Test
	public void anUnregisteredUserPastOneHundredCommitsGetsTheRegistrationDialog() {
		// Preset to 100 commits by an unregistered user, so one more commit is still allowed.
		RuntimeEnvironment.getApplication().getSharedPreferences(PinyinIME.PREFS_NAME, 0).edit()
				.putBoolean("isReg", false).putInt("textCount", 100).commit();
		Start.Host host = new Start.Host();
		host.tap("u");
		assertEquals("，", host.text());
		assertNull(nextStarted());
		// The next commit opens the registration dialog and is held back, so the text is
		// unchanged.
		host.tap("i");
		assertEquals(CustomDialog.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("，", host.text());
		host.close();

		CustomDialog dialog = Robolectric.buildActivity(CustomDialog.class).setup().get();
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		// Yes leaves the dialog open; no finishes it.
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.button_no).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void theSavedLastModeIsTheKeyboardShownWhenInputStarts() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Mode 11 gives the number layout, so the digit key is on screen at once.
		prefs.edit().putInt("M", 11).commit();
		Start.Host host = new Start.Host();
		host.tap("7");
		assertEquals("7", host.text());
		host.close();
	}

	@Test
	public void writeBackKeepsWhatTheSettersChanged() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		Settings.getInstance(prefs);
		// With no stored value, prediction reads false.
		assertFalse(Settings.getPrediction());
		Settings.setPrediction(true);
		Settings.setHbCode("2");
		Settings.writeBack();
		Settings.releaseInstance();
		// A setter called with no instance open does not survive getInstance: the value written
		// back before release is read again from the preferences.
		Settings.setPrediction(false);
		Settings.getInstance(prefs);
		assertTrue(Settings.getPrediction());
		assertEquals("2", Settings.getHbCode());
		Settings.releaseInstance();
	}
}
