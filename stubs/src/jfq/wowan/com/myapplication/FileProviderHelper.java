/*
 * Stand-in for the Wowan game wall SDK's FileProviderHelper: keeps the FileProvider authority that
 * the SDK's downloads would be shared through (the game wall itself is an H5 page here).
 */
package jfq.wowan.com.myapplication;

import android.content.Context;

public class FileProviderHelper {
    private static String authority;

    public static void init(Context context, String fileProviderAuthority) {
        authority = fileProviderAuthority;
    }

    public static String getAuthority() {
        return authority;
    }
}
