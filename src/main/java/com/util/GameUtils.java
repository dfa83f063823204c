package com.util;

/** 
 * GameUtils.java
 * 
 * Text helpers for the list of words to find
 * 
 * -------------------------------------------------------------------------------------------- */

public class GameUtils {

	/**
	 * Returns length characters: first, then fill for the rest. For 'C', 4 and '_' it returns
	 * "C___"; a length of 0 or less gives "".
	 */
	public String getFilledString(char first, int length, char fill) {
		StringBuilder filled = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				filled.append(first);
			} else {
				filled.append(fill);
			}
		}
		return filled.toString();
	}

}
