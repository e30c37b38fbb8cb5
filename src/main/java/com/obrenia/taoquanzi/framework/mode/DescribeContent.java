/*
 * Holds the single int constant that ResError returns from describeContents.
 */
package com.obrenia.taoquanzi.framework.mode;

public interface DescribeContent {
    int ERROR_MESSAGE = 65670;
}
