/*
 * Holds sign-in status from the server: a num string, an unlock flag and the server time in
 * seconds. It is passed through Parcelable, writing and reading in the same order: String, int,
 * long.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInfo implements Parcelable {
    public String num;
    public int unlock;      //是否解锁， 0未解锁, 1已解锁

    /**
     * Kept in seconds, so multiply by 1000 before comparing with System.currentTimeMillis(); 60
     * becomes 60000.
     */
    public long current_time; //服务器时间戳（秒）

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.num);
        dest.writeInt(this.unlock);
        dest.writeLong(this.current_time);
    }

    public SignInfo() {
    }

    protected SignInfo(Parcel in) {
        // Reads follow writeToParcel's order; a change to one must be made in the other.
        this.num = in.readString();
        this.unlock = in.readInt();
        this.current_time = in.readLong();
    }

    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };
}
