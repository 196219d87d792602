package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A club (location) or an employee: both lists parse into this type. toString gives the name,
 * which is what the spinners' ArrayAdapter shows.
 */
public class LocResponse {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public LocResponse() {
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
