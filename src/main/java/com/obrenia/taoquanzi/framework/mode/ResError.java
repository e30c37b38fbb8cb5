/*
 * Holds a server error reply as a numeric status code, a message, a map from keys to lists of
 * error strings, and one summary error string. ErrorMessageParser builds one empty and fills it
 * through the setters, which return this so calls can be chained. The Parcel constructor and
 * writeToParcel move the same four fields in the same order, and CREATOR rebuilds instances
 * through that constructor. The IBaseMode status-code methods just read and write status_code.
 */
package com.obrenia.taoquanzi.framework.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResError implements IBaseMode {

    /**
     * JSON keys that ErrorMessageParser.jsonParser reads from an error body.
     */
    public static final String _ERROR = "error";
    public static final String _ERRORS = "errors";
    public static final String _MESSAGE = "message";
    public static final String _STATUS_CODE = "status_code";

    /**
     * Stays null unless the parsed JSON has a non-null "errors" object; each key maps to all
     * strings in its array.
     */
    public Map<String, List<String>> errors;
    public String message;
    public int status_code;
    public String error;

    public ResError() {
    }

    public ResError(String message, Map<String, List<String>> errors, int status_code, String error) {
        this.message = message;
        this.errors = errors;
        this.status_code = status_code;
        this.error = error;
    }

    /**
     * Reads message, errors, status_code, error in exactly the order writeToParcel writes them;
     * changing one order without the other shifts every later field.
     */
    public ResError(Parcel in) {
        this.message = in.readString();
        this.errors = in.readHashMap(HashMap.class.getClassLoader());
        this.status_code = in.readInt();
        this.error = in.readString();
    }

    public Map<String, List<String>> getErrors() {
        return errors;
    }

    public ResError setErrors(Map<String, List<String>> errors) {
        this.errors = errors;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ResError setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getStatusCode() {
        return status_code;
    }

    public ResError setStatusCode(int status_code) {
        this.status_code = status_code;
        return this;
    }

    public String getError() {
        return error;
    }

    public ResError setError(String error) {
        this.error = error;
        return this;
    }

    @Override
    public int describeContents() {
        return DescribeContent.ERROR_MESSAGE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeMap(errors);
        dest.writeInt(status_code);
        dest.writeString(error);
    }

    public static final Parcelable.Creator<ResError> CREATOR = new Parcelable.Creator<ResError>() {
        @Override
        public ResError createFromParcel(Parcel source) {
            return new ResError(source);
        }

        @Override
        public ResError[] newArray(int size) {
            return new ResError[size];
        }
    };

    @Override
    public String toString() {
        return "status_code = " + status_code +
                "\nmessage = " + message +
                "\nerror = " + error +
                "\nerrors = " + errors +
                "\n";
    }

    /**
     * Lets code that only knows IBaseMode read and write status_code.
     */
    @Override
    public int getHttpStatusCode() {
        return getStatusCode();
    }

    @Override
    public void setHttpStatusCode(int code) {
        setStatusCode(code);
    }
}
