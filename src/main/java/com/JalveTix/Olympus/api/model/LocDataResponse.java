/*
 * Wraps the "data" array of location or employee entries from the location endpoints.
 */
package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocDataResponse {

    @SerializedName("data")
    private List<LocResponse> data;

    public List<LocResponse> getData() {
        return data;
    }

}
