/*
 * Models an order's lifecycle as integer codes with Chinese labels, from awaiting payment (0)
 * through review, shipping, refund and after-sales states to completion (10) and closure (99),
 * plus ALL (-99) and ERROR (-100). Each constant fetches its label from getOrderText during
 * construction, and getOrderStatus converts a stored code back to a constant. Both switches have
 * to list the same codes, so adding a state means editing the constant list and both switches
 * together.
 */
package com.obrenia.taoquanzi.enums;

public enum OrderStatus {

    /**
     * 待付款
     */
    TO_BE_PAYMENT(0),
    /**
     * 待审核
     */
    TO_BE_CHECK(1),
    /**
     * 待发货
     */
    TO_BE_SHIPMENT(2),
    /**
     * 待收货
     */
    TO_BE_SIGN(3),
    /**
     * 待评价
     */
    TO_BE_EVALUATE(4),
    /**
     * 待回评
     */
    TO_BE_COMMENT(5),
    /**
     * 待审核退款
     */
    TO_BE_CHECK_REFUND(6),
    /**
     * 待退款
     */
    TO_BE_REFUND(7),
    /**
     * 待审核售后
     */
    TO_BE_CHECK_AFTERMARKET(8),
    /**
     * 售后处理
     */
    AFTERMARKET(9),
    /**
     * 交易完成
     */
    COMPLETE(10),
    /**
     * 关闭
     */
    CLOSED(99),
    /**
     * -99 and -100 lie outside the 0 to 99 range of the codes above, so they never collide with
     * them.
     */
    ALL(-99),
    ERROR(-100);

    private int value;
    private String text;

    private OrderStatus(int value) {
        this.value = value;
        this.text = getOrderText(value);
    }


    /**
     * Codes with no case, such as 11 to 98 or -100, return an empty string, so ERROR's text is
     * empty.
     */
    public static String getOrderText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "待付款";
                break;
            case 1:
                text = "待审核";
                break;
            case 2:
                text = "待发货";
                break;
            case 3:
                text = "待收货";
                break;
            case 4:
                text = "待评价";
                break;
            case 5:
                text = "待回评";
                break;
            case 6:
                text = "待审核退款";
                break;
            case 7:
                text = "待退款";
                break;
            case 8:
                text = "待审核售后";
                break;
            case 9:
                text = "售后处理";
                break;
            case 10:
                text = "交易完成";
                break;
            case 99:
                text = "系统关闭";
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
     * Returns ERROR rather than null for any unlisted code, e.g. 11 or 100, so callers can compare
     * the result without a null check.
     */
    public static OrderStatus getOrderStatus(int status) {
        OrderStatus orderStatus = ERROR;
        switch (status) {
            case 0:
                orderStatus = TO_BE_PAYMENT;
                break;
            case 1:
                orderStatus = TO_BE_CHECK;
                break;
            case 2:
                orderStatus = TO_BE_SHIPMENT;
                break;
            case 3:
                orderStatus = TO_BE_SIGN;
                break;
            case 4:
                orderStatus = TO_BE_EVALUATE;
                break;
            case 5:
                orderStatus = TO_BE_COMMENT;
                break;
            case 6:
                orderStatus = TO_BE_CHECK_REFUND;
                break;
            case 7:
                orderStatus = TO_BE_REFUND;
                break;
            case 8:
                orderStatus = TO_BE_CHECK_AFTERMARKET;
                break;
            case 9:
                orderStatus = AFTERMARKET;
                break;
            case 10:
                orderStatus = COMPLETE;
                break;
            case 99:
                orderStatus = CLOSED;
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
