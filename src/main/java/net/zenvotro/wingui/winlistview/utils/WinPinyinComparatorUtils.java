package net.zenvotro.wingui.winlistview.utils;

import java.util.Comparator;

import net.zenvotro.wingui.winlistview.model.WinContactPersonModel;

/**
 * Orders contacts by the first pinyin letter, sending names that do not start with a Latin letter
 * A to Z after all others.
 */
public class WinPinyinComparatorUtils implements Comparator<WinContactPersonModel> {

	@Override
	public int compare(WinContactPersonModel lhs, WinContactPersonModel rhs) {
		return sort(lhs, rhs);
	}
	
	private int sort(WinContactPersonModel lhs, WinContactPersonModel rhs){
		int lChar = lhs.getPersonFristPinYin().toUpperCase().charAt(0);
		int rChar = rhs.getPersonFristPinYin().toUpperCase().charAt(0);

				// 65 and 90 are 'A' and 'Z'; when both sides are non-letters they are
				// ordered among themselves by their pinyin strings.
				if (lChar < 65 || lChar > 90)
					return (rChar < 65 || rChar > 90) ? lhs.getPersonFristPinYin().compareTo( rhs.getPersonFristPinYin()) : 1;
				else if ( rChar < 65 || rChar > 90) 
					return -1;
			else 
			   return	lhs.getPersonFristPinYin().compareTo( rhs.getPersonFristPinYin());

	}

}
