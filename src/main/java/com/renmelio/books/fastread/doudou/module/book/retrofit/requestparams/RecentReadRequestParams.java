/*
 * Two public string fields, id and type, for a request.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public class RecentReadRequestParams {
    public String id;
    public String type;
}
