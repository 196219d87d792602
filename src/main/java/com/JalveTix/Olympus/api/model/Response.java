/*
 * A generic reply where isSuccess holds only when success equals 1; any other value counts as
 * failure.
 */
package com.JalveTix.Olympus.api.model;

public class Response {

    private int success;
    private int error;

    public Response(int success, int error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success == 1;
    }

    public int getError() {
        return error;
    }
}
