package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are private with no accessors, so the parsed id and name cannot be read from outside
 * this class.
 */
public class EmployeesResponse {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
}
