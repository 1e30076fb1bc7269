/*
 * Stand-in for the TapTap sign-in SDK's LoginRequest: what the sign-in page is asked for (the
 * client id and the permissions), handed to TapTapActivity under the extra "request".
 */
package com.taptap.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginRequest implements Parcelable {

    private final String clientId;
    private final String[] permissions;

    LoginRequest(String clientId, String[] permissions) {
        this.clientId = clientId;
        this.permissions = permissions;
    }

    public String getClientId() {
        return clientId;
    }

    public String[] getPermissions() {
        return permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeStringArray(permissions);
    }

    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel in) {
            return new LoginRequest(in.readString(), in.createStringArray());
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
