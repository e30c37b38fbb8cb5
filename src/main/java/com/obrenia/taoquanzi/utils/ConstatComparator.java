/*
 * Orders contacts by their head string, with "@" before every other head and "#" after every other
 * head. All other heads follow natural string order. A null contact or a null head compares as
 * equal.
 */
package com.obrenia.taoquanzi.utils;

import com.obrenia.taoquanzi.http.mode.common.Contact;

import java.util.Comparator;

public class ConstatComparator implements Comparator<Contact> {

	@Override
	public int compare(Contact o1, Contact o2) {
		if (o1 == null
				|| o2 == null
				|| o1.getHead() == null
				|| o2.getHead() == null) {
			return 0;
		}
		if (o1.getHead().equals(o2.getHead())) {
			return 0;
		}
		if (o1.getHead().equals("@") || o2.getHead().equals("#")) {
			return -1;
		} else if (o1.getHead().equals("#")
				|| o2.getHead().equals("@")) {
			return 1;
		} else {
			return o1.getHead().compareTo(o2.getHead());				
		}
	}

}
