/*
 * Carries an account name, its password and a mode flag between screens as an Android Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order (account, password,
 * mode), because a parcel is read back by position.
 */
package com.taltalia.qvfun.account.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    /**
     * Key under which instances are stored in and read from intent extras, as BaseSignActivity
     * does.
     */
    public static final String NAME = "intent_account_info";
    private String account;
    private String password;
    private int mode;//0,表示邮箱 1,表示电话号

    public AccountInfo(String account, String password, int mode) {
        this.account = account;
        this.password = password;
        this.mode = mode;
    }

    public String getAccount() {
        return account;
    }

    public int getMode() {
        return mode;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
        dest.writeInt(mode);
    }

    /**
     * Used by the platform to rebuild instances from a parcel, for example when getParcelableExtra
     * unpacks an intent.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected AccountInfo(Parcel in) {
        this.account = in.readString();
        this.password = in.readString();
        this.mode = in.readInt();
    }
}
