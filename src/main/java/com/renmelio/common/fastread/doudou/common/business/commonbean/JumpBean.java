package com.renmelio.common.fastread.doudou.common.business.commonbean;

/** Where a server item leads: jump_url, opened through UrlRouter. */
public class JumpBean {
    public String jump_url;
    public String boutique_img;
}
