/*
 * Wraps the "data" array of photo categories. getData returns null if the key is missing.
 */
package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoCatDataResponse {

    @SerializedName("data")
    private List<PhotoCatResponse> data;

    public List<PhotoCatResponse> getData() {
        return data;
    }

}
