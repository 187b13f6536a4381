/*
 * Walks the items in array order through a shared cursor, next, which applyPermissions, the result
 * callback and the dialog buttons all move. setPermissions and the listener must be set before
 * applyPermissions, and the host activity must forward its permission results and activity results
 * here. An empty item list goes straight to onPermissionGranted.
 */
package com.renmelio.home.fastread.doudou.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks the splash's permissions one at a time. A denied permission is explained once in a dialog
 * whose buttons either ask again or skip it; when every item has been asked, the listener hears
 * onPermissionGranted if all are granted, else onPermissionSkipped.
 */
public class PermissionHelper2 {

    private final Activity activity;
    private PermissionItem[] permissions = new PermissionItem[0];
    private PermissionListener listener;
    /**
     * Index of the item being asked; it only grows, and setPermissions does not reset it.
     */
    private int next;

    public PermissionHelper2(Activity activity) {
        this.activity = activity;
    }

    public void setPermissions(PermissionItem[] permissions) {
        this.permissions = permissions;
    }

    public void setOnApplyPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    public boolean isAllGranted() {
        for (PermissionItem item : permissions) {
            if (!isGranted(item)) {
                return false;
            }
        }
        return true;
    }

    public void applyPermissions() {
        // Skips items that are already granted. For [granted, denied, denied], next becomes 1 and
        // only the second item is requested.
        while (next < permissions.length && isGranted(permissions[next])) {
            next++;
        }
        // With nothing left to ask, the outcome is granted only if every item is granted now,
        // skipped ones included.
        if (next < permissions.length) {
            PermissionItem item = permissions[next];
            ActivityCompat.requestPermissions(activity, new String[]{item.permission}, item.requestCode);
        } else if (isAllGranted()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionSkipped();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes, or arriving after the last item, are ignored.
        if (next >= this.permissions.length || this.permissions[next].requestCode != requestCode) {
            return;
        }
        // The listener hears each matching result before it is handled.
        listener.onPermissionRequestDone(requestCode);
        PermissionItem item = this.permissions[next];
        // && binds tighter than ||, so this reads as (granted) || explained. A second denial of an
        // item already explained moves on with no dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED || item.explained) {
            next++;
            applyPermissions();
            return;
        }
        // Set before the dialog, so this item is explained only once.
        item.explained = true;
        new AlertDialog.Builder(activity)
                .setTitle(item.name)
                .setMessage(item.explain)
                .setCancelable(false)
                .setNegativeButton(item.skipText, (dialog, which) -> {
                    // Skip advances past the item even though it stays denied.
                    next++;
                    applyPermissions();
                })
                .setPositiveButton(item.grantText, (dialog, which) -> applyPermissions())
                .show();
    }

    /**
     * Any item's request code re-runs applyPermissions from the cursor, which passes over items
     * granted meanwhile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PermissionItem item : permissions) {
            if (item.requestCode == requestCode) {
                applyPermissions();
                return;
            }
        }
    }

    private boolean isGranted(PermissionItem item) {
        return ContextCompat.checkSelfPermission(activity, item.permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class PermissionItem {
        final String name;
        final String permission;
        final String explain;
        final String skipText;
        final String grantText;
        final int requestCode;
        /**
         * Per-item state kept across calls, so reusing an item keeps it marked as explained.
         */
        boolean explained;

        public PermissionItem(String name, String permission, String explain, String skipText, String grantText, int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.skipText = skipText;
            this.grantText = grantText;
            this.requestCode = requestCode;
        }
    }

    /**
     * onPermissionRequestDone fires on each matched result; exactly one of the other two fires
     * once the cursor passes the end.
     */
    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionRequestDone(int requestCode);

        void onPermissionSkipped();
    }
}
