/*
 * Combines Serializable and Parcelable with a getter and setter for an HTTP status code.
 */
package com.obrenia.taoquanzi.framework.mode;

import android.os.Parcelable;

import java.io.Serializable;

public interface IBaseMode extends Serializable,Parcelable{

     int getHttpStatusCode();

    void setHttpStatusCode(int code);
}
