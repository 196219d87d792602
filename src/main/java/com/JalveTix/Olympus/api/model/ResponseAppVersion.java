package com.JalveTix.Olympus.api.model;

/**
 * Body of appVersion: the current app version and whether the server is under maintenance ("1").
 */
public class ResponseAppVersion {
    private String result;
    private String is_maintenance;

    public String getResult() {
        return result;
    }

    public String getIs_maintenance() {
        return is_maintenance;
    }
}
