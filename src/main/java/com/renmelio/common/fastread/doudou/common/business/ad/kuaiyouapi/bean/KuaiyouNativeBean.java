/*
 * Holds the native-format part of an ad, reached through KuaiyouAdBean.nativex: a version, icon
 * and logo images, an image list, a video object and three text fields, any of which may be null
 * when absent from the JSON.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import java.util.List;

public class KuaiyouNativeBean {

    public String ver;                  // API 版本号
    public KuaiyouImageBean icon;       // 声明广告的Icon，用于对合作方广告做标识（可选），详细定义请参考5.1
    public KuaiyouImageBean logo;       // 声明广告的Logo，用于对合作方广告做标识（可选），详细定义请参考5.1
    public List<KuaiyouImageBean> images; // 声明0或多个广告素材图片，详细定义请参考5.1
    /**
     * One object, not a list; null when no video is sent.
     */
    public KuaiyouVideoBean video;      // 声明0或多个视频广告对象，详细定义请参考7.1
    public String title;
    public String desc;
    public String desc2;

    @Override
    public String toString() {
        return "KuaiyouNativeBean{" +
                "ver='" + ver + '\'' +
                ", icon=" + icon +
                ", logo=" + logo +
                ", images=" + images +
                ", video=" + video +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", desc2='" + desc2 + '\'' +
                '}';
    }
}
