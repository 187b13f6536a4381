/*
 * Holds a list of SignInBeanNew days and one SignInfo, and can be passed through Android's Parcel.
 * writeToParcel writes the list first and then the SignInfo. The Parcel constructor reads them
 * back in that order, and CREATOR calls that constructor.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A week of sign-in days and the user's sign-in totals.
 */
public class SignInData implements Parcelable {
    public List<SignInBeanNew> lists;
    public SignInfo other;

    public SignInData() {
    }

    protected SignInData(Parcel in) {
        // The read order must match writeToParcel (list first, then the parcelable); swapping
        // either side corrupts both fields.
        lists = in.createTypedArrayList(SignInBeanNew.CREATOR);
        other = in.readParcelable(SignInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lists);
        dest.writeParcelable(other, flags);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<SignInData> CREATOR = new Creator<SignInData>() {
        @Override
        public SignInData createFromParcel(Parcel source) {
            return new SignInData(source);
        }

        @Override
        public SignInData[] newArray(int size) {
            return new SignInData[size];
        }
    };
}
