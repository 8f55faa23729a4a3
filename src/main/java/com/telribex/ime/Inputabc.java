/*
 * Builds and pages candidate lists for soft-keyboard keys. loadCandidates and getHomophone ask a
 * PinyinDecode for results, split its result buffer into resultList and collect the keys that will
 * show them into mNavigatorKeys. showPage then writes one page of resultList, plus resultList1,
 * into key labels and colors. Page state (mPageSize, mPageNum, mCurrPage) is shared by these
 * methods, and processUserKey moves between pages. The decoder's code buffer sb and its IsLongWord
 * and IsBsLongWord flags are read and changed here, so repeated calls with the same code can
 * alternate between two lookups.
 */
package com.telribex.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Inputabc extends RelativeLayout {
	/**
	 * Used for user in functional key top panel.
	 */
	List mAlphaLabels;

	/**
	 * Used for user in functional key top panel.
	 */
	List mEnglishLabels;

	/**
	 * Used for user in functional key top panel.
	 */
	List mChineseLabels;

	/**
	 * Used for user in functional key top panel.
	 */
	List mEmotionLabels;

	/**
	 * Used for user to input digital.
	 */
	List mDigiLabels;
	
	/**
	 * key code used on key
	 */
	List mLabelKeys;
	
	String mLabel;

	/**
	 * The candidates array which is shown currently.
	 */
	List mCurrentShowing;

	/**
	 * The navigator keys, used to show some functional soft keys.
	 */
	List<SoftKey> mNavigatorKeys = new ArrayList<SoftKey>();
	
	/**
	 * Second row of keys; showPage fills it from resultList1, or from resultList when
	 * mNavigatorKeys is empty.
	 */
	List<SoftKey> mNavigatorKeys1 = new ArrayList<SoftKey>();

	/**
	 * The soft key used for user to switch to the next page.
	 */
	private SoftKey mNextPageKey;

	/**
	 * The soft key used for user to switch to the last page.
	 */
	private SoftKey mLastPageKey;

	/**
	 * The current active soft key form the functional key panel.
	 */
	int mActiveKey;

	/**
	 * The number of pages.
	 */
	int mPageNum = 10;

	/**
	 * The size of a page.
	 */
	public int mPageSize=6;

	/**
	 * The current page number which is shown currently.
	 */
	int mCurrPage;

	/**
	 * Counts how many times loadCandidates called GetLargeEnL with 1 as its last argument.
	 */
	int mFlag = 0;

	public Inputabc(Context context, AttributeSet attrs) {
		super(context, attrs);

		mNavigatorKeys = new ArrayList<SoftKey>();
		// The constructor overrides the field defaults, so a fresh view pages 15 results at a
		// time.
		mPageSize = 15;
		mPageNum = 10;
		mCurrPage = 0;
		mActiveKey = 0;
	}

	 /**
	  * Refills resultList from the decoder and picks the keys that will show it; labels are not
	  * written here but by showPage. Prediction mode reads associations of preEdit in pages of 5.
	  * Otherwise the decoder's code buffer sb is looked up, and short results for codes of length
	  * 5, 7 or 9 trigger a second lookup.
	  */
	 public void loadCandidates(PinyinDecode decode, SoftKeyboard softKeyboard, boolean isPredict, String preEdit) {
		 myPinyinDecode = decode;
		 	this.mSoftKeyboard = softKeyboard;
			String str0 = "";
	
			resultList.clear();
			resultList1.clear();
			boolean allWithinTwoChars = false;
	
			if (isPredict) {// 联想词
				mPageSize = 5;
				myPinyinDecode.GetAssociate(preEdit.toCharArray(),preEdit.length());// 联想词
	
			} else {
				// The last GetLargeEnL argument becomes 1 only on some pages: 2, 4, 6... at 6 per
				// page, 3, 6, 9... at 4 per page and 12, 24... at 1 per page; for example page 4
				// at size 4 gives 4 % 3 = 1, so 0 is passed.
				if (mPageSize == 6) {
					if (mCurrPage > 1 && mCurrPage % 2 == 0) {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 1);
						mFlag++;
					} else {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 0);
					}
				} else if (mPageSize == 4) {
					if (mCurrPage > 1 && mCurrPage % 3 == 0) {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 1);
						mFlag++;
					} else {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 0);
					}
				} else if (mPageSize == 1) {
					if (mCurrPage > 1 && mCurrPage % 12 == 0) {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 1);
						mFlag++;
					} else {
						myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 0);
					}
				} else {// 词组
					myPinyinDecode.GetLargeEnL(myPinyinDecode.sb.toString().toCharArray(), myPinyinDecode.sb.length(), 0, 0, 0);
					// GetLBushou is called only for other page sizes, including the default 15.
					myPinyinDecode.GetLBushou();
					
				}
			}
	
			tempList.clear();
			myPinyinDecode.GetLLen();
			// Entries end at the separator value 44 (the comma code), or 32 (the space code) in
			// prediction mode, and a 0 ends the buffer; an entry is stored only when its separator
			// is reached, so text after the last separator is dropped.
			for (int i = 0; i < myPinyinDecode.GetLResult().length; i++) {
				int b = 0;
				if (isPredict) {
					b = 32;
				} else {
					b = 44;
				}
				if (myPinyinDecode.GetLResult()[i] != b) {// 以逗号分格
					if(myPinyinDecode.GetLResult()[i]==0){
						break;
					}
					str0 += myPinyinDecode.GetLResult()[i];
	
				} else {
	
					// In prediction mode entries longer than 2 characters are skipped, e.g. of
					// 'ab' and 'abc' only 'ab' is kept.
					if (!isPredict || str0.length() <= 2) {
						tempList.add(str0);
	
					}
					str0 = "";
				}
			}
			resultList.addAll(tempList);
			tempList.clear();
			str0 = "";
			
			
			
			// The follow-up lookups below run only when every entry has at most 2 characters,
			// which also holds for an empty list.
			allWithinTwoChars = isAllWithinTwoChars(resultList);
			
		
				// A set long-word flag is cleared for code lengths 6, 8 and 10 or more.
				if (allWithinTwoChars && myPinyinDecode.sb.length() > 5&& myPinyinDecode.sb.length() != 7&& myPinyinDecode.sb.length() != 9 && myPinyinDecode.IsLongWord) {
					myPinyinDecode.IsLongWord = false;
				}
				// For a 5-character code such as 'abcde' the lookups alternate: first 'ab?' is
				// queried and IsLongWord set, then the next call queries 'cde?', drops the earlier
				// results and clears the flag; with IsBsLongWord set, the first two characters
				// plus inputCode are queried instead.
				if (allWithinTwoChars && myPinyinDecode.sb.length() == 5) {
					String tempStr = "";
					if (myPinyinDecode.IsLongWord) {
						if (myPinyinDecode.IsBsLongWord) {
							tempStr = myPinyinDecode.sb.toString().substring(0, 2)+ myPinyinDecode.inputCode;
							myPinyinDecode.IsBsLongWord = false;
							resultList.clear();
						} else {
							tempStr = myPinyinDecode.sb.toString().substring(2) + "?";
							myPinyinDecode.IsLongWord = false;
							
							resultList.clear();
						}
					} else {
						tempStr = myPinyinDecode.sb.toString().substring(0, 2) + "?";
						myPinyinDecode.IsLongWord = true;
					}
					myPinyinDecode.GetLargeEnL(tempStr.toCharArray(), tempStr.length(), 0, 0, 0);
					// Unlike the first parse, this loop is bounded by GetLLen() and does not stop
					// at a 0 value, and results are appended after any that were kept.
					for (int i = 0; i < myPinyinDecode.GetLLen(); i++) {
						int b = 0;
						if (isPredict) {
							b = 32;
						} else {
							b = 44;
						}
						if (myPinyinDecode.GetLResult()[i] != b) {// 以逗号分格
							str0 += myPinyinDecode.GetLResult()[i];
						} else {
								resultList.add(str0);
							str0 = "";
						}
					}
				}
	
				// Same alternation for 7 characters: 'abcdefg' first queries 'abcd?'; the next
				// call starts the code at the index held in preEdit, e.g. preEdit '4' gives
				// 'efg?', and keeps the earlier results because the list is not cleared there.
				if (allWithinTwoChars && myPinyinDecode.sb.length() == 7) {
					String tempStr = "";
					if (myPinyinDecode.IsLongWord) {// 长词
						if (myPinyinDecode.IsBsLongWord) {
							tempStr = myPinyinDecode.sb.toString().substring(0, 2)+ myPinyinDecode.inputCode;
							myPinyinDecode.IsBsLongWord = false;

							resultList.clear();
						} else {
							// preEdit must parse as an int no larger than the code length.
							// Otherwise Integer.valueOf or substring throws.
							tempStr = myPinyinDecode.sb.toString().substring(Integer.valueOf(preEdit)) + "?";
							myPinyinDecode.IsLongWord = false;
						}
					} else {
						tempStr = myPinyinDecode.sb.toString().substring(0, 4) + "?";
						myPinyinDecode.IsLongWord = true;
					}
	
					myPinyinDecode.GetLargeEnL(tempStr.toCharArray(), tempStr.length(), 0, 0, 0);
					for (int i = 0; i < myPinyinDecode.GetLLen(); i++) {
						int b = 0;
						if (isPredict) {
							b = 32;
						} else {
							b = 44;
						}
						if (myPinyinDecode.GetLResult()[i] != b) {// 以逗号分格
							if(myPinyinDecode.GetLResult()[i]==0){
								break;
							}
							str0 += myPinyinDecode.GetLResult()[i];
						} else {
								resultList.add(str0);
							str0 = "";
						}
					}
				}
	
				if (myPinyinDecode.sb.length() == 8) {
					myPinyinDecode.IsLongWord = false;
				}
	
				// For 9 characters resultList is first padded with empty strings up to 5 entries,
				// e.g. 3 results get 2 blanks and 5 or more get none, so looked-up entries start
				// at index 5 or later unless the IsBsLongWord branch clears the list.
				if (allWithinTwoChars && myPinyinDecode.sb.length() == 9) {
					int blankSpaceSize = 5 - resultList.size();
					for (int i = 0; i < blankSpaceSize; i++) {
						resultList.add("");
					}
					String tempStr = "";
					if (myPinyinDecode.IsLongWord) {
						if (myPinyinDecode.IsBsLongWord) {
							tempStr = myPinyinDecode.sb.toString().substring(0, 2)+ myPinyinDecode.inputCode;
							myPinyinDecode.IsBsLongWord = false;

							resultList.clear();
						} else {
							tempStr = myPinyinDecode.sb.toString().substring(Integer.valueOf(preEdit)) + "?";
							myPinyinDecode.IsLongWord = false;
						}
					} else {
						tempStr = myPinyinDecode.sb.toString().substring(0, 4) + "?";
						myPinyinDecode.IsLongWord = true;
					}
					myPinyinDecode.GetLargeEnL(tempStr.toCharArray(), tempStr.length(), 0, 0, 0);
					for (int i = 0; i < myPinyinDecode.GetLLen(); i++) {
						int b = 0;
						if (isPredict) {
							b = 32;
						} else {
							b = 44;
						}
						if (myPinyinDecode.GetLResult()[i] != b) {// 以逗号分格
							str0 += myPinyinDecode.GetLResult()[i];
	
						} else {
							// 长词时只保留以感叹号结尾的候选
							if (str0.endsWith("!") && myPinyinDecode.IsLongWord) {
								resultList.add(str0);
							}
							if (!myPinyinDecode.IsLongWord) {
								resultList.add(str0);
							}
							str0 = "";
						}
					}
				}
	 
		mNavigatorKeys.clear();
	
		// Display keys are found by consecutive codes from -100, or from -95 for a long-word
		// lookup at 10 per page, up to mPageSize keys; the first missing code ends the search, so
		// fewer keys may be collected.
		if (isPredict || !myPinyinDecode.IsLongWord) {
			int keyCode = -100;
			for (int i = 0; i < mPageSize; ++i) {
	
				SoftKey softKey = softKeyboard.findKeyByKeyCode(keyCode);
	
				if (softKey == null) {
					break;
				}
				softKey.setColor(getSoftKeyColor());// 留白
				mNavigatorKeys.add(softKey);
	
				++keyCode;
			}
		} else {
			if(mPageSize==10){
				int keyCode = -95; 
				for (int i = 0; i < mPageSize; ++i) {
					SoftKey softKey = softKeyboard.findKeyByKeyCode(keyCode);
					if (softKey == null) {
						break;
					}
					
					softKey.setColor(getSoftKeyColor());// 留白
					mNavigatorKeys.add(softKey);
					++keyCode;
				}
			}else{
				int keyCode = -100;
				for (int i = 0; i < mPageSize; ++i) {
					SoftKey softKey = softKeyboard.findKeyByKeyCode(keyCode);
					if (softKey == null) {
						break;
					}
					softKey.setColor(getSoftKeyColor());// 留白
					mNavigatorKeys.add(softKey);
					++keyCode;
				}
			}
			
		}
	
		tempList.clear();
		invalidate();
	}
	 
	 
	 
	 /**
		 * 根据部首得到同音字
		 */
		public void getHomophone(PinyinDecode decode, SoftKeyboard softKeyboard,String keyLabel) {
			// Pages of 15; only length 1 of keyLabel is passed to GetLargeEnL.
			mPageSize = 15;
			myPinyinDecode = decode;
			this.mSoftKeyboard = softKeyboard;
			String str0 = "";
			resultList.clear();
	
			myPinyinDecode.GetLargeEnL(keyLabel.toCharArray(),1, 4, 0, 0);
	
			myPinyinDecode.GetLBushou();
	
			tempList.clear();
			for (int i = 0; i < myPinyinDecode.GetLLen(); i++) {
				int b = 44;
				if (myPinyinDecode.GetLResult()[i] != b) {// 以逗号分格
					if(myPinyinDecode.GetLResult()[i]==0){
						break;
					}
					str0 += myPinyinDecode.GetLResult()[i];
				} else {
					// Parsing stops at the first empty entry or at any entry that is a key of
					// PinyinDecode.bushouMap, so only the results before it are kept.
					if (str0.equals("") || PinyinDecode.bushouMap.get(str0) != null) {
						break;
					}
					tempList.add(str0);
					str0 = "";
				}
			}
			resultList.addAll(tempList);
			tempList.clear();
	
			mNavigatorKeys.clear();
			int keyCode = -100;
			for (int i = 0; i < mPageSize; ++i) {
				SoftKey softKey = softKeyboard.findKeyByKeyCode(keyCode);
				if (softKey == null) {
					break;
				}
				softKey.setColor(getSoftKeyColor());// 留白
				mNavigatorKeys.add(softKey);
	
				++keyCode;
			}
	
			tempList.clear();
			invalidate();
		}

	/**
	 * 留白功能
	 */
	public int getSoftKeyColor() {
		// Returns 0 unless the code buffer ends in a lowercase ASCII letter: for 'ab' the last
		// character 'b' matches and the red candidate color is used, while an empty buffer gives
		// 0.
		int color = 0;
		String s = myPinyinDecode.sb.toString().length() > 0 ? myPinyinDecode.sb.substring(myPinyinDecode.sb.toString().length() - 1)
				: "";
		String reg = "[a-z]";
		boolean isOver = s.matches(reg);
		if (isOver) {// 最后一个字为字母 可以滑动留白
			color = getResources().getColor(R.color.label_red_candidate);
		}
		return color;
	}

	public void resetShowing() {
		// A positive page size keeps the division below from failing.
		if (mPageSize > 0) {
			int totalNum = resultList.size();
			
			// Counts whole pages of resultList, e.g. 32 results at 15 per page give 2, then
			// redraws from page 0.
			mPageNum = totalNum / mPageSize;
			if (tempList.size() % mPageSize != 0) {
				mPageNum++;
			}

			showPage(0);
			invalidate();
		}
	}
	private List<String> newList = new ArrayList();
	public void showPage(int page) {
		
		// A negative page does nothing, and a page above mPageNum only redraws.
		if (page >= 0) {
		if (page <= mPageNum) {
			mCurrPage = page;
			int pageSize = mPageSize;
			// begin is the index of the page's first result, e.g. page 2 at 15 per page starts at
			// resultList index 30; slots past the end of the list get an empty label.
			int begin = mCurrPage * pageSize;
			
			if (mNavigatorKeys.size() != 0) {
				clearLabel(mNavigatorKeys);
				for (int i = 0; i < pageSize && i < mNavigatorKeys.size(); ++i) {
					SoftKey softKey = mNavigatorKeys.get(i);
					char temp = '0';
					String str = "";
					if (i + begin < resultList.size()) {
						str = resultList.get(i + begin);
						// An entry containing '!' keeps this black unless it starts with a letter,
						// since the later branch recolors only entries without '!'.
						if(str.contains("!")){
							softKey.setColor(getResources().getColor(R.color.label_color_black));
						}
						
						if(str.contains(":")){
							softKey.setColor(getResources().getColor(R.color.label_color_brown));
						}
					}
					if(str.length()>=1){
						temp = str.charAt(0);
					}
					
					// Entries starting with an ASCII letter are shown through getBushouText in
					// red. The first slot of page 0 at 15 per page is black, and ":" entries end
					// up brown because that color is set last.
					if ((('a' <= temp && temp <= 'z') || ('A' <= temp && temp <= 'Z'))) {
							
							str = PinyinDecode.getBushouText(str);
							softKey.setColor(getResources().getColor(R.color.label_red_candidate));
							
					} else if (i == 0 && pageSize==15&&mCurrPage==0) {
						
						softKey.setColor(getResources().getColor(R.color.label_color_black));
					} else if (!str.contains("!")) {
						softKey.setColor(getResources().getColor(R.color.label_color_candidate));
						
					}
						
					
					if(str.contains(":")){
						softKey.setColor(getResources().getColor(R.color.label_color_brown));
					}
					
					
					softKey.setKeyLabel(str);
					invalidate();
				}
				// mNavigatorKeys1 is refilled from resultList1 on every page change, whatever the
				// page number.
				int blankspaceIndex = 0;
				if(resultList1.size()>mNavigatorKeys1.size()){
					for(int i = 0; i < mNavigatorKeys1.size(); ++i) {
						SoftKey softKey = mNavigatorKeys1.get(i);
						Integer num = softKey.getKeyCode();
						// Labels after the space key continue from its index, and the delete
						// key ends the row.
						if(num==KeyEvent.KEYCODE_SPACE){
							blankspaceIndex = i;
							
						}
						else if(num==KeyEvent.KEYCODE_DEL){
							break;
						}else{
							if(blankspaceIndex>0){
								softKey.setKeyLabel(resultList1.get(blankspaceIndex++));
							}else{
								softKey.setKeyLabel(resultList1.get(i));
							}
							
							softKey.setColor(getResources().getColor(R.color.candidate_normal));
						}
						
					}
				}else{
					for(int i = 0; i < resultList1.size(); ++i) {
						SoftKey softKey = mNavigatorKeys1.get(i);
						Integer num = softKey.getKeyCode();
						if(num==KeyEvent.KEYCODE_SPACE){
							blankspaceIndex = i;
							
						}
						else if(num==KeyEvent.KEYCODE_DEL){
							break;
						}else{
							if(blankspaceIndex>0){
								softKey.setKeyLabel(resultList1.get(blankspaceIndex++));
							}else{
								softKey.setKeyLabel(resultList1.get(i));
							}
							
							Integer color = getResources().getColor(R.color.candidate_normal);
							softKey.setColor(color);
							// After the last label, the key second from the end of the row also
							// gets the resultList1 entry at the current blankspaceIndex.
							if(i+1==resultList1.size()){
								softKey = mNavigatorKeys1.get(mNavigatorKeys1.size()-2);
								softKey.setKeyLabel(resultList1.get(blankspaceIndex));
								softKey.setColor(color);
							}
						}
						
					}
				}
				
			} else {
				// With no main keys collected, results go to mNavigatorKeys1 instead, and its
				// first key is highlighted red.
				clearLabel(mNavigatorKeys1);
				
				// If resultList fits the row, every entry is written from index 0 and the page
				// offset is not used; otherwise one page starting at begin is written.
				if(resultList.size()>mNavigatorKeys1.size()){
					for(int i = 0; i < pageSize && i < mNavigatorKeys1.size(); ++i) {
						SoftKey softKey = mNavigatorKeys1.get(i);
						
						
						if(i+begin<resultList.size()){
							softKey.setKeyLabel(resultList.get(i+begin));
						}
						
						if(i == 0) {//第一个候选高亮显示
							softKey.setColor(getResources().getColor(R.color.label_red_candidate));
						} else {
							softKey.setColor(getResources().getColor(R.color.label_color_candidate));
						}
					
						
					}
				}else{
					for(int i = 0; i < resultList.size(); ++i) {
						SoftKey softKey = mNavigatorKeys1.get(i);
						
						String str = resultList.get(i);
						softKey.setKeyLabel(str);
						
						if(i == 0) {//第一个候选高亮显示
							softKey.setColor(getResources().getColor(R.color.label_red_candidate));
						} else {
							softKey.setColor(getResources().getColor(R.color.label_color_candidate));
						}
						
						
					}
				}
			}

		}
		invalidate();
		}
	}

	/**
	 * Sets every key's label to null, so keys past the end of the results show nothing.
	 */
	private void clearLabel(List<SoftKey> accessor) {
		for (int i = 0; i < accessor.size(); ++i) {
			SoftKey softKey = accessor.get(i);
			softKey.setKeyLabel(null);
		}
	}

	/**
	 * 接包含空格的字符串转化成list
	 */
	private List stringToList(String s) {
		List result = new ArrayList();
		String[] arr = s.split("\\ ");
		for (String item : arr) {
			result.add(item);
		}
		return result;
	}

	private PinyinDecode myPinyinDecode;
	private List<String> tempList = new ArrayList();
	private SoftKeyboard mSoftKeyboard;
	public List<String> resultList = new ArrayList<String>();
	public List<String> resultList1 = new ArrayList<String>();
	/**
	 * Appends the keys with codes -10 down to -16, seven lookups in that order, to mNavigatorKeys,
	 * and returns true.
	 */
	public boolean init(PinyinIME ime, SoftKeyboard softKeyboard) {
		
		int keyCode = -10;
		for (; keyCode >= -16; --keyCode) {
			SoftKey key = softKeyboard.findKeyByKeyCode(keyCode);
			mNavigatorKeys.add(key);
		}
		return true;

	}

	private Environment mEnvironment = Environment.getInstance();

	/**
	 * Returns true only for the three codes handled here: -17 shows the emotion labels from page
	 * 0, -8 advances while mCurrPage is below mPageNum and redraws, and -19 goes back one page
	 * from page 1 or later. The code is stored in mActiveKey even when it is not handled.
	 */
	public boolean processUserKey(int keyCode) {
		mActiveKey = keyCode;
		boolean needreset = true;
		switch (keyCode) {
		case -17:// 表情
			mCurrentShowing = mEmotionLabels;
			resetShowing();
			break;
		case -8:// 下一页
			if (mCurrPage < mPageNum)
				mCurrPage++;
			showPage(mCurrPage);
			break;
		case -19:// 上一页
			if (mCurrPage >= 1)
				showPage(mCurrPage - 1);
			break;
		default:
			needreset = false;
		}
		return needreset;
	}

	/**
	 * Picks the label list by id (4096, 304 or -1) and sets mActiveKey with it; any other id picks
	 * mAlphaLabels and leaves mActiveKey unchanged. Paging restarts from page 0.
	 */
	public void start(int id) {

		// 中文
		 if (4096 == id) {
			mCurrentShowing = mChineseLabels;
			mActiveKey = 65521;

		} else if (304 == id) {
			mCurrentShowing = mEnglishLabels;
			mActiveKey = 65520;
		} else if (-1 == id) {
			mCurrentShowing = mEmotionLabels;
			mActiveKey = 65519;

		} else {
			mCurrentShowing = mAlphaLabels;
		}
		resetShowing();

	}

	/**
	 * Unlike start, this also sets the page size to 15 before resetting to page 0.
	 */
	public void startWithChinese() {
		mCurrentShowing = mChineseLabels;
		mActiveKey = -15;
		mPageSize = 15;
		resetShowing();

	}

	public String getmLabel() {
		return mLabel;
	}

	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	/**
	 * 是否全部都是小于3个汉字
	 */
	public boolean isAllWithinTwoChars(List<String> resultList) {
		// An empty list gives true; the first entry longer than 2 characters ends the scan, e.g.
		// 'ab', 'c' gives true and 'ab', 'abc' gives false.
		boolean allWithinTwoChars = true;
		for (int i = 0; i < resultList.size(); i++) {
			String temp = resultList.get(i);
			if (temp.length() > 2) {
				allWithinTwoChars = false;
				break;
			}
		}
		return allWithinTwoChars;
	}
}
