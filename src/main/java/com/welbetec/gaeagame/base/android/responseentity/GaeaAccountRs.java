/*
 * Wraps a response code, messages and account data, all of which go through the Parcel.
 */
package com.welbetec.gaeagame.base.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaAccountRs implements Parcelable {

    public String retCode;
    public String retMsg;
    public String retCn;

    public GaeaAccountEntity data;

    public static final Parcelable.Creator<GaeaAccountRs> CREATOR = new Parcelable.Creator<GaeaAccountRs>() {
        @Override
        public GaeaAccountRs createFromParcel(Parcel source) {
            GaeaAccountRs p = new GaeaAccountRs();
            p.retCode = source.readString();
            p.retMsg = source.readString();
            p.retCn = source.readString();
            p.data = source.readParcelable(GaeaAccountEntity.class.getClassLoader());
            return p;
        }

        @Override
        public GaeaAccountRs[] newArray(int size) {
            return new GaeaAccountRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order matches the read order in createFromParcel: code, message, retCn, then data.
        dest.writeString(retCode);
        dest.writeString(retMsg);
        dest.writeString(retCn);
        dest.writeParcelable(data, flags);
    }
}
