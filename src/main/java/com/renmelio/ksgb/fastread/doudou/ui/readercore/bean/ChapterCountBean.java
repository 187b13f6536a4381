/*
 * Carries a single chapter count, which is zero until assigned.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

public class ChapterCountBean {

    public int chapter_count;

    public ChapterCountBean() {
    }


}
