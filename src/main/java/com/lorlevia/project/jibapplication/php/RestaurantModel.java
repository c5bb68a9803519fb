/*
 * Two string fields, set by Gson from the restaurant_id and restaurant_name keys and read only
 * through getters.
 */
package com.lorlevia.project.jibapplication.php;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Gson model of a restaurant.php row. Parceler passes it between the two screens.
 */
@Parcel
public class RestaurantModel {

    /**
     * The id stays a string, as it arrives in the JSON, and is never parsed.
     */
    @SerializedName("restaurant_id")
    @Expose
    String restaurantId;
    @SerializedName("restaurant_name")
    @Expose
    String restaurantName;

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

}
