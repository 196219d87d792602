/*
 * Holds the authentication result, including the access token, the registration flag and an error
 * code. As a Parcelable it can be passed between Android components, and the Parcel constructor
 * and writeToParcel must keep one field order.
 */
package com.JalveTix.Olympus.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthResponse implements Parcelable {
    private int id;
    private int referal_id;
    private int bonus;
    private String token;
    private int error;
    private int registration;

    /**
     * Reads in exactly the order writeToParcel writes: id, referal_id, bonus, token, registration,
     * error. Reordering only one side would shift every later value.
     */
    protected AuthResponse(Parcel in) {
        id = in.readInt();
        referal_id = in.readInt();
        bonus = in.readInt();
        token = in.readString();
        registration = in.readInt();
        error = in.readInt();
    }

    public String getToken() {
        return token;
    }

    public int getRegistration() {
        return registration;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel in) {
            return new AuthResponse(in);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getReferalId() {
        return referal_id;
    }

    public int getBonus() {
        return bonus;
    }

    public int getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(referal_id);
        dest.writeInt(bonus);
        dest.writeString(token);
        dest.writeInt(registration);
        dest.writeInt(error);
    }
}
