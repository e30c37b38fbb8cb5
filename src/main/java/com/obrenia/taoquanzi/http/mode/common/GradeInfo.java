/*
 * Holds one level description with five String fields, all read and written under @Expose
 * filtering. equals and hashCode both cover all five fields with null-safe checks, so equal
 * objects hash alike. Because the fields are public and mutable, changing one while the object
 * sits in a hashed collection leaves it under the wrong hash.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 等级说明数据
 */
public class GradeInfo implements Serializable{
    /**
     * Kept as a String, so equals compares it as text: "1" and "01" differ.
     */
    @Expose
    @SerializedName("grade")
    public String grade;
    @Expose
    @SerializedName("gradeName")
    public String gradeName;
    @Expose
    @SerializedName("gradeContent")
    public String gradeContent;
    @Expose
    @SerializedName("updateContent")
    public String updateContent;
    @Expose
    @SerializedName("iconUrl")
    public String iconUrl;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeContent() {
        return gradeContent;
    }

    public void setGradeContent(String gradeContent) {
        this.gradeContent = gradeContent;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Labels use snake_case, while the JSON keys are camelCase, such as gradeName.
     */
    @Override
    public String toString() {
        return "{" +
                "grade='" + grade + '\'' +
                ", grade_name='" + gradeName + '\'' +
                ", grade_content='" + gradeContent + '\'' +
                ", update_content='" + updateContent + '\'' +
                ", icon_url='" + iconUrl + '\'' +
                '}';
    }

    /**
     * Compares field by field in declaration order; each check treats two nulls as equal and a
     * null against a value as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o instanceof GradeInfo) {
            final GradeInfo gradeInfo = (GradeInfo) o;
            return (getGrade() != null ? getGrade().equals(gradeInfo.getGrade()) : gradeInfo.getGrade() == null) &&
                    (getGradeName() != null ? getGradeName().equals(gradeInfo.getGradeName()) : gradeInfo.getGradeName() == null) &&
                    (getGradeContent() != null ? getGradeContent().equals(gradeInfo.getGradeContent()) : gradeInfo.getGradeContent() == null) &&
                    (getUpdateContent() != null ? getUpdateContent().equals(gradeInfo.getUpdateContent()) : gradeInfo.getUpdateContent() == null) &&
                    (getIconUrl() != null ? getIconUrl().equals(gradeInfo.getIconUrl()) : gradeInfo.getIconUrl() == null);
        }
        else {
            return false;
        }
    }

    /**
     * Folds the five hashes with the multiplier 31, counting null as 0: grade "1" with everything
     * else null gives 49 times 31 to the fourth, 49 × 923521 = 45252529.
     */
    @Override
    public int hashCode() {
        int result = getGrade() != null ? getGrade().hashCode() : 0;
        result = result * 31 + (getGradeName() != null ? getGradeName().hashCode() : 0);
        result = result * 31 + (getGradeContent() != null ? getGradeContent().hashCode() : 0);
        result = result * 31 + (getUpdateContent() != null ? getUpdateContent().hashCode() : 0);
        result = result * 31 + (getIconUrl() != null ? getIconUrl().hashCode() : 0);
        return result;
    }
}
