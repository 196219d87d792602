package com.JalveTix.Olympus.api.model;

/**
 * A QR gift as the server describes it. is_enabled and is_taken stay strings exactly as sent
 * ("0", "1", "true", "false"). Info stores lists of these with Gson, under the same field names.
 */
public class QRInfoRewardsResponse {
    private int id;
    private String title;
    private String image;
    private String description;
    private String article;
    private int counts;
    private String is_enabled;
    private String is_taken;
    private String limits_warning_message;
    private String using_warning_message;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getArticle() {
        return article;
    }

    public int getCounts() {
        return counts;
    }

    public String getIs_enabled() {
        return is_enabled;
    }

    public String getIs_taken() {
        return is_taken;
    }

    public String getLimits_warning_message() {
        return limits_warning_message;
    }

    public String getUsing_warning_message() {
        return using_warning_message;
    }
}
