/*
 * Base request model that meets IBaseMode without any state: the status code is always 0, its
 * setter ignores the input, and nothing is written to a Parcel.
 */
package com.obrenia.taoquanzi.http.mode.request;

import android.os.Parcel;

import com.obrenia.taoquanzi.framework.mode.IBaseMode;

public class Req implements IBaseMode {
  @Override public int getHttpStatusCode() {
    return 0;
  }

  @Override public void setHttpStatusCode(int statusCode) {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
  }
}
