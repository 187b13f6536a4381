package com.renmelio.ksgb.fastread.doudou.module.message;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;

import java.util.Collections;

public class PushUtils {

    /**
     * Pushes are addressed by user id, and tagged with the app's version code.
     */
    public static void setAliasTags(Context context) {
        JPushInterface.setAlias(context, UserUtils.getUserId(), null);
        JPushInterface.setTags(context, Collections.singleton(String.valueOf(Utils.getVersionCode(context))), null);
    }
}
