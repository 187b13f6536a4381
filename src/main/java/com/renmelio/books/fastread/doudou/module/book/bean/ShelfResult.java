/*
 * Groups a titled list of ImportBookInfo with a style code, where 1 and 103 are the two named
 * styles.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;

import java.util.List;

/**
 * @说明: shelf的相关结果
 */

public class ShelfResult {
    public static final int SHELF_STYLE_IMPORT = 1;
    public static final int SHELF_STYLE_AD = 103;
    public String title;
    public List<ImportBookInfo> importBooks;
    public int style;
}
