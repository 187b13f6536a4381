package com.renmelio.download.fastread.doudou.module.download.bean;

import java.util.List;

/**
 * A group of chapters offered for download (a range such as chapters 1-50), or one chapter of a
 * group. A group costs group_beans golden beans as a whole; a chapter costs beans (0 when free or
 * already bought). is_download marks what the user picked, is_show whether the group is expanded.
 */
public class DownLoadChapterBean {
    public String id;
    public String book_id;
    public String book_title;
    public String title;
    public String content_id;
    public int order;
    public int beans;
    public int group_beans;
    public boolean is_download;
    public boolean is_canceldownload;
    public boolean is_show;
    public boolean isFinish;
    public boolean isCancel;
    public List<DownLoadChapterBean> chapters;
}
