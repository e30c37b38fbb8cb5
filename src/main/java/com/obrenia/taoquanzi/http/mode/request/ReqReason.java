package com.obrenia.taoquanzi.http.mode.request;

import java.io.Serializable;

/**
 * Body carrying the reason of a request, such as an application to join a group.
 */
public class ReqReason implements Serializable {

    private String reason;

    public ReqReason(String reason) {
        this.reason = reason;
    }
}
