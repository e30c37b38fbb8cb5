/*
 * Serializable holder for one order's display fields, all strings except the virtual flag. The
 * annotations give each field's TPY name, and there are only getters, so values arrive through the
 * annotated fields rather than setters.
 */
package com.obrenia.taoquanzi.viewmode;

import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;

/**
 * View model of an order for the pay screens, filled from Orders by the TPY convertor (same TPY names).
 */
public class VOrder implements Serializable {

    @TPYSerializedName("t_id")
    private String id;

    @TPYSerializedName("t_name")
    private String name;

    @TPYSerializedName("t_message")
    private String message;

    /**
     * Count and amount are stored as strings, so callers must parse them before any arithmetic.
     */
    @TPYSerializedName("t_count")
    private String count;

    @TPYSerializedName("t_unit")
    private String unit;

    /**
     * Carried beside unit under its own TPY name and read through a separate getter.
     */
    @TPYSerializedName("old_unit")
    private String old_unit;

    @TPYSerializedName("t_amount")
    private String amount;

    /**
     * A primitive, so it reads false when the source gives no value.
     */
    @TPYSerializedName("t_is_virtual")
    private boolean isVirtual;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }

    public String getOld_unit() {
        return old_unit;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isVirtual() {
        return isVirtual;
    }
}
