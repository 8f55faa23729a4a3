/*
 * Drives the Pinyin IME through key sequences under Robolectric and prints its state after each
 * key. Host does the system's side: it binds an EditText's input connection to a PinyinIME
 * service, then calls InputMethodService's hidden startup methods by reflection in the order
 * doStartInput, prepareWindow, window attach, startViews. ime() feeds each key as synthetic touch
 * events, drains the main looper, then prints the decoder code, candidate keys, bar page,
 * composing text and editor text, some read from private fields. Screens and dialogs the IME opens
 * are tracked across keys, so later key names can tap buttons on them.
 */
package com.telribex.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the IME under Robolectric and types keys on it: {@code mvn -q test -Dtest=Start#ime
 * -Dkeys=f,口,才}. Each key is a key code, or else the label of a key on the keyboard shown; a
 * trailing L makes it a long press; bar0 to bar5 tap the candidate bar's slots, bar&lt; and bar&gt;
 * swipe it to the left and right; on a screen that a key opened, the text of a button taps it.
 * {@code -Dunregistered=true} starts with a user who is not registered and is past 100 commits.
 * {@code -Dtest=Start#launcher} opens the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Plays the system's part: binds an EditText to PinyinIME and shows the IME's window. */
	static class Host {
		final Activity activity;
		final EditText edit;
		final ServiceController<PinyinIME> controller;
		final PinyinIME ime;
		final View window;

		Host() {
			// The activity must be set up before its decor view can lend a window token to the IME
			// panel below.
			activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
			edit = new EditText(activity);
			// onCreateInputConnection copies this input type into the EditorInfo the IME receives.
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			activity.setContentView(edit);
			edit.requestFocus();
			// create() only runs onCreate; no system binds this service, so input start and window
			// showing are done by hand below.
			controller = Robolectric.buildService(PinyinIME.class).create();
			ime = controller.get();
			EditorInfo info = new EditorInfo();
			InputConnection ic = edit.onCreateInputConnection(info);
			// The trailing false is the restarting flag: this is a fresh start, not a restart.
			call("doStartInput", new Class<?>[] {InputConnection.class, EditorInfo.class, boolean.class}, ic, info, false);
			// Creates the input and candidates views as the system does before it shows the window.
			Object showInput = call("prepareWindow", new Class<?>[] {boolean.class}, true);
			// The IME's own dialog window, attached to the activity's window manager so that its
			// views get sizes and layout.
			window = ime.getWindow().getWindow().getDecorView();
			// The panel is not focusable, so the EditText keeps focus while keys are tapped.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			// A panel window needs its parent's token, which exists only once the activity window
			// is attached.
			lp.token = activity.getWindow().getDecorView().getWindowToken();
			lp.gravity = Gravity.BOTTOM;
			activity.getWindowManager().addView(window, lp);
			// Takes the value that prepareWindow returned, so it must run after prepareWindow and
			// after the window is attached.
			call("startViews", new Class<?>[] {boolean.class}, showInput);
			// Runs layout and posted work, so key bounds and bar width are set before the first
			// touch.
			ShadowLooper.idleMainLooper();
		}

		/**
		 * Looks the method up on InputMethodService, where it is declared; invoke still dispatches
		 * to a PinyinIME override if there is one.
		 */
		private Object call(String name, Class<?>[] types, Object... args) {
			try {
				Method method = InputMethodService.class.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(ime, args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * getDeclaredField sees only fields declared on PinyinIME itself, not inherited ones; an
		 * unknown name becomes an IllegalStateException.
		 */
		Object field(String name) {
			try {
				Field field = PinyinIME.class.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(ime);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		SoftKeyboardView keyboard() {
			return (SoftKeyboardView) window.findViewById(R.id.skb_flipper);
		}

		CandidateView bar() {
			return (CandidateView) window.findViewById(R.id.candidate_view);
		}

		String code() {
			return ((PinyinDecode) field("myPinyinDecode")).sb.toString();
		}

		String text() {
			return edit.getText().toString();
		}

		/** The labels of the candidate keys -100 to -86 that show one. */
		List<String> candidates() {
			// Fifteen codes are scanned in code order; absent keys and blank labels are skipped,
			// so the list may be shorter.
			List<String> labels = new ArrayList<String>();
			for (int code = -100; code <= -86; code++) {
				SoftKey key = keyboard().getSoftKeyboard().findKeyByKeyCode(code);
				if (key != null && key.getKeyLabel() != null && !key.getKeyLabel().isEmpty()) {
					labels.add(key.getKeyLabel());
				}
			}
			return labels;
		}

		/** A key code with a key on the keyboard shown, or else a key's label. */
		SoftKey find(String name) {
			SoftKeyboard keyboard = keyboard().getSoftKeyboard();
			// A numeric name counts as a code only if a key has that code; otherwise it falls
			// through to the label search, so "1" still finds a key labelled 1.
			if (name.matches("-?\\d+") && keyboard.findKeyByKeyCode(Integer.parseInt(name)) != null) {
				return keyboard.findKeyByKeyCode(Integer.parseInt(name));
			}
			for (List<SoftKey> row : keyboard.mRows) {
				for (SoftKey key : row) {
					if (name.equals(key.getKeyLabel())) {
						return key;
					}
				}
			}
			throw new IllegalArgumentException("No key " + name + " on the keyboard shown");
		}

		/** Taps a key, or long-presses it with a trailing L, by touches at its centre. */
		void tap(String name) {
			// A lone "L" is too short to be a long press, so it taps the key labelled L; "口L"
			// long-presses 口.
			boolean longPress = name.length() > 1 && name.endsWith("L");
			SoftKey key = find(longPress ? name.substring(0, name.length() - 1) : name);
			// Touches go to the keyboard's parent, so key bounds, which are in keyboard
			// coordinates, are shifted by the keyboard's left and top offsets.
			View container = (View) keyboard().getParent();
			touch(container, key.mBounds.exactCenterX() + keyboard().getLeft(),
					key.mBounds.exactCenterY() + keyboard().getTop(),
					longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
		}

		/** The entries on the candidate bar's page, radical hints by their radical names. */
		List<String> barPage() {
			List<String> page = new ArrayList<String>();
			CandidateView bar = bar();
			// Page p covers entries p*PAGE_SIZE up to the list end or PAGE_SIZE entries, whichever
			// comes first.
			for (int i = bar.mPage * CandidateView.PAGE_SIZE; i < bar.newList.size() && page.size() < CandidateView.PAGE_SIZE; i++) {
				page.add(PinyinDecode.getBushouText(bar.newList.get(i)));
			}
			return page;
		}

		void tapBar(int slot) {
			CandidateView bar = bar();
			// Aims at the centre of one of PAGE_SIZE equal slots; for a 600-wide bar split six
			// ways, slot 2 lands at 250.
			float x = bar.getWidth() * (slot + 0.5f) / CandidateView.PAGE_SIZE;
			touch(bar, x, bar.getHeight() / 2f, 50);
		}

		void swipeBar(boolean toLeft) {
			CandidateView bar = bar();
			long down = SystemClock.uptimeMillis();
			// A left swipe runs from 90% to 10% of the width, a right swipe the other way, with a
			// midpoint move in between.
			float from = toLeft ? bar.getWidth() * 0.9f : bar.getWidth() * 0.1f;
			float to = toLeft ? bar.getWidth() * 0.1f : bar.getWidth() * 0.9f;
			bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 10, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, to, 10, 0));
			// The event times are synthetic; idling afterwards runs whatever the bar posted in
			// response to the swipe.
			ShadowLooper.idleMainLooper();
		}

		private void touch(View view, float x, float y, long holdMillis) {
			long down = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			// Idling the looper for the hold time advances the clock, so callbacks posted on
			// ACTION_DOWN, such as a long press, run before ACTION_UP.
			ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			ShadowLooper.idleMainLooper();
		}

		void close() {
			controller.destroy();
		}
	}

	@Test
	public void ime() {
		if (Boolean.getBoolean("unregistered")) {
			// A device whose user is not registered and has committed over 100 texts.
			RuntimeEnvironment.getApplication().getSharedPreferences(PinyinIME.PREFS_NAME, 0).edit()
					.putBoolean("isReg", false).putInt("textCount", 101).commit();
		}
		Host host = new Host();
		String keys = System.getProperty("keys", "f,口,才");
		// The last dialog already reported, so each dialog is printed only once, when it first
		// appears.
		Dialog seen = null;
		Activity screen = null;
		for (String name : keys.split(",")) {
			String key = name.trim();
			// While a screen is open, a name matching one of its buttons goes to that button
			// before the keyboard is tried.
			if (screen != null && tapButton(screen, key)) {
				continue;
			}
			if (key.matches("bar\\d")) {
				host.tapBar(key.charAt(3) - '0');
			} else if (key.equals("bar<") || key.equals("bar>")) {
				host.swipeBar(key.equals("bar<"));
			} else {
				host.tap(key);
			}
			// getNextStartedActivity consumes the intent, so each started screen is opened once,
			// and the newest replaces the old one.
			Intent started = shadowOf(host.ime.getApplication()).getNextStartedActivity();
			if (started != null) {
				screen = open(started);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			ComposingView composing = (ComposingView) host.field("mComposingView");
			System.out.println(key + " -> code [" + host.code() + "] candidates " + host.candidates()
					+ " bar " + host.barPage() + " composing [" + composing.inputStr + " " + composing.hintStr + "]"
					+ " editor [" + host.text() + "]"
					+ (started == null ? "" : " started " + started.getComponent().getShortClassName())
					+ (dialog == seen || !dialog.isShowing() ? "" : " shows the dialog "
							+ ((TextView) dialog.findViewById(android.R.id.message)).getText()));
			seen = dialog;
		}
		host.close();
	}

	/** Opens a screen that the IME started, as the system does. */
	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			Class<?> screen = Class.forName(intent.getComponent().getClassName());
			// setup() takes the screen through create, start and resume, and passing the intent
			// lets it read its extras.
			return Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the button with this text on the screen shown, and prints what the screen says. */
	private static boolean tapButton(Activity screen, String text) {
		ArrayList<View> views = new ArrayList<View>();
		// findViewsWithText matches case-insensitively on text that contains the given string, so
		// only the first Button among the matches is clicked.
		screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (view instanceof Button) {
				// Comparing the latest toast before and after the click reports only a toast that
				// this click raised.
				Toast before = ShadowToast.getLatestToast();
				view.performClick();
				ShadowLooper.idleMainLooper();
				System.out.println(text + " -> " + screen.getLocalClassName()
						+ (ShadowToast.getLatestToast() == before ? "" : " says " + ShadowToast.getTextOfLatestToast())
						+ (screen.isFinishing() ? ", closed" : ""));
				return true;
			}
		}
		return false;
	}

	@Test
	public void launcher() {
		IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("setting -> started " + (started == null ? "nothing" : started.getAction()));
		activity.findViewById(R.id.select_ime).performClick();
		// The earlier read consumed the settings intent, so this one sees only what select_ime
		// started.
		started = shadowOf(activity).getNextStartedActivity();
		System.out.println("select_ime -> input method picker asked; started "
				+ (started == null ? "nothing" : started.getAction()));
	}
}
