/*
 * Holds request parameters for an ad-material call, filled by the constructor from the device id,
 * login gender, network state and location; education, income, age and adPositionId are not set
 * here and stay 0 or null unless the caller assigns them.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.LocationUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

/**
 * 博训明广告请求参数
 */

public class BXMAdRequestParams {

    public int education;           // 学历：数字形式
    public String adPositionId;     // string  应用高配后台，配分配比例
    public String income;           // 收入：数字形式                     "income":20000.5,
    public int sex;                 // 用户性别：0 未知用户; 1：女性；2：男性
    public String position;         //   当前location数据
    public String imei;             // 设备唯一标识                      "imei":"some-imei"
    public int netEnv;              // 网络环境（0：未知,1：数据，2：wifi）
    public String city;             // 所在城市
    public int age;                 //  --------------   用户年龄

    public BXMAdRequestParams() {
        // The device id is sent only as its MD5 hash.
        imei = MD5Util.md5(UserUtils.getDeviceId());
        // Only a login gender of "1" gives 1; everything else, including null, gives 0, so this
        // constructor never sets 2.
        sex = TextUtils.equals(MMKVUserManager.getInstance().getLoginSex(), "1") ? 1 : 0;

        // Maps network state 1 to netEnv 2 and state 4 to netEnv 1; any other state gives 0.
        if (NetUtils.getNetworkState(Xutils.getContext()) == 1) {
            netEnv = 2;
        } else if (NetUtils.getNetworkState(Xutils.getContext()) == 4) {
            netEnv = 1;
        } else {
            netEnv = 0;
        }

        position = LocationUtils.getWrapLatLong(Xutils.getContext());
        city = LocationUtils.getWrapCity(Xutils.getContext());

    }

}
