/*
 * Holds a static table from single-letter keys (lowercase a to p, uppercase A to Q) to display
 * strings, with lookups in both directions, and declares native methods whose library the static
 * initializer tries to load. Instances carry public buffers, flags and an input-code string that
 * callers set and read around the native calls; none of the Java code here touches them.
 */
package com.telribex.ime;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PinyinDecode {

    public static Map<String, String> bushouMap = new HashMap<String, String>();// 部首候选

    static {

        bushouMap.put("a", "春头");
        bushouMap.put("A", "青头");
        bushouMap.put("b", "艹");
        bushouMap.put("B", "十");
        bushouMap.put("c", "厂");
        bushouMap.put("C", "大");
        bushouMap.put("d", "车");
        bushouMap.put("D", "比");
        bushouMap.put("e", "止");
        bushouMap.put("E", "虍");
        bushouMap.put("f", "口");
        bushouMap.put("F", "日");
        bushouMap.put("g", "禾");
        bushouMap.put("G", "竹头");
        bushouMap.put("h", "亻");
        bushouMap.put("H", "白");
        bushouMap.put("i", "八");
        bushouMap.put("I", "人");
        bushouMap.put("j", "勹");
        bushouMap.put("J", "刀头");
        bushouMap.put("k", "广");
        bushouMap.put("K", "疒");
        bushouMap.put("l", "宀");
        bushouMap.put("L", "穴");
        bushouMap.put("m", "冖");
        bushouMap.put("M", "户");
        bushouMap.put("n", "尸");
        bushouMap.put("N", "彐");
        bushouMap.put("o", "力");
        bushouMap.put("O", "女");
        bushouMap.put("p", "勇头");
        bushouMap.put("P", "厶");
        bushouMap.put("Q", "其余");

        // If loading fails, only an error is logged, so the class still initializes, but any later
        // call to one of the native methods would throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("JMIME");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("PinyinDecoder",
                    "WARNING: Could not load JMIME natives");
        }
    }

    /**
     * Falls back to the key itself when it has no entry, so "b" yields its mapped text while "z"
     * yields "z"; a null key comes back as null.
     */
    public static String getBushouText(String key) {
        String text = bushouMap.get(key);
        if (text == null) {
            text = key;
        }
        return text;
    }

    /**
     * Linear scan over all entries that returns the first key whose value equals shouText, or null
     * when none does. The values put in the static block are all distinct, so iteration order does
     * not change the result, and getInputKey(getBushouText(k)) returns k for each mapped key.
     */
    public static String getInputKey(String shouText) {
        String key = null;
        Iterator<Map.Entry<String, String>> iterator = bushouMap.entrySet().iterator(); // 获得map的Iterator
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            Object value = entry.getValue();
            if (value != null && value.equals(shouText)) {
                key = entry.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Public per-instance state that callers share with each other; this class only declares it.
     */
    public StringBuffer sb = new StringBuffer();
    public StringBuffer sbshow = new StringBuffer();
    public int flagmomi = 0;
    public boolean IsLongWord = false;
    public boolean IsBsLongWord = false;

    public String inputCode = "";

    public native int GetLLen();

    public native char[] GetLResult();

    public native char[] GetLBushou();

    public native void GetLargeEnL(char[] str, int flagerase, int flaglib,
            int show, int flagword);

    public native char[] GetLPianpang();

    public native void GetAssociate(char[] str, int flaglib);


}
