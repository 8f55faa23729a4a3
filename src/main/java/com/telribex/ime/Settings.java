/*
 * Caches input-method preferences in static fields. The first getInstance call loads them from the
 * given SharedPreferences, falling back to defaults. The static setters change only these
 * in-memory copies, and writeBack copies them into the preferences with a synchronous commit.
 * getInstance and releaseInstance keep a reference count; when it reaches zero the instance is
 * dropped, so the next getInstance reloads from preferences. Because the fields are static,
 * getters and setters work without a live instance, but writeBack needs mSharedPref from an
 * earlier construction.
 */
package com.telribex.ime;

import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Settings {

    private static final String ANDPY_CONFS_SHOWALPHABET_KEY = "Showalphabet";
    private static final String ANDPY_CONFS_VIBRATE_KEY = "Vibrate";
    private static final String ANDPY_CONFS_KEYSOUND_KEY = "Sound";
    private static final String ANDPY_CONFS_PREDICTION_KEY = "Prediction";
    private static final String ANDPY_CONFS_BALLOON_KEY = "Balloon";
    private static final String ANDPY_CONFS_CODEPROMPT_KEY = "Codeprompt";
    private static final String ANDPY_CONFS_HBCODE_KEY = "HbCode";

    /**
     * Read with default 1 in initConfs; the field's initial 0 is seen only before any instance has
     * been built.
     */
    private static final String SETTINGS_LAST_MODE_KEY = "M";
    private static int mLastMode = 0;


    private static boolean mVibrate;

    private static boolean mKeySound;

    private static boolean mPrediction;

    private static boolean mBalloon;

    private static boolean mCodeprompt;

    private static boolean mShowalphabet;

    private static String mHbCode;

    private static Settings mInstance = null;
    /**
     * Counts getInstance calls not yet matched by releaseInstance.
     */
    private static int mRefCount = 0;
    private static SharedPreferences mSharedPref = null;

    protected Settings(SharedPreferences pref) {
        mSharedPref = pref;
        initConfs();
    }

    /**
     * Only the call that finds no instance uses pref to load settings. Later calls return the same
     * instance and just increment the count, so a different pref passed then is not used (the
     * assert checks this only when assertions are enabled).
     */
    public static Settings getInstance(SharedPreferences pref) {
        if (null == mInstance) {
            mInstance = new Settings(pref);
        }

        assert(pref == mSharedPref);
        mRefCount++;
        return mInstance;
    }

    public static void writeBack() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(ANDPY_CONFS_VIBRATE_KEY, mVibrate);
        editor.putBoolean(ANDPY_CONFS_KEYSOUND_KEY, mKeySound);
        editor.putBoolean(ANDPY_CONFS_PREDICTION_KEY, mPrediction);
        editor.putBoolean(ANDPY_CONFS_BALLOON_KEY, mBalloon);
        editor.putBoolean(ANDPY_CONFS_CODEPROMPT_KEY, mCodeprompt);
        editor.putString(ANDPY_CONFS_HBCODE_KEY, mHbCode);
        editor.putBoolean(ANDPY_CONFS_SHOWALPHABET_KEY, mShowalphabet);
        editor.commit();
    };

    /**
     * Each getInstance should be paired with one call here. At zero the instance reference is
     * cleared, but the static values and mSharedPref keep their contents.
     */
    public static void releaseInstance() {
        mRefCount--;
        if (0 == mRefCount) {
            mInstance = null;
        }
    }

    /**
     * Defaults for missing keys: key sound, vibrate, balloon and code prompt on; prediction and
     * alphabet display off; HbCode "1"; last mode 1.
     */
    private void initConfs() {
        mKeySound = mSharedPref.getBoolean(ANDPY_CONFS_KEYSOUND_KEY, true);
        mVibrate = mSharedPref.getBoolean(ANDPY_CONFS_VIBRATE_KEY, true);
        mPrediction = mSharedPref.getBoolean(ANDPY_CONFS_PREDICTION_KEY, false);
        mBalloon = mSharedPref.getBoolean(ANDPY_CONFS_BALLOON_KEY, true);
        mCodeprompt = mSharedPref.getBoolean(ANDPY_CONFS_CODEPROMPT_KEY, true);
        mShowalphabet = mSharedPref.getBoolean(ANDPY_CONFS_SHOWALPHABET_KEY, false);
        mHbCode = mSharedPref.getString(ANDPY_CONFS_HBCODE_KEY, "1");
        mLastMode = mSharedPref.getInt(SETTINGS_LAST_MODE_KEY, 1);

    }


    public static boolean getKeySound() {
        return mKeySound;
    }

    /**
     * The comparison only skips a same-value assignment; no listener or save follows, so a change
     * reaches preferences only through writeBack.
     */
    public static void setKeySound(boolean v) {
        if (mKeySound != v) {
            mKeySound = v;
        }
    }

    public static boolean getVibrate() {
        return mVibrate;
    }

    public static void setVibrate(boolean v) {
        if (mVibrate != v) {
            mVibrate = v;
        }
    }

    public static boolean getBalloon() {
        return mBalloon;
    }

    public static void setBalloon(boolean v) {
        if (mBalloon != v) {
            mBalloon = v;
        }
    }



    public static boolean getPrediction() {
        return mPrediction;
    }

    public static void setPrediction(boolean v) {
        if (mPrediction != v) {
            mPrediction = v;
        }
    }

    public static boolean getCodeprompt(){
        return mCodeprompt;
    }

    public static void setCodeprompt(boolean v) {
        if (mCodeprompt != v) {
            mCodeprompt = v;
        }
    }

    public static boolean getShowalphabet(){
        return mShowalphabet;
    }

    public static void setShowalphabet(boolean v) {
        if (mShowalphabet != v) {
            mShowalphabet = v;
        }
    }

    public static String getHbCode(){
        return mHbCode;
    }

    public static void setHbCode(String str) {
        if (mHbCode != str) {
            mHbCode = str;
        }
    }

    public static int getLastMode() {
        return mLastMode;
    }

    public static void setLastMode(int v) {
        if (mLastMode != v) {
            mLastMode = v;
        }
    }

    // The comparison results are not used; this always returns false.
    public static boolean isDateAfterOrEqual(){
        String date2="2014-06-30";
        try{
            DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
            Date nowDate=new Date();
            // Both dates go through format then parse, so the time of day is dropped and only
            // calendar days are compared.
            if(!df.parse(df.format(nowDate)).equals(df.parse(date2))){
                df.parse(df.format(nowDate)).after(df.parse(date2));
            }
        }catch(ParseException e){
            // Parse failures go to standard output instead of the Android log.
            System.out.print("[SYS] "+e.getMessage());
        }
        return false;
    }
}
