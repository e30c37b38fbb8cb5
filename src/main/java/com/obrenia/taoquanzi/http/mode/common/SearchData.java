package com.obrenia.taoquanzi.http.mode.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The filter chosen on the find-people screen: identity, grade and region code. Empty when none is set.
 */
public class SearchData implements Serializable {

    private String identify;

    private String grade;

    private String code;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(identify) && TextUtils.isEmpty(grade) && TextUtils.isEmpty(code);
    }

    public void clear() {
        identify = null;
        grade = null;
        code = null;
    }
}
