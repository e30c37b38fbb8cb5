/*
 * Maps integer review codes to enum constants and their Chinese labels; each constant computes its
 * label during construction by calling getOrderText with its own value, so the label switch and
 * the constant list must agree.
 */
package com.obrenia.taoquanzi.enums;

/**
 *  评价类型
 */
public enum EstimateStatus {

    GOOD_ESTIMATE(1),
    AVERAGE_ESTIMATE(2),
    BAD_ESTIMATE(3),
    ALL(-99),
    ERROR(-100);

    private int value;
    private String text;

    private EstimateStatus(int value) {
        this.value = value;
        this.text = getOrderText(value);
    }


    /**
     * Codes with no case, including -100 for ERROR, fall through to the default and return an
     * empty string, never null.
     */
    public static String getOrderText(int status) {
        String text = "";
        switch (status) {
            case 1:
                text = "好评";
                break;
            case 2:
                text = "中评";
                break;
            case 3:
                text = "差评";
                break;
            case -99:
                text = "全部";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Never returns null: any code other than 1, 2, 3 or -99 yields ERROR.
     */
    public static EstimateStatus getOrderStatus(int status) {
        EstimateStatus orderStatus = ERROR;
        switch (status) {
            case 1:
                orderStatus = GOOD_ESTIMATE;
                break;
            case 2:
                orderStatus = AVERAGE_ESTIMATE;
                break;
            case 3:
                orderStatus = BAD_ESTIMATE;
                break;
            case -99:
                orderStatus = ALL;
                break;
            default:
                break;
        }
        return orderStatus;
    }

    public String getText() {
        return text;
    }

    public int value() {
        return value;
    }
}
