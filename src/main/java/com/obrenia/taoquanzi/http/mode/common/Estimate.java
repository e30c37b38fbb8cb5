/*
 * Holds one evaluation tied to an order. Under @Expose filtering only content, images and
 * goods_name are written; the two users, start, order_id, id and the timestamps come from
 * responses only. The user_id and byuser_id keys are parsed as nested User objects, and start
 * stays 0 when its key is absent.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**评估
 */
public class Estimate implements Serializable {

    @Expose(serialize = false)
    @SerializedName("id")
    public String           id;
    @Expose(serialize = false)
    @SerializedName("user_id")
    public User             user;
    @Expose
    @SerializedName("content")
    public String           content;
    @Expose
    @SerializedName("images")
    public List<String>     images;
    @Expose(serialize = false)
    @SerializedName("byuser_id")
    public User             byUser;
    @Expose(serialize = false)
    @SerializedName("start")
    public int              start;
    @Expose(serialize = false)
    @SerializedName("order_id")
    public String           order_id;
    @Expose(serialize = false)
    @SerializedName("created_at")
    public Date             createdAt;
    @Expose(serialize = false)
    @SerializedName("updated_at")
    public Date             updatedAt;
    @Expose
    @SerializedName("goods_name")
    public String           title;

}
