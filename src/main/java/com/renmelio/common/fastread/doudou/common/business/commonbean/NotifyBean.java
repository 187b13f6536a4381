/*
 * Holds one notification as received, with every field a string: link type, theme, content, ids,
 * target URL and time.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class NotifyBean {
    public String notify_link_type;
    public String notify_theme;
    public String notify_content;
    public String notify_content_id;
    public String notify_url;
    public String notify_time;
    public String notify_id;
    public String notify_book_id;
}
