/*
 * Carries a book's id, name, categories with their names, author, position and sex, all as
 * strings. The constructor fills them once, and getters read them back.
 */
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
    public String category_id_2_name;
    public String position;
    public String sex;

    /** The book whose chapters the AI voice reads, as the listening report names it. */
    public UploadAiBook(String book_id, String book_name, String sex, String position, String category_id_1,
                        String category_id_2, String author_name, String author_id, String category_id_1_name,
                        String category_id_2_name) {
        // Declaring this constructor removes the implicit no-argument one, so each instance must
        // be built through it. Every parameter is a String, so swapping two arguments still
        // compiles. The parameter order (book_id, book_name, sex, position, category_id_1,
        // category_id_2, author_name, author_id, category_id_1_name, category_id_2_name) differs
        // from the field order, so match call sites to the parameters.
        this.book_id = book_id;
        this.book_name = book_name;
        this.sex = sex;
        this.position = position;
        this.category_id_1 = category_id_1;
        this.category_id_2 = category_id_2;
        this.author_name = author_name;
        this.author_id = author_id;
        this.category_id_1_name = category_id_1_name;
        this.category_id_2_name = category_id_2_name;
    }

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

    /**
     * No getter follows for category_id_2_name, so read that field directly.
     */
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
