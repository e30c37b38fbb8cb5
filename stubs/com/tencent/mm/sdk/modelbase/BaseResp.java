// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp): error code
// (0 done, -2 cancelled by the user) and text.
package com.tencent.mm.sdk.modelbase;

/**
 * The WeChat SDK's BaseResp also carries transaction and openId and defines the ErrCode constants;
 * this one has only errCode and errStr.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
