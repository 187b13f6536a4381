/*
 * Three counters as long values plus a SpaceSettingBean settings object.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import com.renmelio.common.fastread.doudou.common.bean.SpaceSettingBean;

public class SpaceCallInfo {
    public long fans;//粉丝数量
    public long message;//消息数量
    public long home_like;//获赞数量
    public SpaceSettingBean setting;
}
