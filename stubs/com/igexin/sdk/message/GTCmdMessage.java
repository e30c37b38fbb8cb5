// Stand-in for the push SDK's command receipt (com.igexin.sdk.message.GTCmdMessage): carries its action code.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
