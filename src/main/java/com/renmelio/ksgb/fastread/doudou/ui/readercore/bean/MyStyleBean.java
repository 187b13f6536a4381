/*
 * Wraps a list of StyleBean under data. The list is null until set, and the getter returns it
 * without copying.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;

import java.util.List;

public class MyStyleBean {

    private List<StyleBean> data;

    public List<StyleBean> getData() {
        return data;
    }

    public void setData(List<StyleBean> data) {
        this.data = data;
    }

}
