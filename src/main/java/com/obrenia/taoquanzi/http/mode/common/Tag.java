/*
 * Models a tag that can be listed, recommended and subscribed to, and that may hold child tags.
 * Identity is the id alone: equals and hashCode ignore name and flags, so a hash set keeps one tag
 * per id. Three separate JSON booleans, is_subscibed, subscribe and is_subscribe, map to three
 * fields. The two-argument constructor sets subscribe, while the other two set isSubscribed.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Tag implements Serializable {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 156471654564564681L;

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("is_new")
    public Boolean isNew;

    @Expose
    @SerializedName("recommend_order")
    public String recommendOrder;

    @Expose
    @SerializedName("is_subscibed")
    public Boolean isSubscribed;

    @Expose
    @SerializedName("display")
    public Boolean display;

    @Expose
    @SerializedName("subscribe")
    public Boolean subscribe;

    @Expose
    @SerializedName("tag_id")
    public String tagId;

    @Expose(serialize = false)
    @SerializedName("created_at")
    @TPYSerializedName("create_time")
    public Date createdAt;

    @Expose(serialize = false)
    @SerializedName("updated_at")
    @TPYSerializedName("update_time")
    public Date updatedAt;

    @Expose
    @SerializedName("is_subscribe")
    public Boolean isSubscribe;

    /**
     * Holds nested Tags of the same type, so a response can describe a tree of tags.
     */
    @Expose
    @SerializedName("tags")
    public List<Tag> tags;


    public Tag(String id, String name, String recommendOrder, Boolean isSubscribed) {
        this.id = id;
        this.name = name;
        this.recommendOrder = recommendOrder;
        this.isSubscribed = isSubscribed;
    }

    public Tag(String name, String recommendOrder, Boolean isSubscribed) {
        this.name = name;
        this.recommendOrder = recommendOrder;
        this.isSubscribed = isSubscribed;
    }

    /**
     * Fills only id and subscribe; name, type and the other flags stay null.
     */
    public Tag(String id, boolean isSubscribe) {
        this.id = id;
        this.subscribe = isSubscribe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getRecommendOrder() {
        return recommendOrder;
    }

    public void setRecommendOrder(String recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    /**
     * Returns false when isSubscribed was never set, for example on Tags built by the two-argument
     * constructor.
     */
    public boolean isSubscribed() {
        return Boolean.TRUE.equals(isSubscribed);
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    @Override
    public boolean equals(Object o) {
        // isInstance is false for null and for any non-Tag object, and both cases fall through to
        // false.
        if (Tag.class.isInstance(o)) {
            String otherId = ((Tag) o).getId();
            // Null-safe on both sides, so two tags with null ids are equal. For example, every Tag
            // made by the three-argument constructor compares equal to every other, whatever its
            // name.
            return id != null ? id.equals(otherId) : otherId == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating null ids as equal.
        return id != null ? id.hashCode() : 0;
    }


    @Override
    public String toString() {
        // Prints id, name, isNew, recommendOrder and isSubscribed only; subscribe, isSubscribe,
        // type and the child tags are not shown.
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", is_new=" + isNew +
                ", recommend_order=" + recommendOrder +
                ", is_subscibeed=" + isSubscribed +
                '}';
    }
}
