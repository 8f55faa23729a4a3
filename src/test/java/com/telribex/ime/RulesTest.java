/*
 * Plain checks that need no host, on PinyinDecode's radical lookup, InputModeSwitcher's layout
 * table and PinyinIME.maxLen.
 */
package com.telribex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that typing rests on: the radical table, the layouts of the modes, a candidate page's widest entry. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void everyRadicalLabelLeadsBackToItsKey() {
		for (Map.Entry<String, String> entry : PinyinDecode.bushouMap.entrySet()) {
			assertEquals(entry.getKey(), PinyinDecode.getInputKey(PinyinDecode.getBushouText(entry.getKey())));
		}
		// A key missing from the table is shown as itself but maps back to no key.
		assertEquals("z", PinyinDecode.getBushouText("z"));
		assertNull(PinyinDecode.getInputKey("z"));
		assertNull(PinyinDecode.getInputKey(null));
	}

	@Test
	public void eachModeHasItsLayoutAndBackReturnsToTheModeReplaced() {
		InputModeSwitcher switcher = new InputModeSwitcher(null);
		int[][] layouts = {{1, R.xml.skb_qwerty}, {13, R.xml.skb_qwerty}, {10, R.xml.skb_symbol},
				{11, R.xml.skb_number}, {12, R.xml.skb_normal}, {2, R.xml.skb_normal}, {99, R.xml.skb_qwerty}};
		for (int[] modeAndLayout : layouts) {
			switcher.saveInputMode(modeAndLayout[0]);
			assertEquals(modeAndLayout[1], switcher.getSkbLayout());
		}
		switcher.saveInputMode(10);
		// The repeated save is ignored, so going back returns to 99, the mode before the first
		// save of 10.
		switcher.saveInputMode(10);
		switcher.requestBackToPreviousSkb();
		assertEquals(99, switcher.getInputMode());
	}

	@Test
	public void theWidestEntryIsTakenFromTheFirstPageOnly() {
		PinyinIME ime = new PinyinIME();
		// With a page size of 2 only the first two entries count, so the three-character entry is
		// skipped and the widest is 2.
		assertEquals(2, ime.maxLen(Arrays.asList("口", "口才", "口香糖"), 2, 0));
		assertEquals(3, ime.maxLen(Arrays.asList("口", "口香糖"), 15, 0));
		// An empty list gives 0.
		assertEquals(0, ime.maxLen(Arrays.asList(), 15, 0));
	}
}
