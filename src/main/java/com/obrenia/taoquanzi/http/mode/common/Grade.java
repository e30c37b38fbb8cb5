/*
 * Holds a single grade string as sent; it is text, so comparing it needs String.equals.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * A member grade: "0" ordinary, "1" certified, "2" VIP.
 */
public class Grade implements Serializable {

    private String grade;

    public String getGrade() {
        return grade;
    }
}
