/*
 * Gson model of a grade level: a numeric grade plus its name, content text, update text and icon
 * URL, all exposed both ways.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NumberGrade implements Serializable{
    @Expose
    @SerializedName("grade")
    public int grade;
    @Expose
    @SerializedName("gradeContent")
    public String gradeContent;
    @Expose
    @SerializedName("gradeName")
    public String gradeName;
    @Expose
    @SerializedName("updateContent")
    public String updateContent;
    @Expose
    @SerializedName("iconUrl")
    public String iconUrl;

    /**
     * The arguments take gradeName before gradeContent, unlike the field order. No no-arg
     * constructor is declared.
     */
    public NumberGrade(int grade, String gradeName, String gradeContent, String updateContent, String iconUrl) {
        this.grade = grade;
        this.gradeContent = gradeContent;
        this.gradeName = gradeName;
        this.updateContent = updateContent;
        this.iconUrl = iconUrl;
    }
}
