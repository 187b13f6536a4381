/*
 * Carries the latest-version check: a forced-upgrade flag as a string, release notes, a download
 * URL, and the version number as an int.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserVersionNewBean implements Serializable {
    public String is_force_upgrade;
    public String notes;
    public String realese_url;
    public int version_number;

    public String getIs_force_upgrade() {
        return is_force_upgrade;
    }

    public String getNotes() {
        return notes;
    }

    public String getRealese_url() {
        return realese_url;
    }

    public int getVersion_number() {
        return version_number;
    }
}
