/*
 * Pairs one book id with its book type, both stored as strings.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean;

public class DeleteBookItem {
    public String book_id;
    public String book_type;
}
