package com.obrenia.taoquanzi.http.mode.request;

import java.io.Serializable;

/**
 * Body of PUT /password/reset: the mobile, the SMS code sent to it and the new password.
 */
public class ReqResetPswd implements Serializable {

    private String mobile;

    private String code;

    private String password;

    public ReqResetPswd(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }
}
