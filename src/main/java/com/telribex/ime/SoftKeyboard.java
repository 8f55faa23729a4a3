/*
 * Parses the layout once, in the constructor, with an XmlPullParser. Each row tag opens a new row,
 * and each key tag adds a SoftKey to the latest row. Lookups then walk the rows in order, and
 * findKeyByKeyCode returns the first match or null.
 */
package com.telribex.ime;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The keys of one keyboard layout in rows, read from its res/xml file:
 * {@code <keyboard><row><key code="29" label="a" pick="true"/>...</row>...</keyboard>}.
 */
public class SoftKeyboard {
	final List<List<SoftKey>> mRows = new ArrayList<List<SoftKey>>();

	public SoftKeyboard(Context context, int xmlId) {
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			// While row is null, key tags are skipped, so keys before the first row tag are
			// dropped.
			List<SoftKey> row = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("row".equals(parser.getName())) {
					row = new ArrayList<SoftKey>();
					mRows.add(row);
				} else if ("key".equals(parser.getName()) && row != null) {
					// Missing attributes give code 0, a null label and no pick flag.
					row.add(new SoftKey(parser.getAttributeIntValue(null, "code", 0),
							parser.getAttributeValue(null, "label"),
							parser.getAttributeBooleanValue(null, "pick", false)));
				}
			}
		} catch (Exception e) {
			// Any parse failure becomes an unchecked exception naming the layout id; the finally
			// block still closes the parser.
			throw new IllegalStateException("Bad keyboard layout " + xmlId, e);
		} finally {
			parser.close();
		}
	}

	public SoftKey findKeyByKeyCode(int keyCode) {
		for (List<SoftKey> row : mRows) {
			for (SoftKey key : row) {
				if (key.getKeyCode() == keyCode) {
					return key;
				}
			}
		}
		return null;
	}

	public SoftKey getKey(int row, int col) {
		return mRows.get(row).get(col);
	}
}
