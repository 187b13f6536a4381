/*
 * Registers the device with JPush. The alias is the current user id, and the tags are the app
 * version code, the device model string, the stored sex preference and one fixed marker tag. Every
 * value except the marker is sent only if it passes a character check. When no callback is given,
 * a shared callback that only logs the result is used. It also forwards message-click counts to
 * AccountPresenter.
 */
package com.renmelio.ksgb.fastread.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushUtils {

    /**
     * A response code of 0 means JPush accepted the alias or tags; any other code is only logged.
     */
    public static TagAliasCallback simple = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set tags) {
            if (responseCode == 0) {
                if (!TextUtils.isEmpty(alias)) {
                    Log.d("wcy", "set alias success:" + alias);
                }
                if (tags != null && tags.size() > 0) {
                    Log.d("wcy", "set tags success:" + tags.toString());
                }
            } else {
                Log.d("wcy", "fail code:" + responseCode);
            }
        }
    };


    /**
     *
     * 检查标签和alias
     */
    public static boolean isValidTagAndAlias(String s) {
        // The check allows CJK unified ideographs, digits, ASCII letters and underscores, and
        // because of {0,} the empty string also matches.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static void setAliasTags(Context context, TagAliasCallback callback) {
        String alias = UserUtils.getUserId();
        String versionCode = Utils.getVersionCode(context) + "";
        String machine = Utils.getMachine();
        // A model string such as "Pixel 4-XL" becomes "Pixel_4_XL"; if other characters such as
        // '.' remain, the check at the tags step drops it.
        if (!isValidTagAndAlias(machine)) {
            machine = machine.replace(" ", "_").replace("-", "_");
        }
        // An invalid alias only skips setAlias; the tags are still sent below.
        if (isValidTagAndAlias(alias)) {
            JPushInterface.setAlias(context, alias, callback);
        }
        Set<String> tags = new HashSet<>();
        if (isValidTagAndAlias(versionCode)) {
            tags.add(versionCode);
        }
        if (isValidTagAndAlias(machine)) {
            tags.add(machine);
        }
        // If no preference is stored, the default "1" is used, which gives the tag "sex_1".
        String sex = StorageUtils.getPreference(context, "config", "user_sex","1");
        sex = "sex_" + sex;
        if (isValidTagAndAlias(sex)) {
            tags.add(sex);
        }
        // This marker tag is added without the validity check.
        tags.add("android_notify_version");
        JPushInterface.setTags(context, tags, callback);
    }

    public static void setAliasTags(Context context){
        setAliasTags(context,simple);
    }

    /**
     * Callers pass pos 0 for the header image and 1 to 5 for sub-message rows.
     */
    public static void countMessageClick(String message_id,int pos){
        AccountPresenter presenter = new AccountPresenter();
        presenter.countMessage(message_id,pos);
    }

}
