/*
 * Flat holder of an imported book's names, ids, file type, address, hash key and cover image.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ImportInfo {
    public String net_name;
    public String id;
    public String file_type;
    public String local_name;
    public int spend;
    public String user_id;
    public String address;
    public String hash_key;

    public String book_img;
}
