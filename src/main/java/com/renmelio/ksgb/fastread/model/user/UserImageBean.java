package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * The URLs of the uploaded pictures.
 */
public class UserImageBean implements Serializable {
    public List<String> rows;

    public List<String> getRows() {
        return rows;
    }
}
