/*
 * An Android input method that gathers key presses into a code buffer (myPinyinDecode.sb), has an
 * Inputabc fill the soft keyboard's candidate keys from that buffer, and commits the chosen text
 * to the focused editor through the current InputConnection. responseSoftKeyEvent is the entry
 * point for every soft key. It tries processFunctionKeys, then processUserDefKeyEvent, then
 * processKey. Those handlers edit the shared buffer, change the numeric input mode held by
 * InputModeSwitcher, and call setCandidates or dismissCandidateWindow. setCandidates always ends
 * by resetting to the idle state, which moves the floating composing popup through PopupTimer. The
 * views must exist before any key arrives, because most handlers use mSkbContainer, mCandidateView
 * and mComposingView without null checks.
 */
package com.telribex.ime;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Main class of the Chinese IME.
 */
public class PinyinIME extends InputMethodService {
    /**
     * TAG for debug.
     */
    static final String TAG = "PinyinIME";
	/**
	 * SharedPreferences file that holds the "isReg" flag and the persisted "textCount" commit
	 * counter used by onCreate and commitResultText.
	 */
	public static final String PREFS_NAME = "JMPrefsFile";
	/**
	 * A separate SharedPreferences file; payCheck reads its "IsPay" flag to decide whether keys
	 * -87, -88 and -89 may switch modes.
	 */
	public static final String PAY_STATUS = "Pay_Status";
	/**
	 * Static cache that every payCheck call overwrites with the stored flag.
	 */
	public static boolean IsPay = false;
	/**
	 * Loaded in onCreate, and treated as true when the key was never stored. While it is false,
	 * commitResultText counts commits and responseSoftKeyEvent stops typing once the count passes
	 * 100.
	 */
	public static boolean IsReg = false;
	private static final boolean SIMULATE_KEY_DELETE = true;
	public  int m_mode = -1;

	/**
	 * State of the composing view and the candidates view.
	 */
	public enum ImeState {
		STATE_BYPASS, STATE_IDLE, STATE_INPUT, STATE_COMPOSING, STATE_PREDICT, STATE_APP_COMPLETION
	}

	/**
	 * This class is used to listen to gestures happened on soft keyboard or
	 * candidates area.
	 */
	public class OnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum distance from the down point, in MotionEvent coordinates, on at least one axis
		 * before a move is judged at all. Shorter moves return false so taps keep working.
		 */
		private static final int MIN_X_FOR_DRAG = 60;
		private static final int MIN_Y_FOR_DRAG = 40;

		// Minimum velocity for a dragging.
		// To simplify the code, make the minimum velocity for X direction
		// does not exceed the one for Y direction.
		private static final float VELOCITY_THRESHOLD_X1 = 0.3f;
		/**
		 * Speeds in coordinate units per millisecond, because MotionEvent times are in
		 * milliseconds. X1 and Y1 are floors: a touch whose slowest overall speed falls below both
		 * is rejected. X2 and Y2 are the speeds a swipe must pass on its own axis while staying
		 * under the other axis's value.
		 */
		private static final float VELOCITY_THRESHOLD_X2 = 0.7f;
		private static final float VELOCITY_THRESHOLD_Y1 = 0.2f;
		private static final float VELOCITY_THRESHOLD_Y2 = 0.45f;

		/**
		 * When false, a swipe is still recognized and its events are still consumed, but
		 * onDirectionGesture is not called. onCreate builds the keyboard listener with false and
		 * the candidates listener with true.
		 */
		private boolean mResponseGestures;

		/**
		 * The down time anchors the overall velocity. The last-scroll time anchors the velocity of
		 * the latest step.
		 */
		private long mTimeDown;
		private long mTimeLastOnScroll;
		/**
		 * Slowest overall speed seen on each axis during the current touch. The value only falls
		 * until onDown resets it.
		 */
		private float mMinVelocityX = Float.MAX_VALUE;
		private float mMinVelocityY = Float.MAX_VALUE;

		// Once mNotGesture is true, all the following movements should not
		// be gesture.
		private boolean mNotGesture;

		// The actual gesture is recognized, so, any further gesture operation
		// have to be ignored in this session.
		private boolean mGestureRecognized;

		/**
		 * the parameter responseGestures indicates whether to enable gestures.
		 */
		public OnGestureListener(boolean responseGestures) {
			mResponseGestures = responseGestures;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// The large integer becomes a float "nothing seen yet" value, so the first judged
			// sample always replaces it.
			mMinVelocityX = Integer.MAX_VALUE;
			mMinVelocityY = Integer.MAX_VALUE;
			mTimeDown = e.getEventTime();
			mTimeLastOnScroll = mTimeDown;
			mNotGesture = false;
			mGestureRecognized = false;
			// Returning false means the down event is not reported as consumed. Later events of
			// the same touch still reach onScroll.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Once a touch is rejected it stays rejected until the next onDown clears the flag.
			if (mNotGesture) {
				return false;
			}

			if (mGestureRecognized) {
				// If a gesture has already been recognized,
				// we just ignore all the rest.
				return true;
			}

			// Both axes are under their minimum distance. The step is ignored without rejecting
			// the touch and without updating mTimeLastOnScroll, so the first judged step measures
			// its span from the down event.
			if (Math.abs(e1.getX() - e2.getX()) < MIN_X_FOR_DRAG
					&& Math.abs(e1.getY() - e2.getY()) < MIN_Y_FOR_DRAG) {
				return false;
			}

			long timeNow = e2.getEventTime();
			long spanTotal = timeNow - mTimeDown;
			long spanThis = timeNow - mTimeLastOnScroll;
			// Two events with the same timestamp would divide by zero. Both spans are clamped to 1
			// ms.
			if (0 == spanTotal) {
				spanTotal = 1;
			}
			if (0 == spanThis) {
				spanThis = 1;
			}

			// Velocity over the whole move and velocity of the latest step.
			float vXTotal = (e2.getX() - e1.getX()) / spanTotal;
			float vYTotal = (e2.getY() - e1.getY()) / spanTotal;
			// The scroll distance is the previous position minus the current one, so it is negated
			// to point the same way as e2 minus e1.
			float vXThis = -distanceX / spanThis;
			float vYThis = -distanceY / spanThis;
			// For each axis, kX and kY multiply the overall velocity by the step velocity. k1/k2
			// is 1 when the step moves the same way as the whole drag on every axis and drops
			// toward -1 when it reverses. Example: overall (1, 0.5) and step (-1, 0.5) give kX=-1,
			// kY=0.25, so k1/k2 = -0.75/1.25 = -0.6 and the touch is rejected. A zero step gives
			// 0/0 = NaN, the comparison is false, and the touch is not rejected.
			float kX = vXTotal * vXThis;
			float kY = vYTotal * vYThis;
			float k1 = kX + kY;
			float k2 = Math.abs(kX) + Math.abs(kY);
			// The latest step goes notably away from the overall direction.
			if (k1 / k2 < 0.8) {
				mNotGesture = true;
				return false;
			}

			// The minimums are tracked per axis, so the X and Y values can come from different
			// samples. Both only need to drop below their floors once for the touch to be
			// rejected.
			float absVXTotal = Math.abs(vXTotal);
			float absVYTotal = Math.abs(vYTotal);
			if (absVXTotal < mMinVelocityX) {
				mMinVelocityX = absVXTotal;
			}
			if (absVYTotal < mMinVelocityY) {
				mMinVelocityY = absVYTotal;
			}

			// Too slow in both directions.
			if (mMinVelocityX < VELOCITY_THRESHOLD_X1
					&& mMinVelocityY < VELOCITY_THRESHOLD_Y1) {
				mNotGesture = true;
				return false;
			}

			// Check whether triggered a certain direction gesture.
			if (vXTotal > VELOCITY_THRESHOLD_X2
					&& absVYTotal < VELOCITY_THRESHOLD_Y2) {
				if (mResponseGestures) {
					onDirectionGesture(Gravity.RIGHT);
				}
				mGestureRecognized = true;
			} else if (vXTotal < -VELOCITY_THRESHOLD_X2
					&& absVYTotal < VELOCITY_THRESHOLD_Y2) {
				if (mResponseGestures) {
					onDirectionGesture(Gravity.LEFT);
				}
				mGestureRecognized = true;
			} else if (vYTotal > VELOCITY_THRESHOLD_Y2
					&& absVXTotal < VELOCITY_THRESHOLD_X2) {
				if (mResponseGestures) {
					onDirectionGesture(Gravity.BOTTOM);
				}
				mGestureRecognized = true;
			} else if (vYTotal < -VELOCITY_THRESHOLD_Y2
					&& absVXTotal < VELOCITY_THRESHOLD_X2) {
				if (mResponseGestures) {
					onDirectionGesture(Gravity.TOP);
				}
				mGestureRecognized = true;
			}

			// Advanced only for steps that reach this point, so the next step's speed covers the
			// time since the last judged sample.
			mTimeLastOnScroll = timeNow;
			return mGestureRecognized;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling is reported as consumed only when onScroll already recognized a swipe in
			// this touch. The fling itself triggers nothing.
			return mGestureRecognized;
		}

		public void onDirectionGesture(final int gravity) {
			if (Gravity.NO_GRAVITY == gravity)
				return;

			if ((Gravity.RIGHT == gravity || Gravity.LEFT == gravity)
					&& mCandidatesContainer.isShown()) {
			}
		}
	}

	private Environment mEnvironment;
	private InputModeSwitcher mInputModeSwitcher;
	private ChoiceNotifier mChoiceNotifier;

	/**
	 * Used to notify the input method when the user touch a candidate.
	 */
	public class ChoiceNotifier extends Handler implements
			CandidateViewListener {
		/**
		 * Forwards candidate-view callbacks to the IME. A choiceInfo of "y" commits allChoice
		 * through onPickCandidate, and "n" passes it to handleBsPp so it is merged into the code
		 * buffer.
		 */
		PinyinIME mIme;

		ChoiceNotifier(PinyinIME ime) {
			mIme = ime;
		}

		@Override
		public void onClickChoice(String allChoice, String choiceInfo) {
			if (choiceInfo == "y") {
				mIme.onPickCandidate(allChoice);
			} else if (choiceInfo == "n") {
				mIme.handleBsPp(allChoice);
			}
		}

		@Override
		public void onToLeftGesture() {
			// A left swipe pages the candidates forward and a right swipe pages them back.
			mIme.mCandidatesContainer.pageForward();
		}

		@Override
		public void onToRightGesture() {
			mIme.mCandidatesContainer.pageBackward();
		}

		@Override
		public void onToTopGesture() {
		}

		@Override
		public void onToBottomGesture() {
		}
	}

	/**
	 * Used to show the floating window with the composing view.
	 */
	private PopupTimer mFloatingWindowTimer = new PopupTimer();

	/**
	 * Balloon used for the candidates.
	 */
	private BalloonHint mCandidatesBalloon;

	/**
	 * View to show Composing string.
	 */
	private ComposingView mComposingView;

	/**
	 * View to show candidates list.
	 */
	private CandidateView mCandidateView;

	/**
	 * Keyboard container created in onCreateInputView. It stays null when that method returns
	 * early, and many key paths use it directly.
	 */
	private SkbContainer mSkbContainer;
	/**
	 * Re-read from mSkbContainer in setCandidates each time, because a mode switch can replace the
	 * keyboard view's keyboard.
	 */
	public SoftKeyboardView mSkv;
	/**
	 * Container view to contain mCandidatesView and @{ mFloatingWindow}.
	 */
	private CandidatesContainer mCandidatesContainer;

	/**
	 * Popup window used to show Composing view and as the floating container for
	 * mCandidatesContainer;
	 */
	private PopupWindow mFloatingWindow;

	/**
	 * Container view which contains ComposingView or CandidateView or both. It
	 * is used as the container for mCandidatesContainer during creating the
	 * floating window.
	 */
	private LinearLayout mFloatingContainer;

	/**
	 * The keyboard detector is wired to a listener that recognizes swipes without acting on them.
	 * The candidates detector uses the one that does act.
	 */
	private GestureDetector mGestureDetectorSkb;
	private GestureDetector mGestureDetectorCandidates;
	private OnGestureListener mGestureListenerSkb;
	private OnGestureListener mGestureListenerCandidates;

	/**
	 * Last committed label, or its final character. It becomes the preEdit text for prediction,
	 * including when a key with no label arrives on an empty buffer in modes 1, 6 or 7.
	 */
	private String mLabel;
	/**
	 * Used to control the state of the composing view and the candidates view.
	 * For example, if mImeState is ImeState.STATE_IDLE, the composing view and
	 * the candidates should be all empty.
	 */
	private ImeState mImeState = ImeState.STATE_IDLE;

	private AlertDialog mOptionsDialog;

	private ProgressDialog p_dialog;
	/**
	 * Shared input state. Its sb field is the pending code that every handler edits; "reset" here
	 * means assigning a new StringBuffer. IsLongWord and IsBsLongWord change how later keys extend
	 * or commit the code.
	 */
	private PinyinDecode myPinyinDecode = new PinyinDecode();
	private boolean IsEnter = true;
	private boolean IsWhite = false;
	private boolean IsShowInput = false;
	private boolean IsPredicts = false;

	private boolean IsNum = false;
	private boolean IsMemory = false;
	/**
	 * Set once processKey sees more than four buffered characters. After that, single-character
	 * labels trim the buffer instead of committing, until a commit path or key -5 clears it.
	 */
	private boolean IsFive = false;
	/**
	 * Split pieces of the buffer, filled by recommitWord.
	 */
	private String inputAStr;
	private String inputBStr;
	private String inputCStr;
	private String inputDStr;
	public int WinX;
	private String deviceCode;

	private List<String> input2List;
	private List<String> input3List;
	/**
	 * Null until the first setCandidates or long-press homophone lookup. processUserDefKeyEvent
	 * chooses its default branch by whether this exists. It is rebuilt from the layout XML on each
	 * refresh.
	 */
	Inputabc mInputabc = null;
	private boolean mSymbolsShowing = false;
	/**
	 * Caps state toggled by key -4. A uni-string key commits its label unchanged and clears the
	 * flag, so caps applies to one key only.
	 */
	private boolean mCapsLock = false;
	private AudioManager mAudioManager;
	private ToneGenerator toneGenerator;
	public int MaxFontSizeX;
	public int MaxFontSizeY;
	public boolean ViewTong= false;
	@Override
	public void onCreate() {
		// Environment is fetched before super.onCreate. Every later step sits inside the try, so
		// an exception is only logged and the fields after the failing step stay null.
		mEnvironment = Environment.getInstance();
		super.onCreate();
		try {
			mChoiceNotifier = new ChoiceNotifier(this);
			// When Settings reports the date check as passed, only a toast appears here.
			// onCreateInputView refuses to build the keyboard under the same test.
			boolean timeout = Settings.isDateAfterOrEqual();
			if (timeout) {
				Toast.makeText(this, "Time Out!", Toast.LENGTH_LONG).show();
			}
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			// A missing "isReg" key counts as registered, so commit counting applies only after
			// false has been stored.
			IsReg = settings.getBoolean("isReg", true);
			Settings.getInstance(PreferenceManager.getDefaultSharedPreferences(this));
			// Restores the persisted commit count, so the 100-commit limit carries across service
			// restarts.
			commitCount = settings.getInt("textCount", 0);
			mInputModeSwitcher = new InputModeSwitcher(this);
			mGestureListenerSkb = new OnGestureListener(false);
			mGestureListenerCandidates = new OnGestureListener(true);
			mGestureDetectorSkb = new GestureDetector(this, mGestureListenerSkb);
			mGestureDetectorCandidates = new GestureDetector(this,
					mGestureListenerCandidates);
			// Applies the current configuration once at start, the same way onConfigurationChanged
			// does later.
			mEnvironment.onConfigurationChanged(getResources()
					.getConfiguration(), this);
			// Tone generator on the system stream at full volume. onDestroy releases it.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
			} catch (Exception e) {
			Log.e("错误", e.toString());
		}
	}  
	
	private void addShortCut() {
		// Builds a launcher INSTALL_SHORTCUT broadcast named after ime_name. The icon is given
		// both as EXTRA_SHORTCUT_ICON and as a resource extra. "duplicate" false asks the launcher
		// not to add a second copy, and the launch intent targets this service class with its own
		// action string.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String shortcutName = getResources().getString(R.string.ime_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		Context appContext = getApplicationContext();
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(appContext,R.drawable.app );
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

		shortcut.putExtra("duplicate", false);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.app);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		final String ACTION = "com.telribex.ime.PinyinIME";
		Intent respondIntent = new Intent(this, this.getClass());
		respondIntent.setAction(ACTION);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
		sendBroadcast(shortcut);
	}

	// 判断图标是否存在
	private boolean isAddShortCut() {
		// Queries the launcher's favorites provider for rows titled ime_name. The authority is
		// launcher2 from FROYO on and the older launcher before it. The result is true when at
		// least one row comes back, and false when the query returns null.
		boolean isInstallShortcut = false;
		ContentResolver cr = getContentResolver();
		String AUTHORITY = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher2.settings";
		} else {
			AUTHORITY = "com.android.launcher.settings";
		}
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?", new String[] { getString(R.string.ime_name) },null); 
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		return isInstallShortcut;
	}

	private void exitIME() {
		boolean dateAfter = Settings.isDateAfterOrEqual();
		if (dateAfter) {
		}
	}

	@Override
	public void onDestroy() {
		// Releases the Settings singleton and the tone generator before the base class tears the
		// service down.
		Settings.releaseInstance();
		if (toneGenerator != null)
			toneGenerator.release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Refreshes Environment with the new configuration, closes keyboard popups, rebuilds the
		// keyboard and hides the candidates balloon. It then lets the base class react and returns
		// to idle, which also dismisses the floating popup.
		exitIME();
		Environment env = Environment.getInstance();
		env.onConfigurationChanged(newConfig, this);
		if (null != mSkbContainer) {
			mSkbContainer.dismissPopups();
			mSkbContainer.resetKeyboard();
		}

		if (null != mCandidatesBalloon) {
			mCandidatesBalloon.dismiss();
		}

		super.onConfigurationChanged(newConfig);
		resetToIdleState(false);
	}

	/**
	 * Plain pass-throughs. responseSoftKeyEvent feeds synthetic soft-keyboard events here for
	 * key-code keys, so any handling added here runs for those keys too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void switchInputMethod(String newInputId) {

		super.switchInputMethod(newInputId);
	}

	public void processKey(int keyCode, SoftKey sKey) {
		// Handles keys that processFunctionKeys and processUserDefKeyEvent did not consume. Code 0
		// does nothing. Enter and Space become characters, DEL removes one character before the
		// cursor, and -1, -2 and -3 are ignored. Other negative codes commit the label of the
		// matching key on the current layout. Positive codes extend the buffer or commit a
		// pick-candidate key.
		if (keyCode == 0) {
			return;
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			sendKeyChar('\n');
		} else if (keyCode == KeyEvent.KEYCODE_SPACE) {
			sendKeyChar(' ');
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			InputConnection ic = getCurrentInputConnection();
			if (ic != null) {
				ic.deleteSurroundingText(1, 0);
			}
		} else if (keyCode == -1 || keyCode == -3 || keyCode == -2) {
			return;
		} else if (keyCode < 0) {
			// Looks the key up by code on the keyboard built for the current layout, because the
			// incoming SoftKey may come from a different keyboard object.
			SoftKeyboard localSoftKeyboard = mSkbContainer
					.getSoftKeyboard(mInputModeSwitcher.getSkbLayout());
			SoftKey localSoftKey = localSoftKeyboard.findKeyByKeyCode(keyCode);

			String label = localSoftKey.getKeyLabel();
			if (label != null) {
				if (label.length() > 1) {
					String lastChar =label.substring(label.length()-1);
					// A multi-character label ending in "?" keeps its first character in mLabel
					// and drops the last four buffered characters (example: "abcdefg" becomes
					// "abc"), then switches to mode 5 with four candidates per page. The buffer
					// must hold at least four characters or substring throws.
					if (lastChar.equals("?")) {
						mLabel = label.substring(0, 1);
						String inputStr = myPinyinDecode.sb.toString();
						String inputA = inputStr.substring(0,
								inputStr.length() - 4);
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(inputA.toCharArray());
						mInputModeSwitcher.saveInputMode(5);
						mSkbContainer.updateInputMode(false);
						mInputabc.mPageSize = 4;
						IsFive = true;
						updateComposingText(true);
					} else {
						// Any other multi-character label is committed. Its last character becomes
						// mLabel, the preEdit text for the prediction candidates loaded next.
						commitResultText(localSoftKey.getKeyLabel());
						IsFive = false;
						mLabel = localSoftKey.getKeyLabel().substring(localSoftKey.getKeyLabel().length()-1);
						// After the commit the buffer is emptied and mode 1 restored. Mode 4
						// predicts from mLabel without a page check and hides the window. Mode 3
						// predicts from the whole label and hides it. Other modes predict from
						// mLabel and keep the window.
						int modes = mInputModeSwitcher.getInputMode();
						if (modes == 4) {
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, mLabel,
									true, false);
							dismissCandidateWindow();
						} else if (modes == 3) {
							String crStr = localSoftKey.getKeyLabel();
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, crStr,
									true, true);
							dismissCandidateWindow();
						} else {
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, mLabel,
									true, true);
						}
					}
				} else {
					mLabel = label;
					String inputStr = myPinyinDecode.sb.toString();
					// A buffer longer than four characters sets IsFive. While it is set, the last
					// three characters are dropped instead of committing: "abcde" becomes "ab" and
					// mode 5 is selected.
					if (myPinyinDecode.sb.toString().length() > 4) {
						IsFive = true;
					}
					if (IsFive) {
						String inputA = inputStr.substring(0,
								inputStr.length() - 3);
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(inputA.toCharArray());
						mInputModeSwitcher.saveInputMode(5);
						mSkbContainer.updateInputMode(false);
						mInputabc.mPageSize = 4;
						updateComposingText(true);
					} else {
						// A single-character label containing "?" is committed without its final
						// character.
						if (localSoftKey.getKeyLabel().contains("?")) {
							commitResultText(localSoftKey.getKeyLabel().substring(0, localSoftKey.getKeyLabel().length()-1));
						} else {
							commitResultText(localSoftKey.getKeyLabel());
						}
						mLabel = localSoftKey.getKeyLabel().substring(localSoftKey.getKeyLabel().length()-1);
						int modes = mInputModeSwitcher.getInputMode();
						if (modes == 4) {
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, mLabel,
									true, false);
							dismissCandidateWindow();
						} else if (modes == 3) {
							String crStr = localSoftKey.getKeyLabel();
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, crStr,
									true, true);
							dismissCandidateWindow();
						} else {
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(false);
							myPinyinDecode.sb = new StringBuffer();
							setCandidates(6, myPinyinDecode, true, true, mLabel,
									true, true);
						}
					}
				}
			}
		} else {
			// Positive codes: a pick-candidate key commits its label only when exactly one code
			// character is buffered, then returns to mode 1 and hides the candidates. Otherwise
			// the code is appended like any letter.
			if (sKey.isPickCandidateKey()) {
				if (myPinyinDecode.sb.toString().length() == 1) {
					commitResultText(sKey.getKeyLabel());
					mLabel = sKey.getKeyLabel();
					
					myPinyinDecode.sb = new StringBuffer();
					mInputModeSwitcher.saveInputMode(1);
					mSkbContainer.updateInputMode(false);
					dismissCandidateWindow();
				} else {
					appendKeyChar(keyCode);
				}
			} else {
				appendKeyChar(keyCode);
			}
		}
	}

	/**
	 * Appends the character of the key to the input code.
	 */
	private void appendKeyChar(int keyCode) {
		// Codes 1 to 5 become the digits '1' to '5'. Any other code is treated as an Android
		// letter key and offset from KEYCODE_A, so KEYCODE_Q gives 'a'+16 = 'q'. Codes outside the
		// letter range produce other characters.
		int keyChar;

		switch (keyCode) {
		case 1:
			keyChar = '1';
			break;
		case 2:
			keyChar = '2';
			break;
		case 3:
			keyChar = '3';
			break;
		case 4:
			keyChar = '4';
			break;
		case 5:
			keyChar = '5';
			break;
		default:
			keyChar = (keyCode - KeyEvent.KEYCODE_A) + 'a';
			break;
		}
		myPinyinDecode.sb.append((char) keyChar);
		
		// updateComposingText(true) reloads the candidates with isPredict false, so every appended
		// character refreshes the candidate keys.
		updateComposingText(true);
		IsEnter = false;
		IsNum = false;
	}

	public static boolean isNumeric(String str) {
		// matches() tests the whole string, so one non-digit anywhere gives false. Only ASCII
		// digits count.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	private void handleBsPp(String radical) {
		// The two literal labels checked first are reduced to their last character, and any other
		// label longer than one character keeps only its first. The result replaces the first "?"
		// in the buffer, or is appended when there is none. Example: buffer "ab?" with label "R"
		// becomes "abR".
		if (radical.equals("余首")) {
			radical = "首";
		}
		if (radical.equals("余偏")) {
			radical = "偏";
		}
		if(radical.length() > 1 ){
			radical = radical.substring(0,1);
		}
		int questionIndex = myPinyinDecode.sb.toString().indexOf("?");
		if( questionIndex == -1){
			myPinyinDecode.sb.append(radical);
		}else{
			myPinyinDecode.sb.replace(questionIndex,questionIndex+1, radical);
		}
		IsEnter = false;
		// Reloads candidates with the container updated. If the candidate view's list then holds
		// exactly one entry, it is committed at once, so a unique match needs no extra tap.
		setCandidates(6, myPinyinDecode, true, false, "", true, true);
		IsNum = false;
		if(mCandidateView.newList.size() == 1){
			onPickCandidate(mCandidateView.newList.get(0));
			
		}
		
	}

	/**
	 * Rebuilds the candidate keys of the soft keyboard and, if requested,
	 * the candidates container.
	 */
	private void setCandidates(int viewLen,
			PinyinDecode pinyinDecode,
			boolean highlightDefault,
			boolean isPredict,
			String preEdit,
			boolean updateContainer,
			boolean checkPage) {
		// viewLen is not read. Before onCreateCandidatesView has run, the call returns without
		// doing anything.
		if (mCandidatesContainer == null || pinyinDecode == null)
			return;

		int mode = mInputModeSwitcher.getInputMode();
		// Modes 12 and 13 are forced back to mode 1 first, so the layout XML read below belongs to
		// the mode-1 keyboard.
		if (mode == 12){
			mInputModeSwitcher.saveInputMode(1);
			mSkbContainer.updateInputMode(false);
		}
		if (mode == 13){
			mInputModeSwitcher.saveInputMode(1);
			mSkbContainer.updateInputMode(false);
		}
		Context context = getApplicationContext();

		// A new Inputabc is built from the current layout's attributes on every call, so nothing
		// from the previous instance carries over.
		XmlPullParser parser = getResources().getXml(
				mInputModeSwitcher.getSkbLayout());
		AttributeSet attrs = Xml.asAttributeSet(parser);

		mInputabc = new Inputabc(context, attrs);

		// Page size follows the adjusted mode: 3 gives 6, 4 gives 12, 5 and 6 give 4, and 7 gives
		// 2. Other modes keep Inputabc's default.
		mode = mInputModeSwitcher.getInputMode();
		if (mode == 3) {
			mInputabc.mPageSize = 6;
		}

		if (mode == 4) {
			mInputabc.mPageSize = 12;
		}

		if (mode == 5) {
			mInputabc.mPageSize = 4;
		}
		
		if (mode == 7) {
			mInputabc.mPageSize = 2;
		}
		
		if (mode == 6) {
			mInputabc.mPageSize = 4;
		}

		mSkv = mSkbContainer.getSoftKeyboardView();

		mSkv.setInputStatus(isPredict);
		SoftKeyboard localSoftKeyboard = mSkv.getSoftKeyboard();

		mSkv.setPinyinDecoder(pinyinDecode);
		mInputabc.loadCandidates(pinyinDecode, localSoftKeyboard, isPredict,
				preEdit);
		// Length of the longest candidate on the first page. It decides whether the keyboard must
		// switch layouts to fit the candidates.
		int llen = maxLen(mInputabc.resultList,mInputabc.mPageSize,0);

		// Longest candidate of three characters: in mode 1 with six buffered characters the
		// keyboard moves to mode 13 with twelve per page. Candidates are then reloaded into the
		// current keyboard with IsLongWord cleared. `mode` still holds the value read before this
		// switch.
		if (llen == 3 ) {
			if(mode == 1 && myPinyinDecode.sb.length() == 6){
				mInputModeSwitcher.saveInputMode(13);
				mSkbContainer.updateInputMode(true);
				mInputabc.mPageSize = 12;
				
			}
			mSkv = mSkbContainer.getSoftKeyboardView();
			localSoftKeyboard = mSkv.getSoftKeyboard();
			pinyinDecode.IsLongWord = false;
			mInputabc.loadCandidates(pinyinDecode, localSoftKeyboard,isPredict, preEdit);
			mSkv.setSoftKeyboard(localSoftKeyboard);
		}
		
		// Longest candidate of two characters or fewer while mode 13 is still recorded: the
		// keyboard returns to mode 1 with fifteen per page and reloads. A call that just entered
		// mode 13 above cannot also leave it here, because its length was 3.
		if ( llen <= 2 ) {
			if(mode == 13){
				mInputModeSwitcher.saveInputMode(1);
				mSkbContainer.updateInputMode(false);
				mInputabc.mPageSize = 15;
				mSkv = mSkbContainer.getSoftKeyboardView();
				localSoftKeyboard = mSkv.getSoftKeyboard();
				pinyinDecode.IsLongWord = false;
				mInputabc.loadCandidates(pinyinDecode, localSoftKeyboard,isPredict, preEdit);
				mSkv.setSoftKeyboard(localSoftKeyboard);
			}
		}

		// Installs the new Inputabc in the container and redraws the keyboard view.
		mSkbContainer.setInputabc(mInputabc);
		mSkv.setSoftKeyboard(localSoftKeyboard);
		mInputabc.resetShowing();
		mSkv.invalidate();

		// Letter branches in processFunctionKeys pass false here, because they already pushed
		// their first buffer form to the container before normalizing it.
		if (updateContainer) {
			mCandidatesContainer.setCandidates(pinyinDecode, highlightDefault,
					mChoiceNotifier,isPredict, preEdit, mComposingView);
		}

		// Loading typed-code candidates shows the candidates view. Prediction loads leave its
		// visibility unchanged.
		if (!isPredict) {
			
			setCandidatesViewShown(true);
		}
		// Always ends idle. That dismisses the popup and, if the container is shown, re-shows it
		// through showCandidateWindow(false) → updateComposingText(false), which does not call
		// back into setCandidates, so the chain stops there.
		resetToIdleState(false);
	}

	public int maxLen(List<String> res, int pageSize, int currentPage) {
		// Returns the length of the longest string among the first min(size, pageSize) entries
		// starting at currentPage*pageSize. Example: ["ab","abc","d"] with pageSize 6 and page 0
		// gives 3. An empty list gives 0.
		int maxLen = 0;
		int oMax = 0;
		
		if(res.size()>pageSize){
			maxLen = pageSize;
		}else{
			maxLen = res.size();
		}
		for (int i = 0; i < maxLen; i++) {
			String tString = res.get(currentPage * pageSize + i);
			int len= tString.length();
			if (len >= oMax) {
				oMax = len;
			}
		}
		return oMax;
	}

	public void onPickCandidate(String candidate) {
		commitResultText(candidate);
	}
	private int commitCount = 0;
	private void commitResultText(String resultText) {

		// Null becomes empty text. Without an input connection nothing is committed and nothing is
		// counted.
		InputConnection ic = getCurrentInputConnection();
		if (null == resultText)
			resultText = "";
		if (ic != null) {
			
			ic.commitText(resultText, 1);
			
			// For unregistered users every commit, empty ones included, raises the counter and
			// writes it synchronously with commit(), so the count survives a crash right after.
			if(!IsReg){
				commitCount ++;
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("textCount", commitCount);
				editor.commit();
			}
		}
	}

	public static String StringFilter(String str) throws PatternSyntaxException {
		// The pattern is ASCII only. Surrounding whitespace is trimmed after the removal.
		String regEx = "[a-z0-9]"; // removes lowercase letters and digits
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public void updateComposingText(boolean visible) {
		if (null == mComposingView)
			return;

		// The composing view is hidden first. With visible true it stays hidden after candidates
		// are reloaded and the code is shown. With false it becomes visible again only when both
		// its hint and input strings are empty.
		mComposingView.setVisibility(View.INVISIBLE);

		if (visible == true) {
			setCandidates(6, myPinyinDecode, true, false, "", true, true);
			mComposingView.setComposing(myPinyinDecode);
		} else {
			mComposingView.setComposing(myPinyinDecode);
			if (0 == mComposingView.hintStr.length()
					&& 0 == mComposingView.inputStr.length()) {
				mComposingView.setVisibility(View.VISIBLE);
			}
		}
		mComposingView.invalidate();
	}

	private void resetToIdleState(boolean resetInlineText) {
		// Both branches end in resetCandidateWindow. Leaving a non-idle state can also commit
		// empty text first, when resetInlineText asks for it.
		if (ImeState.STATE_IDLE == mImeState) {
			resetCandidateWindow();
		} else {
			mImeState = ImeState.STATE_IDLE;
			if (resetInlineText)
				commitResultText("");
			resetCandidateWindow();
		}
	}

	
	/* ------------------------------------------------------------------------ */

	/* Methods are used to create views dynamically. */
	/* ------------------------------------------------------------------------ */

	
	@Override
	public View onCreateCandidatesView() {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "onCreateCandidatesView.");
		}
		LayoutInflater inflater = getLayoutInflater();
		// The composing view is the first child of the floating container, and the candidate view
		// sits inside the hanzi container that the framework hosts as the candidates area.
		mFloatingContainer = (LinearLayout) inflater.inflate(
				R.layout.floating_container, null);

		mComposingView = (ComposingView) mFloatingContainer.getChildAt(0);
		mCandidatesContainer = (CandidatesContainer) inflater.inflate(
				R.layout.hanzi_container, null);
		mCandidateView = mCandidatesContainer
				.findViewById(R.id.candidate_view);
		mCandidatesBalloon = new BalloonHint(this, mCandidatesContainer,
				View.MeasureSpec.UNSPECIFIED);
		mCandidatesBalloon.setBalloonBackground(getResources().getDrawable(
				R.drawable.candidate_balloon_bg));

		// A popup from an earlier call is dismissed before being replaced, so the old one does not
		// stay on screen.
		if ((null != mFloatingWindow) && (mFloatingWindow.isShowing())) {
			mFloatingWindowTimer.cancelShowing();
			mFloatingWindow.dismiss();
		}
		// The popup is not clipped, has no background of its own and does not take input-method
		// focus. The floating container becomes its content.
		mFloatingWindow = new PopupWindow(this);
		mFloatingWindow.setClippingEnabled(false);
		mFloatingWindow.setBackgroundDrawable(null);
		mFloatingWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		mFloatingWindow.setContentView(mFloatingContainer);

		// The candidates area starts hidden. setCandidates shows it when code candidates are
		// loaded.
		setCandidatesViewShown(false);

		return mCandidatesContainer;
	}

	/**
	 * Responses soft keyboard events.
	 * 
	 * @param sKey
	 *            Key information for the soft key.
	 */
	public void responseSoftKeyEvent(SoftKey sKey) {
		// A null key or a missing input connection ends handling before any state changes.
		if (sKey == null) {
			return;
		}

		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}

		int keyCode = sKey.getKeyCode();
		
		// For unregistered users past 100 commits (from the 101st onward) every key opens the
		// CustomDialog activity instead of typing.
		if (!IsReg && commitCount > 100 ) {
			Compress();
		} else {
			// The order matters: function keys (Delete, Enter, Space, letter shortcuts) get the
			// first chance, then user-defined keys, then processKey as the fallback.
			if (sKey.isKeyCodeKey() && processFunctionKeys(sKey, true)) {
				return;
			} else if (sKey.isUserDefKey()
					&& processUserDefKeyEvent(keyCode, sKey)) {
				return;
			} else {
				processKey(keyCode, sKey);
				// After processKey, key-code keys also go through onKeyDown and onKeyUp as
				// synthetic events flagged FLAG_SOFT_KEYBOARD.
				if (sKey.isKeyCodeKey()) {
					KeyEvent eDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
							keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
					KeyEvent eUp = new KeyEvent(0, 0, KeyEvent.ACTION_UP,
							keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
					onKeyDown(keyCode, eDown);
					onKeyUp(keyCode, eUp);

				} else if (sKey.isUniStrKey()) {
					String keyLabel = sKey.getKeyLabel();
					// Uni-string keys commit a lowercased label unless caps is on, which is
					// cleared after one use. The IME then goes back to idle.
					if (!mCapsLock) {
						commitResultText(keyLabel.toLowerCase());
					} else {
						commitResultText(keyLabel);
						mCapsLock = false;
					}
				
					resetToIdleState(false);
				}
			}
		}
		
	}

	/**
	 * Sends a bare down and up pair for the key through the current connection. It does nothing
	 * without a connection.
	 */
	private void simulateKeyEventDownUp(int keyCode) {
		InputConnection ic = getCurrentInputConnection();
		if (null == ic)
			return;

		ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private boolean processFunctionKeys(SoftKey sKey, boolean up) {
		// The only caller passes up=true. Returning true stops responseSoftKeyEvent from trying
		// the other handlers for this key.
		int keyCode = sKey.getKeyCode();

		boolean processed = false;
		if (KeyEvent.KEYCODE_DEL == keyCode) {
			// With two or more buffered characters, DEL drops the last one, clears IsLongWord and
			// reloads the candidates. With exactly one, the buffer is emptied and mode 1 restored
			// without touching the editor.
			if (myPinyinDecode.sb.length() > 1) {
				if (myPinyinDecode.IsLongWord) {
					myPinyinDecode.IsLongWord = false;
				}
				myPinyinDecode.sb.deleteCharAt(myPinyinDecode.sb.length() - 1);
				updateComposingText(true);
			} else if (myPinyinDecode.sb.length() == 1) {

				myPinyinDecode.sb = new StringBuffer();
				mInputModeSwitcher.saveInputMode(1);
				mSkbContainer.updateInputMode(true);
				dismissCandidateWindow();
			} else {
				// With an empty buffer, DEL also resets the keyboard to mode 1 unless the mode is
				// 10. It deletes one character in the editor unless the mode is 12. Example: in
				// mode 12 only the keyboard is reset, and in mode 10 only the deletion happens.
				int modeTemp = mInputModeSwitcher.getInputMode();
				if(modeTemp != 10){
					if(modeTemp != 1){
						mInputModeSwitcher.saveInputMode(1);
					}	
					mSkbContainer.updateInputMode(true);
					dismissCandidateWindow();
				}
				if(modeTemp != 12){
					InputConnection ic = getCurrentInputConnection();
					// With no connection the key still counts as handled.
					if (null == ic)
						return true;

					ic.deleteSurroundingText(1, 0);
				}
			}
			
			processed = true;
		} else if (KeyEvent.KEYCODE_ENTER == keyCode) {	
			// With an empty buffer, Enter sends a newline. Otherwise it acts on the buffered code.
			if(myPinyinDecode.sb.length() == 0 ){
								sendKeyChar('\n');
			}else{
				if ( null != mInputabc ){
					if ( mInputabc.mNavigatorKeys != null ){
						// With navigator keys present and a one-character buffer: "y" switches to
						// mode 10, "t" to mode 11 and "r" opens the help dialog. Any other
						// character commits the composing hint. A longer code is thrown away
						// without committing anything, and the long-word flags are cleared.
						if(myPinyinDecode.sb.length() == 1){
							if(myPinyinDecode.sb.toString().equals("y")){
								mInputModeSwitcher.saveInputMode(10);
								mSkbContainer.updateInputMode(false);
							}else if(myPinyinDecode.sb.toString().equals("t")){
								mInputModeSwitcher.saveInputMode(11);
								mSkbContainer.updateInputMode(false);
							}else if(myPinyinDecode.sb.toString().equals("r")){
								showAbout();
							}else{
								commitResultText(mComposingView.hintStr);
							}
						}else{
							mComposingView.hintStr = "";
							myPinyinDecode.sb = new StringBuffer();
							myPinyinDecode.IsBsLongWord = false;
							myPinyinDecode.IsLongWord = false;
							myPinyinDecode.sbshow = new StringBuffer();	
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);				
						}
					} else {
						commitResultText(mComposingView.hintStr);
						mComposingView.hintStr = "";
						myPinyinDecode.sb = new StringBuffer();
						mSkbContainer.updateInputMode(true);
					}			
				}else{
					commitResultText(mComposingView.hintStr);
					mComposingView.hintStr = "";
					myPinyinDecode.sb = new StringBuffer();
					updateComposingText(true);
					resetToIdleState(false);
					
				}
				// Every non-empty path ends here, with hint and buffer cleared and the candidates
				// hidden, whatever was committed above.
				mComposingView.hintStr = "";
				myPinyinDecode.sb = new StringBuffer();
				dismissCandidateWindow();
			}
			processed = true;
		} else if (KeyEvent.KEYCODE_SPACE == keyCode) {
				// Space with up false is consumed silently. Otherwise a space character is sent.
				if(!up){
					processed = true;
				}else{
					sendKeyChar(' ');
					processed = true;
				}
		} else {
			
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				
				// Up and down arrows go straight to Inputabc for candidate navigation and are
				// always reported as handled.
				mInputabc.processUserKey(keyCode);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				mInputabc.processUserKey(keyCode);
				return true;
			} else if (!(myPinyinDecode.sb.toString().startsWith("1") ||
					 myPinyinDecode.sb.toString().startsWith("2") ||
					 myPinyinDecode.sb.toString().startsWith("3") ||
					 myPinyinDecode.sb.toString().startsWith("4") ||
					 myPinyinDecode.sb.toString().startsWith("5"))){
				// Shared pattern of the letter branches. With a non-empty buffer, each character
				// is mapped through getKeyLetter, which drops characters it does not know such as
				// "?", and then the letter is appended through appendKeyChar. With an empty
				// buffer, a fixed character is appended and shown in the container, then mapped
				// back to its letter and the keyboard reloaded. Example: Q on an empty buffer puts
				// "9" in the container and leaves "q" in the buffer.
				if (keyCode == KeyEvent.KEYCODE_Q) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_Q);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("9");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// Same pattern as Q. "0" goes into an empty buffer and getKeyLetter maps it to
				// "w".
				if (keyCode == KeyEvent.KEYCODE_W) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_W);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("0");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// With a non-empty buffer, "r" is added before mapping and candidates are reloaded
				// directly with the container updated, instead of going through appendKeyChar. An
				// empty buffer gets "“", shown with isPredict false, which maps back to "r".
				if (keyCode == KeyEvent.KEYCODE_R) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString() + "r";  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						setCandidates(6,
								myPinyinDecode, true, false, "", true, true);
						IsNum = false;
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("“");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, false, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// An empty buffer gets "”", shown with isPredict false, which getKeyLetter maps to
				// "t".
				if (keyCode == KeyEvent.KEYCODE_T) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_T);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("”");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, false, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// With an empty buffer, U commits "，" and I (below) commits "。" directly. Neither
				// touches the buffer or the candidates.
				if (keyCode == KeyEvent.KEYCODE_U) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_U);
						return true;
					}
					commitResultText("，");
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_I) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_I);
						return true;
					}
					commitResultText("。");
					return true;
				}
				// An empty buffer gets "y", which maps to itself. Only the container sees the
				// intermediate state.
				if (keyCode == KeyEvent.KEYCODE_Y) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_Y);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("y");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// Handled like R: "p" is added before mapping when the buffer has content. An
				// empty buffer gets "%", which maps to "p".
				if (keyCode == KeyEvent.KEYCODE_P) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString() + "p" ; 
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						}
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						setCandidates(6,
								myPinyinDecode, true, false, "", true, true);
						IsNum = false;
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("%");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// Like R, but the container is first given the mapped code with isPredict true,
				// then reloaded through setCandidates. An empty buffer gets "s".
				if (keyCode == KeyEvent.KEYCODE_S) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString() + "s" ; 
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						}
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						mCandidatesContainer.setCandidates(myPinyinDecode,
								true, mChoiceNotifier, true, "", mComposingView);
						setCandidates(6,
								myPinyinDecode, true, false, "", true, true);
						IsNum = false;
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("s");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// D, F, G and H follow the Y pattern, each appending its own letter to an empty
				// buffer.
				if (keyCode == KeyEvent.KEYCODE_D) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_D);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("d");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_F) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_F);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("f");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_G) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_G);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("g");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_H) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_H);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("h".toCharArray());
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// J, K and L put "6", "7" and "8" into an empty buffer, which getKeyLetter maps to
				// "j", "k" and "l".
				if (keyCode == KeyEvent.KEYCODE_J) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_J);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("6");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_K) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_K);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("7");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_L) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_L);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("8");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_SPACE) {
					IsNum = true;
					commitResultText(" ");
					return true;
				}
				// Z, X and C put the full-width "！", "？" and "：" into an empty buffer, which map
				// to "z", "x" and "c".
				if (keyCode == KeyEvent.KEYCODE_Z) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_Z);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("！");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_X) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_X);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("？");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_C) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_C);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("：");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// Handled like R: "b" is added before mapping when the buffer has content. An
				// empty buffer gets "、", which maps to "b".
				if (keyCode == KeyEvent.KEYCODE_B) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString()+"b";  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						setCandidates(6,
								myPinyinDecode, true, false, "", true, true);
						IsNum = false;
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("、");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				// An empty buffer gets ".", which maps to "n". M (below) appends "m" itself.
				if (keyCode == KeyEvent.KEYCODE_N) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_N);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append(".");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_M) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_M);
						return true;
					}
					IsNum = true;
					myPinyinDecode.sb.append("m");
					mCandidatesContainer.setCandidates(myPinyinDecode,
							true, mChoiceNotifier, true, "", mComposingView);
					String temp = myPinyinDecode.sb.toString();  
					String str="";  
					for(int i=0;i<temp.length();i++){  
						String compStr = temp.substring(i, i + 1);
						String t_str = getKeyLetter(compStr);
						str = str+t_str;
					} 
					myPinyinDecode.sb = new StringBuffer();
					myPinyinDecode.sb.append(str.toCharArray());
					setCandidates(6,
							myPinyinDecode, true, false, "", false, true);
					return true;
				}
			}
			// Letters without a branch here (such as A, E, O and V), and every key typed after a
			// leading digit, return false. responseSoftKeyEvent then passes them on, and
			// processKey appends them.
			processed = false;
		}
		return processed;
	}

	
	
	public boolean processUserDefKeyEvent(int keyCode, SoftKey softKey) {
		// This block applies only while a code is buffered, the candidate view has entries and the
		// key is not -18. Other cases go straight to the switch.
		if (myPinyinDecode.sb.length() > 0 && mCandidateView.newList != null
				&& keyCode != -18 && mCandidateView.newList.size() >0) {
			// Short presses of keys -86, -91 and -98: the label is turned into an input code with
			// PinyinDecode.getInputKey.
			if ((keyCode == -86 || keyCode == -91 || keyCode == -98)
					&& softKey.isLongPressed == false) {
				String bushou = softKey.getKeyLabel();
				if (bushou != null) {
					String inputCode = PinyinDecode.getInputKey(bushou);
					if (inputCode != null && !mSkv.getInputStatus()) {
						// When the last buffered character has no entry in PinyinDecode.bushouMap,
						// the label's code is appended (unless IsLongWord, where it is only
						// stored) and composing is refreshed. Otherwise the label is committed and
						// predictions follow.
						String key = myPinyinDecode.sb.substring(myPinyinDecode.sb.length()-1);
						String testBushou = PinyinDecode.bushouMap.get(key);
						if (myPinyinDecode.IsLongWord) {
							myPinyinDecode.inputCode = inputCode;
							myPinyinDecode.IsBsLongWord = true;
						}
						if (testBushou == null) {
							if (myPinyinDecode.IsLongWord == false) {
								myPinyinDecode.sb.append(inputCode
										.toCharArray());
							}
							updateComposingText(true);
							return true;
						}
						commitResultText(bushou);
						mInputModeSwitcher.saveInputMode(1);
						mSkbContainer.updateInputMode(true);
						setCandidates(6, myPinyinDecode, true, true,
								bushou, true, true);
						dismissCandidateWindow();
						return true;
					}
					// A label with no input code, outside long-word input, is committed as is and
					// used to load predictions, with the buffer reset.
					if (inputCode == null && myPinyinDecode.IsLongWord == false) {
						commitResultText(bushou);
						mInputModeSwitcher.saveInputMode(1);
						mSkbContainer.updateInputMode(true);
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.IsLongWord = false;
						setCandidates(6, myPinyinDecode, true, true, bushou,
								true, true);
						dismissCandidateWindow();
						return true;
					}
				}
			}
			// Keys -100 to -86. A long press with at most four buffered characters commits a
			// multi-character label and then continues to the switch below. A single-character
			// label instead loads that character's homophones into a fresh Inputabc.
			if (keyCode >= -100 && keyCode <= -86) {
				if (softKey.isLongPressed == true
						&& myPinyinDecode.sb.length() <= 4) {
					if (softKey.getKeyLabel().length() > 1) {
						commitResultText(softKey.getKeyLabel());
					} else {
						
						Context context = getApplicationContext();
						XmlPullParser parser = getResources().getXml(
								mInputModeSwitcher.getSkbLayout());
						AttributeSet attrs = Xml.asAttributeSet(parser);
						mInputabc = new Inputabc(context, attrs);
						SoftKeyboard localSoftKeyboard = mSkv
								.getSoftKeyboard();
						mSkv.setPinyinDecoder(myPinyinDecode);
						mInputabc.getHomophone(myPinyinDecode,localSoftKeyboard, softKey.getKeyLabel());
						mSkbContainer.setInputabc(mInputabc);
						softKey.isLongPressed = false;
						mInputabc.resetShowing();
						mSkv.invalidate();
						return true;
					}
				} else {
					// Short presses first clear the long-press flag. What follows depends on the
					// buffer length: 5, 7 or 9. Other lengths continue to the switch.
					softKey.isLongPressed = false;
					// Five characters: the label is committed. A label of two or more characters
					// resets to mode 1 and hides the window. A single character with IsLongWord
					// reloads from the same buffer so the long word continues. Otherwise
					// predictions are loaded from the label.
					if (myPinyinDecode.sb.length() == 5) {
						String label = softKey.getKeyLabel();
						commitResultText(label);
						if (label.length() >= 2) {
							myPinyinDecode.IsLongWord = false;
							myPinyinDecode.sb = new StringBuffer();
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);
							dismissCandidateWindow();
						} else if (myPinyinDecode.IsLongWord) {
							setCandidates(6, myPinyinDecode, true, false, "", true, true);
						} else {
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);
							myPinyinDecode.sb = new StringBuffer();
							myPinyinDecode.IsLongWord = false;
							setCandidates(6, myPinyinDecode, true, true, label,
									true, true);
							dismissCandidateWindow();
						}
						return true;
					} else if (myPinyinDecode.sb.length() == 7) {
						String label = softKey.getKeyLabel();
						if (label.length() >= 2 && !label.endsWith("!")) {
							myPinyinDecode.IsLongWord = false;
							commitResultText(label);
							myPinyinDecode.sb = new StringBuffer();
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);
							dismissCandidateWindow();
						} else if (label.endsWith("!")) {
							commitResultText(label.substring(0,1));
							setCandidates(6, myPinyinDecode, true, false, "4",
									true, true);
						} else {
							commitResultText(label);
							if (myPinyinDecode.IsLongWord) {
								setCandidates(6, myPinyinDecode, true, false,
										"2", true, true);
							} else {
								mInputModeSwitcher.saveInputMode(1);
								mSkbContainer.updateInputMode(true);
								myPinyinDecode.sb = new StringBuffer();
								setCandidates(6, myPinyinDecode, true, true,
										label, true, true);
								dismissCandidateWindow();
							}
						}
						return true;
					} else if (myPinyinDecode.sb.length() == 9) {
						String label = softKey.getKeyLabel();
						if (label.length() >= 2 && !label.endsWith("!")) {
							myPinyinDecode.IsLongWord = false;
							commitResultText(label);
							myPinyinDecode.sb = new StringBuffer();
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);
							dismissCandidateWindow();
						} else if (label.endsWith("!")) {
							commitResultText(label.substring(0,1));
							setCandidates(6, myPinyinDecode, true, false, "4",
									true, true);
						} else {
							commitResultText(label);
							if (myPinyinDecode.IsLongWord) {
								setCandidates(6, myPinyinDecode, true, false,
										"2", true, true);
							} else {
								mInputModeSwitcher.saveInputMode(1);
								mSkbContainer.updateInputMode(true);
								myPinyinDecode.sb = new StringBuffer();
								setCandidates(6, myPinyinDecode, true, true,
										label, true, true);
								dismissCandidateWindow();
							}
						}
						return true;
					}
				}
			}
		}

		switch (keyCode) {
		case -101:
			// With an empty buffer, -101 loads candidates for the literal preEdit label and sets
			// IsNum. With content, it appends "?" for handleBsPp to fill later.
			if (myPinyinDecode.sb.length() == 0) {
				setCandidates(6, myPinyinDecode, true, false, "数字", true, true);
				IsNum = true;
			} else {
				myPinyinDecode.sb.append("?");
				setCandidates(6, myPinyinDecode, true, false, "", true, true);
				IsNum = false;
			}
			return true;
		// Keys -87, -88 and -89 commit their label and predict when a code is buffered. With an
		// empty buffer they switch to modes 12, 10 and 11 respectively only if payCheck passes,
		// and otherwise open PayDemoActivity.
		case -87:
			if (myPinyinDecode.sb.toString().length() > 0) {
				if (softKey.getKeyLabel() != null) {
					commitResultText(softKey.getKeyLabel());
					mInputModeSwitcher.saveInputMode(1);
					mSkbContainer.updateInputMode(true);
					mLabel = softKey.getKeyLabel();
					setCandidates(6, myPinyinDecode, true, true,
							softKey.getKeyLabel(), true, true);
					dismissCandidateWindow();
				}
			} else{
				if(payCheck()){
					mInputModeSwitcher.saveInputMode(12);
					mSkbContainer.updateInputMode(false);
				}else{
					payLayout();
				}}
			return true;
		case -88:
			if (myPinyinDecode.sb.toString().length() > 0) {
				if (softKey.getKeyLabel() != null) {
					commitResultText(softKey.getKeyLabel());
					mInputModeSwitcher.saveInputMode(1);
					mSkbContainer.updateInputMode(true);
					mLabel = softKey.getKeyLabel();
					setCandidates(6, myPinyinDecode, true, true,
							softKey.getKeyLabel(), true, true);
					dismissCandidateWindow();
				}
			} else{
				if(payCheck()){
				mInputModeSwitcher.saveInputMode(10);
				mSkbContainer.updateInputMode(true);
				}else{
					payLayout();
				}}
			return true;

		case -89:
			if (myPinyinDecode.sb.toString().length() > 0) {
				if (softKey.getKeyLabel() != null) {
					commitResultText(softKey.getKeyLabel());
					mInputModeSwitcher.saveInputMode(1);
					mSkbContainer.updateInputMode(true);
					mLabel = softKey.getKeyLabel();
					setCandidates(6, myPinyinDecode, true, true,
							softKey.getKeyLabel(), true, true);
					dismissCandidateWindow();
				}
			} else{
				if(payCheck()){
				mInputModeSwitcher.saveInputMode(11);
				mSkbContainer.updateInputMode(false);
				}else{
					payLayout();
				}}
			return true;
		// The buffer is emptied in place here, not replaced, after the switch to mode 10 and the
		// return to idle.
		case -18:
			if (mInputabc != null)
				mInputabc.startWithChinese();
			mSymbolsShowing = true;
			mInputModeSwitcher.saveInputMode(10);
			mSkbContainer.updateInputMode(false);
			resetToIdleState(false);
			if (myPinyinDecode.sb.length() > 0) {
				myPinyinDecode.sb.delete(0, myPinyinDecode.sb
						.length());

			}
			return true;
		case -4:
			if(mCapsLock){
				mCapsLock = false;
			}else{
				mCapsLock = true;
			}
						
			return true;
		case -5:
			// Leaving mode 4 goes straight to mode 1. Any other mode asks the switcher for the
			// previous keyboard. Only mode 2 afterwards gets the full update(true). All composing
			// state is then cleared.
			if (mInputModeSwitcher.getInputMode() == 4) {
				mInputModeSwitcher.saveInputMode(1);
			} else {
				mInputModeSwitcher.requestBackToPreviousSkb();
			}
			if (mInputModeSwitcher.getInputMode() == 2) {
				mSkbContainer.updateInputMode(true);
			} else {
				mSkbContainer.updateInputMode(false);
			}
			IsFive = false;
			mSymbolsShowing = false;
			myPinyinDecode.sb = new StringBuffer();
			updateComposingText(false);
			dismissCandidateWindow();
			return true;
		case -13:
			// "?" is appended only after some code exists. handleBsPp later replaces it with a
			// chosen label.
			if (myPinyinDecode.sb.toString().length() > 0) {
				myPinyinDecode.sb.append("?".toCharArray());
				updateComposingText(true);
			}
			return true;
		default:
			if (null != mInputabc) {
				// With an Inputabc present, keys -96 to -100 commit and predict even on an empty
				// buffer. The branch without Inputabc below requires buffered code.
				if (keyCode == -99 || keyCode == -100 || keyCode == -98
						|| keyCode == -97 || keyCode == -96) {
					if (softKey.getKeyLabel() != null) {
						commitResultText(softKey.getKeyLabel());
						mInputModeSwitcher.saveInputMode(1);
						mSkbContainer.updateInputMode(true);
						mLabel = softKey.getKeyLabel();
						setCandidates(6, myPinyinDecode, true, true,
								softKey.getKeyLabel(), true, true);
						dismissCandidateWindow();
					}
					return true;
				} else if(keyCode == -1){
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_R);
					}else if (myPinyinDecode.sb.toString().length() == 0) {
						appendKeyChar(KeyEvent.KEYCODE_R);
					} else {
						showAbout();
					}
					return true;
				}else if (keyCode == -6) {
					commitResultText("@");
					return true;
				} else if (keyCode == -7) {
					commitResultText("#");
					return true;
				} else if (keyCode == -8) {
					// Paging keys -8 and -19 go to Inputabc. When it reports them handled, the
					// layout is refreshed. Otherwise false lets processKey see the key.
					if (IsPredicts) {
						mInputabc.mPageSize = 5;
					}
					if (mInputabc.processUserKey(keyCode)) {
						mSkbContainer.updateInputMode(false);
						return true;
					} else {
						return false;
					}
				} else if (keyCode == -19) {
					if (IsPredicts) {
						mInputabc.mPageSize = 5;
					}
					if (mInputabc.processUserKey(keyCode)) {
						mSkbContainer.updateInputMode(false);
						return true;
					} else {
						return false;
					}
				} else if (keyCode != -8) {
					// Keys -35 to -32 first commit the label of the key at position (0,0) of the
					// current layout, then one punctuation mark. Example: -33 commits that label
					// followed by "，". The IME then returns to mode 1 with an empty buffer.
					if (keyCode <= -32 && keyCode >= -35) {
						SoftKeyboard localSoftKeyboard = mSkbContainer
								.getSoftKeyboard(mInputModeSwitcher
										.getSkbLayout());
						SoftKey localSoftKey = localSoftKeyboard
								.getKey(0, 0);
						commitResultText(localSoftKey.getKeyLabel());

						if (keyCode == -32)
							commitResultText("？");
						if (keyCode == -33)
							commitResultText("，");
						if (keyCode == -34)
							commitResultText("！");
						if (keyCode == -35)
							commitResultText("。");
						IsFive = false;

						mInputModeSwitcher.saveInputMode(1);
						mSkbContainer.updateInputMode(false);
						myPinyinDecode.sb = new StringBuffer();
						dismissCandidateWindow();
						return true;
					}
					// In modes 1, 6 and 7, keys -86 and -91 to -95 commit and predict when code is
					// buffered, and only commit their label when it is empty.
					int mode = mInputModeSwitcher.getInputMode();
					if (mode == 1 || mode == 7 || mode == 6) {
						if (keyCode == -86 || keyCode == -91 || keyCode == -92
								|| keyCode == -93 || keyCode == -94
								|| keyCode == -95) {
							if (myPinyinDecode.sb.toString().length() > 0) {
								if (softKey.getKeyLabel() != null) {
									commitResultText(softKey.getKeyLabel());
									mInputModeSwitcher.saveInputMode(1);
									mSkbContainer.updateInputMode(true);
									mLabel = softKey.getKeyLabel();
									setCandidates(6, myPinyinDecode, true,
											true, softKey.getKeyLabel(), true,
											true);
									dismissCandidateWindow();
								}
							} else {
								commitResultText(softKey.getKeyLabel());
							}
							return true;
						} else if (myPinyinDecode.sb.length() == 0) {
							if (softKey.getKeyLabel() != null) {
								if ( mSkv.getInputStatus()){
									showAbout();
								}else{
								commitResultText(softKey.getKeyLabel());
								mLabel = softKey.getKeyLabel();	
								setCandidates(6, myPinyinDecode, true, true,
										softKey.getKeyLabel(), true, true);
								dismissCandidateWindow();
								}
							} else if (mLabel != null) {
								mInputModeSwitcher.saveInputMode(4);
								mSkbContainer.updateInputMode(false);
								setCandidates(6, myPinyinDecode, true, true,
										mLabel, true, false);
							}
							return true;
						} else if (keyCode == -8) {
							if (mInputabc.processUserKey(keyCode)) {
								mSkbContainer.updateInputMode(false);
								return true;
							} else {
								return false;
							}
						}
						// Any other key in these modes commits its label, returns to mode 1 and
						// loads predictions without updating the container.
						commitResultText(softKey.getKeyLabel());
						mLabel = softKey.getKeyLabel();
						mInputModeSwitcher.saveInputMode(1);
						mSkbContainer.updateInputMode(true);
						setCandidates(6, myPinyinDecode, true, true, mLabel,
								false, true);
						dismissCandidateWindow();
						return true;
					} else {
						// In other modes, remaining keys are handled only if Inputabc accepts
						// them.
						if (mInputabc.processUserKey(keyCode)) {
							mSkbContainer.updateInputMode(false);
							return true;
						}

						else
							return false;
					}

				}
			} else {
				// Without an Inputabc, keys -96 to -100 commit only while code is buffered. -90
				// maps the buffer and appends "u", or opens the help dialog when empty. -4 turns
				// caps on rather than toggling it.
				if (keyCode == -99 || keyCode == -100 || keyCode == -98
						|| keyCode == -97 || keyCode == -96) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						if (softKey.getKeyLabel() != null) {
							commitResultText(softKey.getKeyLabel());
							mInputModeSwitcher.saveInputMode(1);
							mSkbContainer.updateInputMode(true);
							mLabel = softKey.getKeyLabel();
							setCandidates(6, myPinyinDecode, true, true,
									softKey.getKeyLabel(), true, true);
							dismissCandidateWindow();
						}
					}
					return true;

				} else if (keyCode == -90) {
					if (myPinyinDecode.sb.toString().length() > 0) {
						String temp = myPinyinDecode.sb.toString();  
						String str="";  
						for(int i=0;i<temp.length();i++){  
							String compStr = temp.substring(i, i + 1);
							String t_str = getKeyLetter(compStr);
							str = str+t_str;
						} 
						myPinyinDecode.sb = new StringBuffer();
						myPinyinDecode.sb.append(str.toCharArray());
						appendKeyChar(KeyEvent.KEYCODE_U);
					} else {
						showAbout();
					}
					return true;
				} else if (keyCode == -6) {
					commitResultText("@");
					return true;
				} else if (keyCode == -7) {
					commitResultText("#");
					return true;
				} else if (keyCode == -4) {
					mCapsLock = true;
					return true;
				} else if (keyCode == -8 || keyCode == -19) {
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

  private void payLayout(){
	Intent intent = new Intent();   
    intent.setClass(PinyinIME.this, PayDemoActivity.class);   
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the service rather
    // than from an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);  
  }
  
  private boolean payCheck(){
   	// The flag is read fresh from PAY_STATUS on every call, defaults to false, and is cached in
   	// the static IsPay.
   	SharedPreferences settings = getSharedPreferences(PAY_STATUS, 0);
		IsPay = settings.getBoolean("IsPay", false);
		return IsPay;
  }
  
	private boolean recommitWord() {
		// The buffer must not be empty, or substring(-1) throws. It applies only to codes of five
		// or more characters ending in a lowercase ASCII letter.
		String inputStr = myPinyinDecode.sb.toString();
		String inputCstr = inputStr.substring(inputStr.length()-1);
		String regex = "[a-z]";
		boolean intestLong = inputCstr.matches(regex);
		if (inputStr.length() >= 5 && intestLong) {
			IsMemory = true;
			// The buffer is cut to its head and the remainder saved. Example: "abcdef" gives
			// A="ab" and B="cdef" (plus C="abc" and D="def" for six characters), and "ab" stays
			// buffered in mode 3. Seven characters keep three. Eight or more only set IsMemory and
			// return true.
			if (inputStr.length() == 5) {
				inputAStr = inputStr.substring(0, 2);
				inputBStr = inputStr.substring(2);

				mInputModeSwitcher.saveInputMode(3);
				mSkbContainer.updateInputMode(false);
				myPinyinDecode.sb = new StringBuffer();
				myPinyinDecode.sb.append(inputAStr.toCharArray());
				updateComposingText(true);
			}
			if (inputStr.length() == 6) {
				inputAStr = inputStr.substring(0, 2);
				inputBStr = inputStr.substring(2);
				inputCStr = inputStr.substring(0, 3);
				inputDStr = inputStr.substring(3);
				mInputModeSwitcher.saveInputMode(3);
				mSkbContainer.updateInputMode(false);
				IsFive = true;
				myPinyinDecode.sb = new StringBuffer();
				myPinyinDecode.sb.append(inputAStr.toCharArray());
				updateComposingText(true);
			}
			if (inputStr.length() == 7) {
				inputAStr = inputStr.substring(0, 3);
				inputBStr = inputStr.substring(3);
				mInputModeSwitcher.saveInputMode(3);
				mSkbContainer.updateInputMode(false);
				myPinyinDecode.sb = new StringBuffer();
				myPinyinDecode.sb.append(inputAStr.toCharArray());
				updateComposingText(true);
			}
			return true;
		} else {
			return false;
		}
	}
	private String getKeyLetter(String compStr){
		// Maps one character back to a letter. Every letter maps to itself. Digits 1–9 and 0 map
		// to s, d, f, g, h, j, k, l, q and w. The symbols appended by the letter shortcuts map
		// back to their keys. Anything else gives an empty string, so it disappears from the
		// rebuilt buffer. Example: "2a？" becomes "dax".
		String  t_str = "";  
				if (compStr.equals("9")) {
				t_str = "q";
			} else if (compStr.equals("q")) {
				t_str = "q";
			} else if (compStr.equals("w")) {
				t_str = "w";
			} else if (compStr.equals("0")) {
				t_str = "w";
			} else if (compStr.equals("i")) {
				t_str = "i";
			} else if (compStr.equals("r")) {
				t_str = "r";
			} else if (compStr.equals("“")) {
				t_str = "r";
			} else if (compStr.equals("e")) {
				t_str = "e";
			} else if (compStr.equals("a")) {
				t_str = "a";
			} else if (compStr.equals("v")) {
				t_str = "v";
			} else if (compStr.equals("b")) {
				t_str = "b";
			} else if (compStr.equals("o")) {
				t_str = "o";
			} else if (compStr.equals("”")) {
				t_str = "t";
			} else if (compStr.equals("t")) {
				t_str = "t";
			} else if (compStr.equals(".")) {
				t_str = "n";
			} else if (compStr.equals("y")) {
				t_str = "y";
			} else if (compStr.equals("%")) {
				t_str = "p";
			} else if (compStr.equals("p")) {
				t_str = "p";
			} else if (compStr.equals("u")) {
				t_str = "u";
			} else if (compStr.equals("1")) {
				t_str = "s";
			} else if (compStr.equals("s")) {
				t_str = "s";
			} else if (compStr.equals("2")) {
				t_str = "d";
			} else if (compStr.equals("d")) {
				t_str = "d";
			} else if (compStr.equals("3")) {
				t_str = "f";
			} else if (compStr.equals("f")) {
				t_str = "f";
			} else if (compStr.equals("4")) {
				t_str = "g";
			} else if (compStr.equals("g")) {
				t_str = "g";
			} else if (compStr.equals("5")) {
				t_str = "h";
			} else if (compStr.equals("h")) {
				t_str = "h";
			} else if (compStr.equals("j")) {
				t_str = "j";
			} else if (compStr.equals("6")) {
				t_str = "j";
			} else if (compStr.equals("7")) {
				t_str = "k";
			} else if (compStr.equals("k")) {
				t_str = "k";
			} else if (compStr.equals("8")) {
				t_str = "l";
			} else if (compStr.equals("l")) {
				t_str = "l";
			} else if (compStr.equals("！")) {
				t_str = "z";
			} else if (compStr.equals("z")) {
				t_str = "z";
			} else if (compStr.equals("？")) {
				t_str = "x";
			} else if (compStr.equals("x")) {
				t_str = "x";
			} else if (compStr.equals("：")) {
				t_str = "c";
			} else if (compStr.equals("c")) {
				t_str = "c";
			} else if (compStr.equals("、")) {
				t_str = "b";
			} else if (compStr.equals("b")) {
				t_str = "b";
			} else if (compStr.equals(".")) {
				t_str = "n";
			} else if (compStr.equals("n")) {
				t_str = "n";
			} else if (compStr.equals("m")) {
				t_str = "m";
			} else if (compStr.equals("/")) {
				t_str = "m";
			} else {
				t_str = "";
			}
		return t_str;
	}
	private void showAbout() {

		// Builds the help dialog with only a cancel button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setTitle("角码使用说明");
		builder.setMessage(R.string.about_notice1);


		mOptionsDialog = builder.create();
		Window window = mOptionsDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A service has no activity window, so the dialog is attached to the keyboard's window
		// token as an attached-dialog type. mSkbContainer must be on screen for this to work.
		lp.token = mSkbContainer.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mOptionsDialog.show();
		// Sized to Environment's screen dimensions once it has been shown.
		mOptionsDialog.getWindow().setLayout(
				mEnvironment.getScreenWidth(), mEnvironment.getScreenHeight());
	}

	private void Compress() {
		// Opens the CustomDialog activity in a new task. responseSoftKeyEvent calls this in place
		// of typing once the commit limit is passed.
		Context mContext = getApplicationContext();
		final Intent intent = new Intent(mContext,CustomDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private void showCandidateWindow(boolean showComposingField) {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "Candidates window is shown. Parent = "
					+ mCandidatesContainer);
		}

		if (null != mSkbContainer) {
			// The keyboard relayout is requested before the popup is positioned against the
			// candidates container.
			mSkbContainer.requestLayout();
		}

		// Without a container this returns to idle. resetCandidateWindow does nothing without a
		// container, so the two do not recurse.
		if (null == mCandidatesContainer) {
			resetToIdleState(false);
		} else {
			updateComposingText(showComposingField);
			mFloatingWindowTimer.postShowFloatingWindow();
		}
	}

	private void dismissCandidateWindow() {
		if (null != mCandidatesContainer) {
			try {
				// Dismissal errors are logged and ignored so the cleanup below still runs.
				mFloatingWindowTimer.cancelShowing();
				mFloatingWindow.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "Fail to show the PopupWindow.");
			}
			// The buffer is emptied, and the candidates area hidden, only while the keyboard is on
			// screen.
			if (mSkbContainer != null && mSkbContainer.isShown()) {
				if (myPinyinDecode.sb.length() > 0)
					myPinyinDecode.sb.delete(0,
							myPinyinDecode.sb.length());
				setCandidatesViewShown(false);
			}
		}
	}

	/**
	 * Hides the popup and takes the keyboard out of candidate mode. If the candidates container is
	 * still visible, the popup is shown again with refreshed composing text.
	 */
	private void resetCandidateWindow() {
		if (null != mCandidatesContainer) {
			try {
				mFloatingWindowTimer.cancelShowing();
				mFloatingWindow.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "Fail to show the PopupWindow.");
			}

			if (null != mSkbContainer && mSkbContainer.isShown()) {
				mSkbContainer.toggleCandidateMode(false);
			}

			if (null != mCandidatesContainer && mCandidatesContainer.isShown()) {
				showCandidateWindow(false);
			}
		}
	}

	private void updateIcon(int iconId) {
		// Called with the value requestInputWithSkb returns. Zero or a negative value hides the
		// status icon.
		if (iconId > 0) {
			showStatusIcon(iconId);
		} else {
			hideStatusIcon();
		}
	}

	@Override
	public View onCreateInputView() {
		// Under the same date test that onCreate warns about, no keyboard view is created and
		// mSkbContainer stays null.
		boolean dateAfter = Settings.isDateAfterOrEqual();
		if (dateAfter) {
			return null;
		}

		mSkbContainer = (SkbContainer) getLayoutInflater().inflate(
				R.layout.skb_container, null);
		// Initialize skb container.
		mSkbContainer.setService(this);
		// The keyboard gets the detector whose listener recognizes swipes without acting on them.
		mSkbContainer.setInputModeSwitcher(mInputModeSwitcher);
		mSkbContainer.setGestureDetector(mGestureDetectorSkb);
		super.onCreateInputView();
		return mSkbContainer;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		exitIME();

		// Every new input field starts with the popup hidden and the candidates dismissed.
		if ((null != mFloatingWindow) && (mFloatingWindow.isShowing())) {
			mFloatingWindowTimer.cancelShowing();
			mFloatingWindow.dismiss();
		}

		dismissCandidateWindow();
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		exitIME();

		// The switcher first picks a layout from the editor's attributes. The saved last mode then
		// overrides it, and 0 is treated as mode 1.
		int skbLayout = mInputModeSwitcher.requestInputWithSkb(attribute);
		updateIcon(skbLayout);

		int mode = Settings.getLastMode();
		if (mode == 0) {

			mode = 1;
		}
		mInputModeSwitcher.saveInputMode(mode);
		mSkbContainer.updateInputMode(false);

		mSymbolsShowing = false;
		dismissCandidateWindow();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "onFinishInputView.");
		}
		// Assumes onCreateCandidatesView has already created the popup.
		mFloatingWindow.dismiss();
		super.onFinishInputView(finishingInput);
	}

	@Override
	public void onFinishInput() {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "onFinishInput.");
		}
		super.onFinishInput();
		if (null == mSkbContainer)
			return;
	}

	@Override
	public void onFinishCandidatesView(boolean finishingInput) {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "onFinishCandidateView.");
		}
		// Closing the candidates area always returns the IME to idle.
		resetToIdleState(false);
		super.onFinishCandidatesView(finishingInput);
	}

	@Override
	public void requestHideSelf(int flags) {
		if (mEnvironment.needDebug()) {
			Log.d(TAG, "DimissSoftInput.");
		}

		// Candidates and keyboard popups are closed before the base class hides the window.
		dismissCandidateWindow();

		if (null != mSkbContainer && mSkbContainer.isShown()) {
			mSkbContainer.dismissPopups();
		}

		super.requestHideSelf(flags);
	}


	/**
	 * Used to show the pupup window.
	 */
	private class PopupTimer extends Handler implements Runnable {
		/**
		 * Reused buffer for the candidates container's window coordinates.
		 */
		private int[] mParentLocation = new int[2];

		void postShowFloatingWindow() {
			// The popup is sized from the floating container's measured size before run is posted.
			// Placement therefore happens later on this handler's thread.
			mFloatingContainer.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mFloatingWindow.setWidth(mFloatingContainer.getMeasuredWidth());
			mFloatingWindow.setHeight(mFloatingContainer.getMeasuredHeight());
			post(this);
		}

		/**
		 * Dismisses a visible popup and drops any run still queued, so a cancelled show cannot
		 * appear afterwards.
		 */
		void cancelShowing() {
			if (mFloatingWindow.isShowing()) {
				mFloatingWindow.dismiss();
			}
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// Places the popup so its bottom edge touches the top of the candidates container.
			// Example: a container at y=800 with a 60-high popup puts it at y=740. A popup already
			// showing is moved and resized in place.
			mCandidatesContainer.getLocationInWindow(mParentLocation);

			if (!mFloatingWindow.isShowing()) {
				mFloatingWindow.showAtLocation(mCandidatesContainer,
						Gravity.LEFT | Gravity.TOP, mParentLocation[0],
						mParentLocation[1] - mFloatingWindow.getHeight());
			} else {
				mFloatingWindow.update(mParentLocation[0], mParentLocation[1]
						- mFloatingWindow.getHeight(),
						mFloatingWindow.getWidth(), mFloatingWindow.getHeight());
			}
		}
	} 

}
