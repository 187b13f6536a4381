/*
 * Chapter catalog entry with book, chapter, price, title and flag fields; compareTo returns 0 for
 * any argument, so it imposes no order.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf;

public class BookCatalogBean implements Comparable{

    public Integer book_id;
    public Integer content_id;
    public double price;
    public String title;
    public int is_can_cache;//是否能缓存
    public int sort;//章节排序

    public int is_read;//是否可阅读章节
    @Override
    public int compareTo(Object obj) {
        return 0;
    }
}
