/*
 * Describes one image by URL, width and height; all three are strings, so width and height need
 * parsing before any arithmetic.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

public class KuaiyouImageBean {

    public String url;  // 图片地址，字段名根据具体接入的厂商模板而定
    public String w;    // 图片宽度
    public String h;    // 图片高度

    @Override
    public String toString() {
        return "KuaiyouImageBean{" +
                "url='" + url + '\'' +
                ", w='" + w + '\'' +
                ", h='" + h + '\'' +
                '}';
    }
}
