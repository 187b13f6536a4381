/*
 * Generic holder: a bookInfos list of T plus isFromNet, false unless set.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

/**
 * @说明: 从网络或者数据库加载的结果
 */

public class WrapBookInfos<T> {
    public List<T> bookInfos;
    public boolean isFromNet;
}
