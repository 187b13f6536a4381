package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import java.util.List;

/** A book city module to refresh in place: its type, the module, and its place in the list. */
public class ItemRefreshBean {
    public String type;
    public SelectedBean selectedItem;
    public List<SelectedBean> list;
    public int pos;
    /** Generation C's module views: the label's icon and text and the line under it. */
    public int selectionIcon;
    public String selectionName;
    public String subTitle;
}
