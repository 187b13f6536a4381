/*
 * Describes a video ad: the media source, optional skip and icon timing in seconds, the size, four
 * lists of playback tracking URLs and an extension object with pause and end-screen content. Gson
 * leaves absent ints at 0 and absent strings, lists and ext at null, so a 0 cannot be told apart
 * from a missing value.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import java.util.List;

public class KuaiyouVideoBean {
    /**
     * vastxml is meaningful only when this is 1; a missing field reads as 0, which matches neither
     * listed value.
     */
    public int xmltype;                 // 1；表示url资源；2：表示文本资源（具体视频搜狐使用时需说明）
    public String vastxml;              // 搜狐sdk专用地址（xmltype为1的情况下使用）（可选）
    public String videourl;             // 视频素材地址
    public int jumpstarttime;           // 广告素材可跳过区间的起始时间，单位为秒（可选），通常同iconstarttime
    public String iconurl;              // 广告素材中包含的Icon地址，用于对合作方广告做标识（可选）
    public String title;                // 用于对合作方广告做标识，例如“广告”（可选）
    public String desc;                 // 视频素材的文字描述（可选）
    public int duration;                // 视频的总长度，单位为秒（可选）
    public int width;                   // 视频的宽（可选）
    public int height;                  // 视频的高（可选）
    public List<String> playmonurls;    // 视频播放监控链接1
    public List<String> sptrackers;     // 视频播放监控链接2
    public List<String> mptrackers;     // 视频播放监控链接3
    public List<String> cptrackers;     // 视频播放监控链接4
    /**
     * Together with iconoffsettime this sets the icon window; for example, a start of 5 and a
     * duration of 3 show the icon from second 5 to second 8.
     */
    public int iconstarttime;           // Icon显示的开始时间，单位为秒（可选）
    public int iconoffsettime;          // Icon显示的持续时间，单位为秒（可选）
    public String iconbuttontext;       // icon button的文本（可选）
    public KuaiyouVideoExtBean ext;     // 视频广告扩展对象，详细定义请参考5.3

    /**
     * Prints every field, with ext printed through KuaiyouVideoExtBean.toString.
     */
    @Override
    public String toString() {
        return "KuaiyouVideoBean{" +
                "xmltype=" + xmltype +
                ", vastxml='" + vastxml + '\'' +
                ", videourl='" + videourl + '\'' +
                ", jumpstarttime=" + jumpstarttime +
                ", iconurl='" + iconurl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", playmonurls=" + playmonurls +
                ", sptrackers=" + sptrackers +
                ", mptrackers=" + mptrackers +
                ", cptrackers=" + cptrackers +
                ", iconstarttime=" + iconstarttime +
                          ", iconoffsettime=" + iconoffsettime +
                ", iconbuttontext='" + iconbuttontext + '\'' +
                ", ext=" + ext +
                '}';
    }
}
