/*
 * Pairs a book id with its book type, both kept as strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class DeleteBookItem {
    public String book_id;
    public String book_type;
}
