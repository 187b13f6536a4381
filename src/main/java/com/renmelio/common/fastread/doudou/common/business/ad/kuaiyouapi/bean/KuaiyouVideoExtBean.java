/*
 * Holds optional extra content for a video ad: a cover for the paused state and the image, text,
 * html, rating, comment count and button shown when playback ends.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

public class KuaiyouVideoExtBean {

    public String preimgurl;        // 视频暂停后的封面（可选）
    public String endhtml;          // 视频播放结束显示的html代码（可选）
    /**
     * Applies to endhtml and is kept as a plain charset name; nothing here resolves it to a
     * Charset.
     */
    public String endhtmlcharset;   // 视频播放结束显示的html代码的编码方式（可选）
    public String endimgurl;        // 视频播放结束显示的图片地址（可选）
    public String endiconurl;       // 视频播放结束显示的图片Icon地址（可选）
    public String enddesc;          // 视频播放结束显示的图片描述（可选）
    public String endtitle;         // 视频播放结束显示的标题（可选）
    /**
     * endcomments and endrating are ints, so when they are absent they read as 0, the same as a
     * real zero.
     */
    public int endcomments;         // 视频播放结束显示的评论数（可选）
    public String endbutton;        // 视频播放结束显示的按钮文字（可选）
    public int endrating;           // 视频播放结束显示的评分（可选）
    public String endbuttonurl;     // 视频播放结束按钮对应的点击地址（可选）

    @Override
    public String toString() {
        return "KuaiyouVideoExtBean{" +
                "preimgurl='" + preimgurl + '\'' +
                ", endhtml='" + endhtml + '\'' +
                ", endhtmlcharset='" + endhtmlcharset + '\'' +
                ", endimgurl='" + endimgurl + '\'' +
                ", endiconurl='" + endiconurl + '\'' +
                ", enddesc='" + enddesc + '\'' +
                ", endtitle='" + endtitle + '\'' +
                ", endcomments=" + endcomments +
                ", endbutton='" + endbutton + '\'' +
                ", endrating=" + endrating +
                ", endbuttonurl='" + endbuttonurl + '\'' +
                '}';
    }
}
