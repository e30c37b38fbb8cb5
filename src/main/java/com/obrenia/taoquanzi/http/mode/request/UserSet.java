/*
 * Holds one user_id value for serialization, either a single id or several joined into one string.
 * Each add replaces the previous value rather than appending to it.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserSet implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String userId;

    public UserSet add(String userId){
        this.userId=userId;
        return this;
    }

    /**
     * Joins the ids with ";" and trims the final separator, so ["7", "9"] becomes "7;9;" and then
     * "7;9". An empty list leaves "" and sets userId to it.
     */
    public UserSet add(List<String> userIdList){

        String temp="";
        for (String userId:userIdList){

            temp+=userId+";";
        }

        if (temp.length()>0){

            temp=temp.substring(0,temp.length()-1);
        }

        add(temp);

        return this;
    }
}
