package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserPhotoPickerBean implements Serializable {

    public static class ListBean implements Serializable {
        public boolean check;
        public String fileName;

        public String getFileName() {
            return fileName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
