/*
 * Holds a zone's id and name as strings, set by Gson from zone_id and zone_name, with no setters.
 */
package com.lorlevia.project.jibapplication.php;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a zone.php row.
 */
public class ZoneModel {

    @SerializedName("zone_id")
    @Expose
    private String zoneId;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;

    /**
     * Null if the row has no zone_id, since Gson leaves missing fields unset.
     */
    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

}
