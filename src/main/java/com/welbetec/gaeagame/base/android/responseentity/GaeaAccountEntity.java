/*
 * Holds the account fields from a login response and moves them through a Parcel as six strings in
 * a fixed order.
 */
package com.welbetec.gaeagame.base.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaAccountEntity implements Parcelable {

    public String loginToken;
    public String openid;
    public String guid;
    public String account_type;
    public String loginAccount;
    public String firstLogin;

    public static final Parcelable.Creator<GaeaAccountEntity> CREATOR = new Parcelable.Creator<GaeaAccountEntity>() {
        @Override
        public GaeaAccountEntity createFromParcel(Parcel source) {
            // Read order must match the write order in writeToParcel exactly, or values end up in
            // the wrong fields.
            GaeaAccountEntity p = new GaeaAccountEntity();
            p.loginToken = source.readString();
            p.openid = source.readString();
            p.guid = source.readString();
            p.account_type = source.readString();
            p.loginAccount = source.readString();
            p.firstLogin = source.readString();
            return p;
        }

        @Override
        public GaeaAccountEntity[] newArray(int size) {
            return new GaeaAccountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same position in createFromParcel.
        dest.writeString(loginToken);
        dest.writeString(openid);
        dest.writeString(guid);
        dest.writeString(account_type);
        dest.writeString(loginAccount);
        dest.writeString(firstLogin);
    }
}
