/*
 * Collects device and user fields for an ad request. Every property except adPositionId is
 * computed once, at construction, from the device id, the stored login sex, the network state and
 * the location helpers. adPositionId must be assigned before it is read. Age, income and education
 * are always null.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit

import android.text.TextUtils

import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.LocationUtils
import com.renmelio.common.fastread.doudou.common.util.MD5Util
import com.renmelio.common.fastread.doudou.common.util.NetUtils

class BxmAdRequestParams {
    lateinit var adPositionId: String
    //    imei
    val imei: String = MD5Util.md5(UserUtils.getDeviceId())
    //性别，登录性别为"1"时为1，否则为0
    val sex = if (TextUtils.equals(MMKVUserManager.getInstance().getLoginSex(),"1")) 1 else 0
//    年龄
    val age: Int? = null
//    收入
    val income: String? = null
//    文化程度
    val education: Int? = null
//    网络环境
    val netEnv = when(NetUtils.getNetworkState(Xutils.getContext())){
        // Network state 1 is sent as 2, state 4 is sent as 1, and any other state is sent as 0.
        1 -> 2
        4 -> 1
        else -> 0
    }
//    经纬度
    val position = LocationUtils.getWrapLatLong(Xutils.getContext())
//城市
    val city: String = LocationUtils.getWrapCity(Xutils.getContext())
}
