package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserPhotoPickerCheckBean implements Serializable {
    public String checkFileName;
    public String checkFileUrl;

    public String getCheckFileName() {
        return checkFileName;
    }

    public String getCheckFileUrl() {
        return checkFileUrl;
    }

    public void setCheckFileUrl(String checkFileUrl) {
        this.checkFileUrl = checkFileUrl;
    }
}
