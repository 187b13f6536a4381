// Stand-in for the JPush SDK: result of setAlias/setTags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
