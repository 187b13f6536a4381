/*
 * Copies its three fields into and out of a Parcel, so the balances can travel between Android
 * components in an Intent or Bundle.
 */
package com.renmelio.common.fastread.doudou.common.business.person;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's balances: gold beans, cash in cents, and whether the bonus pool is unlocked (1). */
public class AccountInfo implements Parcelable {
    public String beans_balance;
    public String rmb_balance;
    public int unlock;

    public AccountInfo() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other swaps the two balance strings or misreads unlock.
     */
    protected AccountInfo(Parcel in) {
        beans_balance = in.readString();
        rmb_balance = in.readString();
        unlock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beans_balance);
        dest.writeString(rmb_balance);
        dest.writeInt(unlock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
