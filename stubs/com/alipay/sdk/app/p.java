// Stand-in for Alipay SDK's obfuscated result holder (com.alipay.sdk.app.p): the last result, written in
// Alipay's form resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

class p {
    static String a;

    static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    /** The user left. */
    static String a() {
        return a(q.CANCELED.a(), q.CANCELED.b(), "");
    }

    /** The result could not be read. */
    static String b() {
        return a(q.PARAMS_ERROR.a(), q.PARAMS_ERROR.b(), "");
    }
}
