/*
 * Top-level reply to an ad request, holding a status code, a message, a count and the list of
 * KuaiyouAdBean entries; the two constants name the status values 1 and 0.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import java.util.List;

public class KuaiyouResponseBean {

    // 请求状态码 "1" 表示请求成功；"0" 表示无广告位，"412" 表示角色无权限；其它非1状态码失败的情况将有相应的错误码提示
    public int res;
    // 请求状态码描述或者错误提示 当请求失败的时候，为该字段填写相应的错误描述 当ads列表为空时，该字段为采买侧对联调的备注可根据该字段debug
    public String mg;
    // 返回的ad数目 当请求正确及列表为空，该字段为0 异常状态下，字段为空
    public int co;
    // 返回的广告数据列表，具体定义请参考形式定义
    public List<KuaiyouAdBean> ad;

    @Override
    public String toString() {
        return "KuaiyouResponseBean{" +
                "res=" + res +
                ", mg='" + mg + '\'' +
                ", co=" + co +
                ", ad=" + ad +
                '}';
    }

    /**
     * Only res values 1 and 0 have names here; any other code is a failure with no constant of its
     * own.
     */
    public static final int RESPONSE_OK = 1;    // 请求成功
    public static final int RESPONSE_FAILURE = 0;
}
