/*
 * Wraps the "data" array of photos returned for a single category.
 */
package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoDataResponse {

    @SerializedName("data")
    private List<PhotoResponse> data;

    public List<PhotoResponse> getData() {
        return data;
    }

}
