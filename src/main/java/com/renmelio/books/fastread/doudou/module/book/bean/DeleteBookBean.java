/*
 * Holds a list of book ids as strings; book_ids stays null until assigned.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

public class DeleteBookBean {
    public List<String> book_ids;
    public DeleteBookBean() {

    }
}
