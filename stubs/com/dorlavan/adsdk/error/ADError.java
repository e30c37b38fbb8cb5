// Stand-in for the ad SDK's error (com.dorlavan.adsdk.error.ADError): code and description.
package com.dorlavan.adsdk.error;

public class ADError {
    public final int mErrorCode;
    public final String mErrorDes;

    private ADError(int code, String des) {
        this.mErrorCode = code;
        this.mErrorDes = des;
    }

    public static ADError newInstance(int code, String des) {
        return new ADError(code, des);
    }

    @Override
    public String toString() {
        return "ADError{" + mErrorCode + ", " + mErrorDes + "}";
    }
}
