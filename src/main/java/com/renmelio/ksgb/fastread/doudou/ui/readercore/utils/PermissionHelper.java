/*
 * Drives a runtime permission flow for an Activity that asks for one permission at a time, and
 * offers static checks for single permissions and camera availability. The caller sets the
 * PermissionModel entries and a listener, calls applyPermissions, and forwards the Activity's
 * onRequestPermissionsResult and onActivityResult here. applyPermissions asks for the first
 * missing permission. Each grant triggers a re-check that asks for the next one. A denial shows
 * either a rationale dialog or a dialog leading to the app's system settings. Returning from
 * settings either reports completion or finishes the Activity.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

public class PermissionHelper {

    /**
     * onActivityResult reacts only to this request code, which is used when opening the
     * app-details settings screen.
     */
    private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 291;

    private Activity mActivity;
    /**
     * Counts grants that still left some permission missing. It grows over the whole life of the
     * helper, so once five such grants have happened the flow stops asking and reports completion.
     */
    private int mAppPermissionNum;
    /**
     * applyPermissions and isAllRequestedPermissionGranted walk this array front to back, so its
     * order decides which permission is asked first.
     */
    private PermissionModel[] mPermissionModels;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    public void setPermissionModels(PermissionModel[] permissionModels) {
        mPermissionModels = permissionModels;
    }

    /**
     * 申请权限
     */
    public void applyPermissions() {
        // Any exception, including one from an unset model array, is printed and swallowed, and
        // the listener is not called.
        try {
            // Only the first missing permission is requested before returning; the next one is
            // asked after its result arrives in onRequestPermissionsResult.
            for (PermissionModel permissionModel : mPermissionModels) {
                if (ContextCompat.checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{permissionModel.permission}, permissionModel.requestCode);
                    return;
                }
            }
            // Reached only when every model is already granted, so completion is reported without
            // any system dialog.
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterApplyAllPermission();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns true for an empty array, and reads the live grant state each time rather than
     * caching earlier results.
     */
    public boolean isAllRequestedPermissionGranted() {
        for (PermissionModel permissionModel : mPermissionModels) {
            if (ContextCompat.checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the settings screen opened by the second dialog: the whole set
        // is re-checked, and if anything is still missing the Activity is closed instead of asking
        // again.
        if (requestCode == REQUEST_OPEN_APPLICATION_SETTINGS_CODE) {
            if (isAllRequestedPermissionGranted()) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onAfterApplyAllPermission();
                }
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Only the first entry of the result arrays is read, which matches applyPermissions requesting
     * exactly one permission per call.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty result arrays mean the system cancelled the request; they are ignored, so the flow
        // waits until applyPermissions is called again.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                //允许权限
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onApplyOnPermission(requestCode);
                }
                // Example with models A, B and C all missing: granting A reports A's requestCode,
                // the re-check fails, the counter becomes 1 and B is requested; granting B leads
                // to C, and granting C reports completion.
                if (isAllRequestedPermissionGranted()) {
                    if (mOnApplyPermissionListener != null) {
                        mOnApplyPermissionListener.onAfterApplyAllPermission();
                    }
                } else {
                    mAppPermissionNum++;
                    // Caps the chain: after five grants that still left gaps, completion is
                    // reported anyway, so the listener cannot assume every permission is granted.
                    if (mAppPermissionNum < 5) {
                        applyPermissions();
                    } else {
                        if (mOnApplyPermissionListener != null) {
                            mOnApplyPermissionListener.onAfterApplyAllPermission();
                        }
                    }
                }
                break;
            // A denial, or any other result value, lands here.
            case PackageManager.PERMISSION_DENIED:
            default:
                //禁止权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
                    //再次申请权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setTitle("权限申请")
                            .setMessage(findPermissionExplain(permissions[0]))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK restarts from the first missing permission, which is the
                                    // one just denied.
                                    applyPermissions();
                                }
                            });
                    // Not cancelable, so the user must pick a button; a back press or outside tap
                    // cannot leave the flow hanging.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    //拒绝并勾选不再提醒
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setTitle("权限申请")
                            .setMessage("请在打开的窗口的权限中开启" + findPermissionName(permissions[0]) + "权限，以正常使用本应用")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The settings result comes back through onActivityResult
                                    // under REQUEST_OPEN_APPLICATION_SETTINGS_CODE.
                                    openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel closes the Activity rather than continuing without
                                    // the permission.
                                    mActivity.finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                }
                break;
        }
    }

    /**
     * Returns the explain text of the first model whose permission matches, or null when none
     * matches.
     */
    private String findPermissionExplain(String permission) {
        if (mPermissionModels != null) {
            for (PermissionModel permissionModel : mPermissionModels) {
                if (permissionModel != null && permissionModel.permission != null && permissionModel.permission.equals(permission)) {
                    return permissionModel.explain;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup, returning the display name. On a miss the null is joined into the settings
     * dialog text as the word null.
     */
    private String findPermissionName(String permission) {
        if (mPermissionModels != null) {
            for (PermissionModel permissionModel : mPermissionModels) {
                if (permissionModel != null && permissionModel.permission != null && permissionModel.permission.equals(permission)) {
                    return permissionModel.name;
                }
            }
        }
        return null;
    }

    /**
     * Opens this app's details page in system settings and expects a result under the given code;
     * if starting it fails, the error is logged and false is returned.
     */
    private boolean openApplicationSettings(int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable ex) {
            LogUtils.loge(ContentValues.TAG, "", ex);
        }
        return false;
    }

    /**
     * READ_PHONE_STATE
     */
    public static boolean isAcceptReadPhoneState() {
        // Uses the application context, so it needs no Activity; the three static checks differ
        // only in the permission tested.
        if (ContextCompat.checkSelfPermission(ApplicationContext.context(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * WRITE_EXTERNAL_STORAGE
     */
    public static boolean isAcceptWriteExternalStorage() {
        if (ContextCompat.checkSelfPermission(ApplicationContext.context(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * ACCESS_FINE_LOCATION
     */
    public static boolean isAcceptAccessFineLocation() {
        if (ContextCompat.checkSelfPermission(ApplicationContext.context(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 检查相机是否可用
     */
    public static boolean isCameraEnable() {
        // Probes the default camera by opening it and writing its parameters back. Any exception,
        // including a null from Camera.open on a device without a back camera, marks it unusable.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        // The camera is released whether or not the probe worked, so it is free for later use; a
        // failed release is printed and does not change the result.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return canUse;
            }
        }
        return canUse;
    }

    /**
     * Describes one permission: name goes into the settings dialog text, explain into the
     * rationale dialog, and requestCode is passed to the system request and echoed to
     * onApplyOnPermission.
     */
    public static class PermissionModel {
        public String name;//名称
        public String permission;
        public String explain;
        public int requestCode;

        public PermissionModel(String name, String permission, String explain, int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }

    /**
     * onApplyOnPermission fires for each granted request with its requestCode.
     * onAfterApplyAllPermission ends the flow in three cases: all permissions are granted, five
     * grants still left gaps, or the return from settings found everything granted.
     */
    public interface OnApplyPermissionListener {
        void onApplyOnPermission(int requestCode);

        void onAfterApplyAllPermission();
    }

}
