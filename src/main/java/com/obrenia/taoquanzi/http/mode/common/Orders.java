/*
 * Order record exchanged as JSON through Gson, with a second set of keys given by the TPY
 * annotations on most fields. When Gson is built to honour @Expose, fields marked serialize =
 * false are read from responses but left out when it writes, so ids, order number, timestamps,
 * party names and avatars, images, unit, old unit, address and seller only come in. Inquiry,
 * quotation, product, quantity, amount, freight, message, address id, state, name, price, virtual
 * flag, logistics id and payment are also sent. A nested Payment points back to an Orders, and
 * this toString leaves payment out, so printing either object does not loop.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Orders implements Serializable {

    /**
     * Has a getter but no setter in this class, so it only gets a value by deserializing a
     * response.
     */
    @Expose
    @SerializedName("inquiry_id")
    @TPYSerializedName("t_inquiry_id")
    private String inquiryId;

    @Expose
    @SerializedName("quotation_id")
    @TPYSerializedName("t_quotation_id")
    private String quotationId;

    @Expose(serialize = false)
    @SerializedName("id")
    @TPYSerializedName("t_id")
    private String id;


    @Expose
    @SerializedName("product_id")
    @TPYSerializedName("t_product_id")
    private String productId;

    /**
     * The only field with neither a TPYSerializedName nor a TPYRecursionName, and it is received
     * only; the outbound side of an address is addressId, which is exposed both ways.
     */
    @Expose(serialize = false)
    @SerializedName("address")
    private ConsigneeAddress address;

    /**
     * Kept as text, like amount, freight and price, so no arithmetic happens in this class; its
     * TPY key is t_count, not built from the field name.
     */
    @Expose
    @SerializedName("quantity")
    @TPYSerializedName("t_count")
    private String quantity;

    @Expose
    @SerializedName("amount")
    @TPYSerializedName("t_amount")
    private String amount;

    @Expose(serialize = false)
    @SerializedName("number")
    @TPYSerializedName("t_number")
    private String number;

    @Expose
    @SerializedName("freight")
    @TPYSerializedName("t_freight")
    private String freight;

    @Expose
    @SerializedName("message")
    @TPYSerializedName("t_message")
    private String message;

    @Expose(serialize = false)
    @SerializedName("created_at")
    @TPYSerializedName("t_created_at")
    private Date createdAt;

    @Expose(serialize = false)
    @SerializedName("updated_at")
    @TPYSerializedName("t_updated_at")
    private Date updatedAt;

    /**
     * Public and without accessors, like the five party fields after it, so read them directly;
     * their TPY keys equal the Gson keys, with no t_ prefix.
     */
    @Expose(serialize = false)
    @SerializedName("user_id")
    @TPYSerializedName("user_id")
    public String userId;

    @Expose(serialize = false)
    @SerializedName("seller_id")
    @TPYSerializedName("seller_id")
    public String sellerId;

    @Expose(serialize = false)
    @SerializedName("user_avatar")
    @TPYSerializedName("user_avatar")
    public String userAvatar;

    @Expose(serialize = false)
    @SerializedName("seller_avatar")
    @TPYSerializedName("seller_avatar")
    public String sellerAvatar;

    @Expose(serialize = false)
    @SerializedName("user_name")
    @TPYSerializedName("user_name")
    public String userName;

    @Expose(serialize = false)
    @SerializedName("seller_name")
    @TPYSerializedName("seller_name")
    public String sellerName;

    @Expose
    @SerializedName("address_id")
    @TPYSerializedName("t_address_id")
    private String addressId;

    @Expose
    @SerializedName("state")
    @TPYSerializedName("t_state")
    private String state;

    @Expose
    @SerializedName("name")
    @TPYSerializedName("t_name")
    private String name;

    @Expose(serialize = false)
    @SerializedName("images")
    @TPYSerializedName("t_images")
    private List<String> images;

    /**
     * The Gson key is price while the Java name is unitPrice; getUnitPrice changes how a missing
     * value reads.
     */
    @Expose
    @SerializedName("price")
    @TPYSerializedName("t_price")
    private String unitPrice;

    // 商家
    @Expose(serialize = false)
    @SerializedName("seller")
    @TPYRecursionName(values = {"contact", "t_seller_avator"})
    private User seller;


    @Expose(serialize = false)
    @SerializedName("unit")
    @TPYSerializedName("t_unit")
    private String unit;


    /**
     * Primitive, so it reads false when the JSON lacks the key, because Gson fills an object made
     * by the no-argument constructor; its accessors are isVirtual and setIsVirtual.
     */
    @Expose
    @SerializedName("is_virtual")
    @TPYSerializedName("t_is_virtual")
    private boolean isVirtual;

    @Expose(serialize = false)
    @SerializedName("old_unit")
    @TPYSerializedName("old_unit")
    private String old_unit;

    @Expose(serialize = true)
    @SerializedName("logistics_id")
    @TPYSerializedName("logistics_id")
    private String logistics_id;

    /**
     * Sent and received; the TPYRecursionName values payment_id and payment_mode are the TPY keys
     * that Payment puts on its id and mode fields.
     */
    @Expose
    @SerializedName("payment")
    @TPYRecursionName(values = {"payment_id", "payment_mode"})
    private Payment payment;

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Payment getPayment() {
        return payment;
    }

    /**
     * Gson can build instances through this, which leaves every reference null and isVirtual false
     * until keys from the JSON are applied.
     */
    public Orders() {
    }

    /**
     * Quotation id comes first and product id second, the reverse of the field assignment order;
     * every other field stays null.
     */
    public Orders(String quotationId, String productId) {
        this.productId = productId;
        this.quotationId = quotationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ConsigneeAddress getAddress() {
        return address;
    }

    public void setAddress(ConsigneeAddress address) {
        this.address = address;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFreight() {
        return freight;
    }

    /**
     * Returns this so calls can be chained, as do setMessage, setAddressId and setProductId; the
     * other setters return void.
     */
    public Orders setFreight(String freight) {
        this.freight = freight;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Orders setMessage(String message) {
        this.message = message;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddressId() {
        return addressId;
    }

    public Orders setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public Orders setProductId(String product_id) {
        productId = product_id;
        return this;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Prints a subset of fields; payment, seller, images and the party fields are not included.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", address=" + address +
                "', quantity='" + quantity + '\'' +
                ", amount='" + amount + '\'' +
                ", number=" + number +
                "', freight='" + freight + '\'' +
                ", message='" + message + '\'' +
                ", created_at=" + createdAt +
                "', updated_at=" + updatedAt +
                "', address_id=" + addressId +
                "', product_id=" + productId +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Concatenation turns a null price into the text "null", so this always returns a non-null
     * String, e.g. an unset price gives "null" and a price of "12.5" gives "12.5".
     */
    public String getUnitPrice() {
        return "" + unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }


    public String getInquiryId() {
        return inquiryId;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public User getSeller() {
        return seller;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public String getOld_unit() {
        return old_unit;
    }

    public void setOld_unit(String old_unit) {
        this.old_unit = old_unit;
    }

    public String getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(String logistics_id) {
        this.logistics_id = logistics_id;
    }
}
