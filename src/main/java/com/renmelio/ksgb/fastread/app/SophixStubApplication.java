/*
 * Installs MultiDex and starts the Sophix hot-patch manager while the base context is attached,
 * before the real application runs. The nested stub names Xutils as the application that Sophix
 * launches after patch loading. When a patch needs a restart and the app is in the background, the
 * process is killed so the patch takes effect on the next launch.
 */
package com.renmelio.ksgb.fastread.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import androidx.annotation.Keep;
import androidx.multidex.MultiDex;
import android.util.Log;

import com.renmelio.ksgb.fastread.common.util.Utils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        hotFixInit();
    }

    private void hotFixInit() {
        SophixManager.getInstance().setContext(this)
                .setAppVersion(Utils.getVersionName(this))
                .setAesKey(null)
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        Log.d("Sophix", "code:" + code + ",info:" + info + ",handlePatchVersion:" + handlePatchVersion);
                        // Codes other than 1 and 12 are only logged.
                        if (code == 1) {
                            //代表补丁加载成功
                        } else if (code == 12) {
                            //补丁需重启生效，应用在后台时直接杀进程
                            if (Utils.isBackground(SophixStubApplication.this)) SophixManager.getInstance().killProcessSafely();
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(Xutils.class)
    static class RealApplicationStub {

    }
}
