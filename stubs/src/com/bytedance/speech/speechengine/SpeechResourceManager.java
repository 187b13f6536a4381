/*
 * Names map to folders under the init directory: a fetch only creates its folder, and update
 * checks always answer false without any server.
 */
package com.bytedance.speech.speechengine;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the engine's model resource manager. The stand-in voice needs no model, so a
 * resource is "downloaded" by creating its folder under the resource directory.
 */
public class SpeechResourceManager {

    public interface CheckResouceUpdateListener {
        void onCheckResult(boolean update);
    }

    public interface FetchResourceListener {
        void onSuccess();

        void onFailed(String message);
    }

    private File resourceDir;

    public void initResourceManager(Context context, String aid, String uid, String appVersion, boolean debug, String dir) {
        resourceDir = new File(dir);
    }

    public boolean checkResourceDownload(String name) {
        return resourceDir != null && new File(resourceDir, name).isDirectory();
    }

    public void checkResourceUpdate(String name, CheckResouceUpdateListener listener) {
        listener.onCheckResult(false);
    }

    public void fetchResourceByName(String name, FetchResourceListener listener) {
        File dir = resourceDir == null ? null : new File(resourceDir, name);
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            listener.onSuccess();
        } else {
            listener.onFailed("cannot create " + dir);
        }
    }

    public String getResourcePath(String name) {
        return resourceDir == null ? "" : new File(resourceDir, name).getAbsolutePath();
    }
}
