/*
 * Identifies a book to remove by its id and type, both kept as strings.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

/**
 * 删除书籍
 */
public class DeleteBookItem {
    public String book_id;
    public String book_type;
}
