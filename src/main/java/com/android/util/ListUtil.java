/*
 * Null-safe size: a null list counts as 0.
 */
package com.android.util;

import java.util.List;

public class ListUtil {
	
	public static <T> int getSize(List<T> list) {
		return list == null ? 0 : list.size();
	}
	
}
