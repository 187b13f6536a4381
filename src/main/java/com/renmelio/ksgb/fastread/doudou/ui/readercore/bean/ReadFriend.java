/*
 * Holds a friend's user id, avatar URL and nickname, all kept as strings.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

public class ReadFriend {
    public String user_id;
    public String headimgurl;
    public String nickname;
}
