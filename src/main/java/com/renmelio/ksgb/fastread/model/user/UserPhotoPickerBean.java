package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;

/**
 * The photo picker's pictures: each one's path, whether it is picked, and when it was taken. The
 * grid sorts them newest first.
 */
public class UserPhotoPickerBean implements Serializable {

    public class ListBean implements Serializable, Comparable<ListBean> {
        public boolean check;
        public String fileName;
        public long dateTaken;

        public ListBean(String fileName, boolean check, long dateTaken) {
            this.fileName = fileName;
            this.check = check;
            this.dateTaken = dateTaken;
        }

        public String getFileName() {
            return fileName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        @Override
        public int compareTo(ListBean other) {
            return Long.compare(other.dateTaken, dateTaken);
        }
    }
}
