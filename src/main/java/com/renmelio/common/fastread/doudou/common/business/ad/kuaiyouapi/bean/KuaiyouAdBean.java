/*
 * Mirrors one ad entry of the KuaiyouResponseBean list, filled by Gson from JSON: text and image
 * material, optional download-app details, a video object, a native object and several URL lists.
 * Fields missing from the JSON keep Java defaults, so strings and lists may be null and ints may
 * be 0. Apart from the fields, the class holds only toString and two int constants.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KuaiyouAdBean {

    public String posId;                    // 广告位ID（可选）
    public String adi;                      // 广告的唯一标识
    public int act;                         // 广告的类型，取值视广告形式而定
    public int at;                          // 广告的形式
    public String as;                       // 广告的素材类型
    public String dan;                      // 下载应用时，应用的名称（可选）
    public String dai;                      // 下载应用时，应用的ICON（可选）
    public String dpn;                      // 下载应用时，应用的包名（可选）
    /**
     * An int, so a size above 2,147,483,647 bytes cannot be held here.
     */
    public int das;                         // 下载应用的大小，单位为字节（可选）
    public String adWinPrice;               // 广告的胜出价格，单位为分
    public String xs;                       // 文本广告的素材
    public KuaiyouVideoBean video;          // 视频广告对象声明，详细定义请参考7.1
    /**
     * May be null or empty when the ad carries no images, so check it before indexing.
     */
    public List<String> api;                // 广告的图片列表
    public String aic;                      // 广告的图标地址（可选）
    public String ate;                      // 可下载广告是否需要弹窗提示用户下载，每个广告只提示一次，提示内容为 adi 对应广告标题，仅在可下载广告会附带此参数
    public String ati;                      // ati 对应广告弹窗标题（可选）
    public String ast;                      // ast 对应广告弹窗内容 （可选）
    public String abi;                      // 广告的标识，一屏或两屏广告的用户点击区域广告标识一致（可选）
    public String adLogo;                   // 广告Logo，用于对合作方广告做标识（可选）
    public String adIcon;                   // 广告Icon，用于对合作方广告做标识（可选）
    /**
     * native is a reserved Java keyword, so the field is named nativex and this Gson annotation
     * maps the JSON key "native" onto it; without the annotation the field would no longer be
     * filled from that key.
     */
    @SerializedName("native")
    public KuaiyouNativeBean nativex;       // 原生广告对象的声明，详细定义请参考5.8
    public String dl;                       // 广告点击调用深度链接字段（可选，注意：做为deeplink调起的唯一标准，如果返回值，sdk检测不到此字段则不进行后续操作）
    public String fallback;                 // 广告点击调起deeplink调起失败后，备选的激活方案，用于提升激活率（可选）
    public List<String> ec;                 // 广告曝光地址（可选，注意：adi返回值的广告 sdk需传曝光参数adi，新浪配竞胜后显示使用）
    public String es;                       // 曝光中新流素材类型（可选)
    public List<String> dlsuc;              // 广告点击通过deeplink跳转成功上报地址（可选）
    public List<String> dlfail;             // 广告点击通过deeplink跳转失败上报地址（可选）
    /**
     * A missing value parses as 0, which matches the stated default.
     */
    public int altype;                      // 广告点击是否通过系统打开altype字段入参暂支持腾讯视频、搜狐视频 1：是，0：否，默认为0
    public String gdt_conversion_link;      // 优量汇特殊处理 用户点击转化监测链接
    public List<String> surl;               // 广告开始播放上报

    /**
     * Prints every declared field, including the four declared below this method; nested beans and
     * lists print through their own toString, and a null one shows as "null".
     */
    @Override
    public String toString() {
        return "KuaiyouAdBean{" +
                "posId='" + posId + '\'' +
                ", adi='" + adi + '\'' +
                ", act=" + act +
                ", at=" + at +
                ", as='" + as + '\'' +
                ", dan='" + dan + '\'' +
                ", dai='" + dai + '\'' +
                ", dpn='" + dpn + '\'' +
                ", das=" + das +
                ", adWinPrice='" + adWinPrice + '\'' +
                ", xs='" + xs + '\'' +
                ", video=" + video +
                ", api=" + api +
                ", aic='" + aic + '\'' +
                ", ate='" + ate + '\'' +
                ", ati='" + ati + '\'' +
                ", ast='" + ast + '\'' +
                ", abi='" + abi + '\'' +
                ", adLogo='" + adLogo + '\'' +
                ", adIcon='" + adIcon + '\'' +
                ", nativex=" + nativex +
                ", dl='" + dl + '\'' +
                ", al='" + al + '\'' +
                ", fallback='" + fallback + '\'' +
                ", ec=" + ec +
                ", es=" + es +
                ", dlsuc=" + dlsuc +
                ", dlfail=" + dlfail +
                ", altype=" + altype +
                ", gdt_conversion_link='" + gdt_conversion_link + '\'' +
                ", surl=" + surl +
                ", furl=" + furl +
                ", iurl=" + iurl +
                ", ourl=" + ourl +
                '}';
    }

    /**
     * Gson maps fields by name, not by their position in the class, so the fields declared after
     * toString are parsed like the rest.
     */
    public String al;                       // 广告点击调起deeplink调起失败后，备选的默认地址，用于提升激活率（可选）
    public List<String> furl;               // 广告素材缓存完成上报，三方sdk异步缓存素材完成后需上报filckreport地址（可选）
    public List<String> iurl;               // 广告素材曝光上报，重复上报不计量，filckreport建议在广告素材加载成功时上报（可选）
    public List<String> ourl;               // 后台广告落地页状态检查地址，返回结果若是404，则表示deeplink有问题，sdk会进入地址进行点击（可选）

    public static final int ACTION_SCAN = 1;            // 浏览
    public static final int ACTION_DOWNLOAD_APP = 2;    // 下载应用
}
