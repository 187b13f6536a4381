package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UploadAiBook implements Serializable {
    public String author_id;
    public String author_name;
    public String book_id;
    public String book_name;
    public String category_id_1;
    public String category_id_1_name;
    public String category_id_2;
    public String position;
    public String sex;

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCategory_id_1() {
        return category_id_1;
    }

    public String getCategory_id_1_name() {
        return category_id_1_name;
    }

    public String getCategory_id_2() {
        return category_id_2;
    }

    public String getPosition() {
        return position;
    }

    public String getSex() {
        return sex;
    }
}
