/*
 * Serializable bookmark: a chapter number, start and end positions, a title and a description.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.io.Serializable;

public class BookMark implements Serializable {
    public int chapter;
    //开始位置
    public int startPos;
    //结束位置
    public int endPos;
    //preview
    public String title;
    //描述
    public String desc = "";
}
