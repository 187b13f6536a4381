/*
 * Holds one day of a weekly sign-in row (weekday number and label, bean reward and signed-in flag)
 * and can be passed in Intents or Bundles through Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order: int, String, int, int.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInBeanNew implements Parcelable {

    /**
     * week : 4
     * week_str : 周四
     * beans : 5
     * signin : 0
     */

    public int week;           // 周几
    public String week_str;    // 周几 汉字形式
    public int beans;          // 当日可领几个阅豆
    public int signin;         // 是否已经签到，1是，0否


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; if one side is reordered, reads pick up
        // the wrong values.
        dest.writeInt(this.week);
        dest.writeString(this.week_str);
        dest.writeInt(this.beans);
        dest.writeInt(this.signin);
    }

    public SignInBeanNew() {
    }

    protected SignInBeanNew(Parcel in) {
        this.week = in.readInt();
        this.week_str = in.readString();
        this.beans = in.readInt();
        this.signin = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates the
     * array, leaving every slot null.
     */
    public static final Creator<SignInBeanNew> CREATOR = new Creator<SignInBeanNew>() {
        @Override
        public SignInBeanNew createFromParcel(Parcel source) {
            return new SignInBeanNew(source);
        }

        @Override
        public SignInBeanNew[] newArray(int size) {
            return new SignInBeanNew[size];
        }
    };
}
