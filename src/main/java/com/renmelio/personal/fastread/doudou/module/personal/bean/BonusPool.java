/*
 * Parcelable holder of one bonus pool record with its amounts, times and an AccountInfo, so it can
 * be passed between Android components. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmelio.common.fastread.doudou.common.business.person.AccountInfo;

public class BonusPool
        implements Parcelable
{
    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<BonusPool> CREATOR = new Creator<BonusPool>()
    {
        public BonusPool createFromParcel(Parcel source)
        {
            return new BonusPool(source);
        }

        public BonusPool[] newArray(int size)
        {
            return new BonusPool[size];
        }
    };
    public static final long NO_CONFIG = -1L;
    public AccountInfo account_info;
    public String app_id;
    public String bonus_id;
    public String end_time;
    public String number;
    public String number_name;
    public String residue_amount;
    public String start_time;
    public String total_amount;
    /**
     * Starts at NO_CONFIG (-1) and keeps that value unless it is set or read from a parcel.
     */
    public long wait_seconds = -1L;

    public BonusPool() {}

    protected BonusPool(Parcel parcel)
    {
        this.bonus_id = parcel.readString();
        this.app_id = parcel.readString();
        this.number = parcel.readString();
        this.number_name = parcel.readString();
        this.start_time = parcel.readString();
        this.end_time = parcel.readString();
        this.total_amount = parcel.readString();
        this.residue_amount = parcel.readString();
        this.wait_seconds = parcel.readLong();
        // Read last, with AccountInfo's class loader, matching writeParcelable in writeToParcel; a
        // null account_info comes back as null.
        this.account_info = ((AccountInfo)parcel.readParcelable(AccountInfo.class.getClassLoader()));
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.bonus_id);
        parcel.writeString(this.app_id);
        parcel.writeString(this.number);
        parcel.writeString(this.number_name);
        parcel.writeString(this.start_time);
        parcel.writeString(this.end_time);
        parcel.writeString(this.total_amount);
        parcel.writeString(this.residue_amount);
        parcel.writeLong(this.wait_seconds);
        parcel.writeParcelable(this.account_info, flags);
    }
}
