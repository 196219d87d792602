package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A photo category. toString gives the name, which is what the gallery's category spinner shows.
 */
public class PhotoCatResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
