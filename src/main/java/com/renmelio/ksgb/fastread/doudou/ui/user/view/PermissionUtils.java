package com.renmelio.ksgb.fastread.doudou.ui.user.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by name or group ("android.permission-group.STORAGE"): asks for the missing
 * ones from the screen in front and tells the callback whether all of them are granted.
 */
public class PermissionUtils {
    private final String[] permissions;
    private SimpleCallback callback;
    /** The request whose answer the screen has not passed on yet. */
    private static PermissionUtils asking;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String... permissions) {
        this.permissions = expand(permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        Context context = ApplicationContext.context();
        for (String p : expand(permissions)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void launchAppDetailsSettings() {
        Context context = ApplicationContext.context();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Asks for what is missing; the answer comes back to the screen, which passes it to onRequestPermissionsResult for the callback. */
    public void request() {
        if (isGranted(permissions)) {
            if (callback != null) callback.onGranted();
            return;
        }
        Activity activity = ActivityMgr.getInstance().currentActivity();
        if (activity != null) {
            asking = this;
            ActivityCompat.requestPermissions(activity, permissions, 1);
            return;
        }
        if (callback != null) {
            if (isGranted(permissions)) callback.onGranted();
            else callback.onDenied();
        }
    }

    /** The user's answer to request(), from the screen: the callback hears whether all of them are granted now. */
    public static void onRequestPermissionsResult(int requestCode) {
        PermissionUtils request = asking;
        if (requestCode != 1 || request == null) return;
        asking = null;
        if (request.callback != null) {
            if (isGranted(request.permissions)) request.callback.onGranted();
            else request.callback.onDenied();
        }
    }

    private static String[] expand(String... names) {
        List<String> out = new ArrayList<>();
        for (String name : names) {
            if ("android.permission-group.STORAGE".equals(name)) {
                out.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                out.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                out.add(name);
            }
        }
        return out.toArray(new String[0]);
    }
}
