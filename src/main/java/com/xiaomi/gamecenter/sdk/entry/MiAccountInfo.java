/*
 * Holds an immutable account that can travel as a Parcel: writeToParcel writes uid, sessionId and
 * accountType, and CREATOR reads them back in that same order into the constructor.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A game-center account as a login gives it back. */
public class MiAccountInfo implements Parcelable {
    private final String uid;
    private final String sessionId;
    private final String accountType;

    public MiAccountInfo(String uid, String sessionId, String accountType) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.accountType = accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccountType() {
        return accountType;
    }

    @Override
    public String toString() {
        // Leaves the session id out, so logging an account does not print it.
        return "MiAccountInfo{uid=" + uid + ", accountType=" + accountType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel; swapping either side
        // would load the session id into the uid or the account type.
        dest.writeString(uid);
        dest.writeString(sessionId);
        dest.writeString(accountType);
    }

    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        @Override
        public MiAccountInfo createFromParcel(Parcel in) {
            return new MiAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };
}
