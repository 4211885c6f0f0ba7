/*
 * Orders ManualMember objects by first letter, with "@" before every other letter and "#" after
 * every other letter.
 */
package com.dalbemex.tyhealthapp.util;

import com.dalbemex.base.model.ManualMember;

import java.util.Comparator;

/**按照首字母排列时排序规则
 */
public class PyComparatorManualMember implements Comparator<ManualMember> {

	/*
	 * 根据首字母排列
	 */
	@Override
	public int compare(ManualMember o1, ManualMember o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		}
		// Equal letters return 0 first, so two "@" or two "#" members count as equal; both letters
		// must be non-null.
		if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}
}
