/*
 * Payment record for an order, carried as JSON through Gson. The seven-argument constructor and
 * the chained setters fill the outbound fields: order id, mode, channel, amount, paid time, state
 * and error code. Id, the embedded order, currency, disuse flag, timestamps and read flag are
 * marked not to be serialized, so when Gson honours @Expose they only arrive from responses. Only
 * id and mode carry TPY keys, the same ones Orders lists in the TPYRecursionName on its payment
 * field.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;

public class Payment implements Serializable {

    /**
     * No setter, so the id is set only by deserializing a response.
     */
    @Expose(serialize = false)
    @SerializedName("id")
    @TPYSerializedName("payment_id")
    private String id;

    @Expose(serialize = false)
    @SerializedName("order")
    private Orders order;

    /**
     * Separate from order: this plain id is what gets sent, and getOrderId and setOrderId work on
     * it, not on the nested order.
     */
    @Expose
    @SerializedName("order_id")
    private String order_id;

    @Expose
    @SerializedName("mode")
    @TPYSerializedName("payment_mode")
    private String mode;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose(serialize = false)
    @SerializedName("currency")
    private String currency;

    /**
     * Text rather than a Date like createdAt and updatedAt, so it is kept exactly as received or
     * given.
     */
    @Expose
    @SerializedName("paid_at")
    private String paidAt;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("error_code")
    private String errorCode;

    /**
     * Boxed, so it stays null when the key is absent, and getDisuse returns that null unchanged.
     */
    @Expose(serialize = false)
    @SerializedName("disuse")
    private Boolean disuse;



    @Expose(serialize = false)
    @SerializedName("created_at")
    private Date createdAt;

    @Expose(serialize = false)
    @SerializedName("updated_at")
    private Date updatedAt;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

    /**
     * Arguments follow the field order: order id, mode, channel, amount, paid time, state, error
     * code; id and the received-only fields stay null.
     */
    public Payment(String order_id, String mode, String channel, String amount, String paidAt, String state, String errorCode) {
        this.order_id = order_id;
        this.mode = mode;
        this.channel = channel;
        this.amount = amount;
        this.paidAt = paidAt;
        this.state = state;
        this.errorCode = errorCode;
    }

    public Payment() {

    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return order_id;
    }

    public Payment setOrderId(String id) {
        this.order_id = id;
        return this;
    }

    public Orders getOrder() {
        return order;
    }

    public String getMode() {
        return mode;
    }

    public Payment setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public Payment setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public Payment setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public Payment setPaidAt(String paidAt) {
        this.paidAt = paidAt;
        return this;
    }

    public String getState() {
        return state;
    }

    public Payment setState(String state) {
        this.state = state;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Payment setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Boolean getDisuse() {
        return disuse;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    /**
     * Includes the nested order through Orders.toString, which does not print its payment, so the
     * output does not recurse.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", order=" + order +
                ", order_id=" + order_id +
                ", mode='" + mode + '\'' +
                ", channel='" + channel + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", paid_at='" + paidAt + '\'' +
                ", state='" + state + '\'' +
                ", error_code='" + errorCode + '\'' +
                ", disuse=" + disuse +
                ", created_at=" + createdAt +
                ", updated_at=" + updatedAt +
                '}';
    }

    /**
     * A missing read flag counts as unread: null gives false, so callers never unbox a null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
