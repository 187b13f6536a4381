/*
 * Carries one picked photo between screens as a Parcelable: its local file name, its grid position
 * and, once set, the uploaded URL. The constructor sets only the first two, so checkFileUrl stays
 * null until setCheckFileUrl is called. writeToParcel and CREATOR must handle the three values in
 * the same order.
 */
package com.renmelio.ksgb.fastread.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked photo, handed between the picker and the feedback screens: its path, its place in the
 * picker's grid, and the URL it has once uploaded.
 */
public class UserPhotoPickerCheckBean implements Parcelable {
    public String checkFileName;
    public int position;
    public String checkFileUrl;

    public UserPhotoPickerCheckBean(String checkFileName, int position) {
        this.checkFileName = checkFileName;
        this.position = position;
    }

    public String getCheckFileName() {
        return checkFileName;
    }

    public String getCheckFileUrl() {
        return checkFileUrl;
    }

    public void setCheckFileUrl(String checkFileUrl) {
        this.checkFileUrl = checkFileUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, position and URL in this order; createFromParcel reads them back in exactly
        // this order, so adding or moving a field means changing both.
        dest.writeString(checkFileName);
        dest.writeInt(position);
        dest.writeString(checkFileUrl);
    }

    public static final Creator<UserPhotoPickerCheckBean> CREATOR = new Creator<UserPhotoPickerCheckBean>() {
        @Override
        public UserPhotoPickerCheckBean createFromParcel(Parcel in) {
            UserPhotoPickerCheckBean bean = new UserPhotoPickerCheckBean(in.readString(), in.readInt());
            bean.checkFileUrl = in.readString();
            return bean;
        }

        @Override
        public UserPhotoPickerCheckBean[] newArray(int size) {
            return new UserPhotoPickerCheckBean[size];
        }
    };
}
