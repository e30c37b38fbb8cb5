/*
 * Orders IMUser entries by their head string: "@" goes before every other head, "#" goes after
 * every other head, and the rest follow String.compareTo. A null user or null head compares as
 * equal to anything.
 */
package com.obrenia.taoquanzi.utils;

import com.gallalia.im.mode.IMUser;

import java.util.Comparator;

public class PinyinComparator implements Comparator<IMUser> {

    @Override
    public int compare(IMUser o1, IMUser o2) {
        if (o1 == null || o2 == null || o1.getHead() == null || o2.getHead() == null) {
            return 0;
        } else if (o1.getHead().equals(o2.getHead())) {
            return 0;
        } else if (o1.getHead().equals("@") || o2.getHead().equals("#")) {
            return -1;
        } else if (o1.getHead().equals("#") || o2.getHead().equals("@")) {
            return 1;
        } else {
            return o1.getHead().compareTo(o2.getHead());
        }

    }

}
