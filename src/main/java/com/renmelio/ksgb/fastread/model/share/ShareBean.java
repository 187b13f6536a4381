/*
 * Holds share content: title, text, image and target URLs, plus platform, each read through a
 * getter. bussiness_type is the only field with a setter.
 */
package com.renmelio.ksgb.fastread.model.share;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ShareBean implements Serializable {
    public String bookId;
    public String bussiness_type;
    /**
     * bookId and fromType have no accessors. fromType is an int and reads 0 when unset.
     */
    public int fromType;
    public String img_url;
    public String platform;
    public String text;
    public String title;
    public String title_url;
    public String url;

    public String getImg_url() {
        return img_url;
    }

    public String getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_url() {
        return title_url;
    }

    public String getUrl() {
        return url;
    }

    public void setBussiness_type(String bussiness_type) {
        this.bussiness_type = bussiness_type;
    }
}
