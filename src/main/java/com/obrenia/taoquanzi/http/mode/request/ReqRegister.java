package com.obrenia.taoquanzi.http.mode.request;

import java.io.Serializable;

/**
 * Body of POST /register: the mobile and the chosen password.
 */
public class ReqRegister implements Serializable {

    private String mobile;

    private String password;

    public ReqRegister(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
