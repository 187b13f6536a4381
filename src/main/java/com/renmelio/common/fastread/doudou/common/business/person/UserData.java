/*
 * Plain data holder for a user's profile: ids, counts and review states are strings; reading
 * minutes, likes, rank and binding flags are ints; medals, an ad, a master UserInfo and account
 * info are nested objects.
 */
package com.renmelio.common.fastread.doudou.common.business.person;

import com.renmelio.common.fastread.doudou.common.bean.MedalBean;

import java.util.List;

public class UserData {
    public String user_id;
    public String fans_num;
    public String follow_num;
    public String headimgurl;
    public String headimgurl_state;//用户头像状态
    public String headimgurl_check;
    public String nickname;
    public String nickname_state;//用户昵称状态
    public String niackname_check;
    public String phone;//手机号
    public String sex;
    public String user_sex;
    public String bind_phone_rmb;
    public List<MedalBean> xz;//勋章
    /**
     * The explicit 0 is the same as the int default, and both withdrawal flags below follow the
     * same pattern.
     */
    public int is_unionid = 0;//是否绑定微信
    public int day_minute;//当日阅读时长
    public int total_minute;//累计阅读时长
    public String reg_time;//注册时间
    public int weixin_extract_bind = 0;//是否可提现至微信
    public int alipay_extract_bind = 0;//是否可提现至支付宝
    public PersonalAd ad;
    public UserInfo master_info;
    public AccountInfo account_info;
    public int like_num;//累计获得点赞次数
    public int user_rank;//用户等级
}
