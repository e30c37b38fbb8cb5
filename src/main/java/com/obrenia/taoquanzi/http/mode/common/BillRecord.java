/*
 * Holds one money-flow record from JSON: amounts stay Strings, the two timestamps are parsed into
 * Date by Gson's configured date format, and flowType is a boxed Integer that stays null when its
 * key is absent.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**财务记录
 */
public class BillRecord implements Serializable {

    @SerializedName("remittance_account")
    public String remittanceAccount;
    @SerializedName("description")
    public String description;
    @SerializedName("cash_flow_amount")
    public String cashFlowAmount;
    @SerializedName("available_time")
    public Date availableTime;
    @SerializedName("cash_flow_time")
    public Date cashFlowTime;
    @SerializedName("flow_type")
    public Integer flowType;
    @SerializedName("type_currency")
    public String type_currency;

}
