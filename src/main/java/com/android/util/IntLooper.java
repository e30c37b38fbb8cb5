/*
 * Gives indices that bounce back and forth over a range. The constructor stores one full cycle and
 * next walks through it endlessly. Example: size 3, start 0 gives the cycle {0,1,2,1}, so the
 * calls return 0,1,2,1,0.
 */
package com.android.util;

/**
 * 可以循环获得视图下标
 * 
 */
public class IntLooper {

	int size = 0;
	int index = -1;
	int[] loop = null;

	public IntLooper(int size, int startIndex) {
		this.size = size;
		loop = new int[this.size == 1 ? 1 : (this.size << 1) - 2];
		for (int i = 0; i < loop.length; i++) {
			if (i < size) {
				loop[i] = startIndex + i;
			} else {
				loop[i] = loop.length + startIndex - i;
			}
		}
	}

	public int next() {
		index ++;
		return loop[index % loop.length];
	}

	public int next(int skip) {
		index += (skip + 1);
		return loop[index % loop.length];
	}
}
