/*
 * Enumerates feedback and report kinds with integer codes 1 to 8 and converts codes back to
 * constants.
 */
package com.obrenia.taoquanzi.enums;

public enum FeedbackType {
    /**
     *1=举报 2=用户反馈
     */
    TYPE_REPORT(1),
    /**
     *1=举报 2=用户反馈
     */
    TYPE_FEEDBACK(2),
    /**
     * 曝光
     */
    TYPE_EXPOSURE(3),
    /**
     *4=举报(报价_求购_地址_详情)
     */
    TYPE_REPORT_QUOTATION(4),
    /**
     *5=举报(询价_用户_商家_详情)
     */
    TYPE_REPORT_INQUIRE(5),
    /**
     *6=举报(商品详情及评论)
     */
    TYPE_REPORT_PRODUCT(6),
    /**
     * 简历举报
     */
    TYPE_REPORT_RESUME(7),
    /**
     * 招聘举报
     */
    TYPE_REPORT_RECRUIT(8);

    private int value;

    FeedbackType(int value) {
        this.value = value;
    }

    /**
     * Adds an integer lookup beside the built-in valueOf(String); there is no fallback constant,
     * so any code outside 1 to 8, such as 0 or 9, throws IllegalStateException and callers must
     * pass only stored codes.
     */
    public static FeedbackType valueOf(int value) {
        switch (value) {
            case 1:
                return TYPE_REPORT;
            case 2:
                return TYPE_FEEDBACK;
            case 3:
                return TYPE_EXPOSURE;
            case 4:
                return TYPE_REPORT_QUOTATION;
            case 5:
                return TYPE_REPORT_INQUIRE;
            case 6:
                return TYPE_REPORT_PRODUCT;
            case 7:
                return TYPE_REPORT_RESUME;
            case 8:
                return TYPE_REPORT_RECRUIT;
        }
        throw new IllegalStateException("illegal state of value");
    }

    public int value() {
        return value;
    }

}
