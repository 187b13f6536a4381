/*
 * Records that a user played an audio item, with creation and edit times kept as strings; the
 * class has no behavior.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

public class AudioPlayHistoryBean {
    public String id;
    public String user_id;
    public String audio_id;
    public String audio_title;
    public String app_id;
    public String nickname;
    public String createtime;
    public String edittime;

}
