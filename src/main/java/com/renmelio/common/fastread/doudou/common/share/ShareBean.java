package com.renmelio.common.fastread.doudou.common.share;

/**
 * What to share and where: platform holds a ShareSDK platform name (Wechat.NAME, QQ.NAME ...).
 */
public class ShareBean {
    public String platform;
    public String title;
    public String title_url;
    public String text;
    public String img_url;
    public String url;
    public String bussiness_type;
}
