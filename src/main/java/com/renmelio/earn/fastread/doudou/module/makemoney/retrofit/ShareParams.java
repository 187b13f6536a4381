/*
 * Holds the query fields for the activity share reports in MakeMoneyService. It adds an activity
 * id, a signature, the share method, the card, an invitation flag and a sign to the common request
 * fields it inherits.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.retrofit;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

/**
 *
 * 中秋分享上报字段
 */

public final class ShareParams extends CommonParams{
    private final String activity_id;
    /**
     * Computed once while the object is built, after the superclass constructor has run, from the
     * inherited user_id and req_time. Later changes to those fields leave it unchanged, and a null
     * part is concatenated as the text "null".
     */
    private final String activity_sign=MD5Util.md5(user_id + req_time);//活动获取用户信息、上报信息,签名规则:md5( user_id + req_time);

    private String share_method="";//分享方式
    private String card="";//分享卡片
    private String is_invitation_user="0";//是否是邀请码用户

    private String sign="";

    public ShareParams(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_sign() {
        return activity_sign;
    }

    public String getShare_method() {
        return share_method;
    }

    public void setShare_method(String share_method) {
        this.share_method = share_method;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String is_invitation_user() {
        return is_invitation_user;
    }

    public void set_invitation_user(String is_invitation_user) {
        this.is_invitation_user = is_invitation_user;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
