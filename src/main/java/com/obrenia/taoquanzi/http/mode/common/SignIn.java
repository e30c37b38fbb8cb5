package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * Reply of the daily sign-in (/clockin): with check set it only tells whether today is signed;
 * otherwise the points after signing and a message.
 */
public class SignIn implements Serializable {

    public Boolean check;

    private String points;

    private String message;

    public String getPoints() {
        return points;
    }

    public String getMessage() {
        return message;
    }
}
