/*
 * Holds one record parsed by Gson, with each field bound to a snake_case JSON key through
 * @SerializedName. @Expose marks all four fields for when Gson is set to include only exposed
 * fields. Every field, the ids included, is a String with a plain getter and setter, so no value
 * is checked or converted here.
 */
package com.lorlevia.project.jibapplication.php;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MakeModel {

    @SerializedName("make_id")
    @Expose
    private String makeId;
    @SerializedName("make_detail")
    @Expose
    private String makeDetail;
    @SerializedName("make_img")
    @Expose
    private String makeImg;
    @SerializedName("food_id")
    @Expose
    private String foodId;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeDetail() {
        return makeDetail;
    }

    public void setMakeDetail(String makeDetail) {
        this.makeDetail = makeDetail;
    }

    public String getMakeImg() {
        return makeImg;
    }

    public void setMakeImg(String makeImg) {
        this.makeImg = makeImg;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

}
