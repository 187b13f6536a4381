/*
 * Shelf request fields defaulting to page 1, num 20 and get_intro_info "1".
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public class ShelfRequestParams {
    public String get_intro_info = "1";
    public int num = 20;
    public int page = 1;
}
