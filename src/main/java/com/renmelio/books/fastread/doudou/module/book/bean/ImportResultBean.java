/*
 * Wraps a list of address strings; toString prints the whole list, or null when unset.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

/**
 * @说明: 书籍导入的结果
 */

public class ImportResultBean {
    public List<String> address;

    @Override
    public String toString() {
        return "ImportResultBean{" +
                "address=" + address +
                '}';
    }
}
