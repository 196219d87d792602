/*
 * Describes one photo entry with its full and thumbnail image URLs, short and full texts and
 * price, each mapped through @SerializedName. Being Serializable, it can be placed in an Intent or
 * Bundle.
 */
package com.JalveTix.Olympus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoResponse implements Serializable{
    @SerializedName("id")
    private int id;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("image_url_thumb")
    private String image_url_thumb;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("name")
    private String name;

    @SerializedName("short_text")
    private String short_text;

    @SerializedName("full_text")
    private String full_text;

    @SerializedName("price")
    private String price;

    /**
     * Returns the thumbnail URL; getLargePhoto returns the full-size image_url.
     */
    public String getPhoto(){
        return image_url_thumb;
    }

    public String getLargePhoto(){
        return image_url;
    }

    public String getShort_text(){
        return short_text;
    }

    public String getFull_text(){
        return full_text;
    }

    /**
     * The price is kept as the raw string, unlike Item's int price.
     */
    public String getPrice(){
        return price;
    }
}
