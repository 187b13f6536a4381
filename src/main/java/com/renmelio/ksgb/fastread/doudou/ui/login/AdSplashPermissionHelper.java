/*
 * Requests a list of runtime permissions one at a time, giving each permission at most one
 * re-request. setPermissionModels stores and numbers the models. applyPermissions finds the first
 * model that is still pending and posts it to a LiveData, whose observer in the constructor calls
 * ActivityCompat.requestPermissions. The host must forward onRequestPermissionsResult and
 * onActivityResult here; those handlers update the model and call applyPermissions again. When no
 * model is left pending, onAfterApplyAllPermission fires.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

public class AdSplashPermissionHelper {
    private FragmentActivity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;
    private PermissionModel[] mPermissionModels;

    private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 291;

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        this.mOnApplyPermissionListener = onApplyPermissionListener;
    }

    /**
     * This must be called before applyPermissions, and each model's index becomes its position in
     * the array.
     */
    public void setPermissionModels(PermissionModel[] permissionModels) {
        this.mPermissionModels = permissionModels;
        for (int i = 0; i < permissionModels.length; i++) {
            PermissionModel permissionModel = permissionModels[i];
            permissionModel.index = i;
        }
    }

    public static class PermissionModel {
        /**
         * This code is passed to requestPermissions and reported back through onApplyOnPermission
         * once the permission is granted.
         */
        public int requestCode;
        public String name;
        public String permission;
        public String explain;
        public String positiveButtonText;
        public String negativeButtonText;
        /**
         * This becomes true as soon as the first request for the model is posted.
         */
        public boolean request;

        public PermissionModel(String name, String permission, String explain, String negativeButtonText, String positiveButtonText, int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.negativeButtonText = negativeButtonText;
            this.positiveButtonText = positiveButtonText;
            this.requestCode = requestCode;
        }

        /**
         * The denial paths also set this to true, and a model stays pending until this flag is
         * set.
         */
        public boolean showDialog;//是否showDialog 默认false 如果权限已经点击同意，更新为true

        public int index; //顺序

    }

    public AdSplashPermissionHelper(FragmentActivity activity) {
        mActivity = activity;

        // The observer is bound to the activity's lifecycle, so a posted request reaches
        // requestPermissions only while the activity is active. Since LiveData keeps only the
        // latest value, only the last posted model is delivered.
        permissionRequest.observe(activity, permissionModel -> {
            if (permissionModel != null) {
                LogUtils.logd("收到请求权限通知 " + permissionModel.name);
                ActivityCompat.requestPermissions(mActivity, new String[]{permissionModel.permission}, permissionModel.requestCode);
            }
        });
    }

    /**
     * The field initializer runs before the constructor body, so this is non-null when observe is
     * called.
     */
    private MutableLiveData<PermissionModel> permissionRequest = new MutableLiveData<>();

    /**
     * For each model, the first pass posts it and sets request; a later pass posts it again and
     * sets showDialog. For example, with models A and B, the first call posts A; after A is
     * granted, the next call skips A and posts B.
     */
    public void applyPermissions() {
        try {
            for (PermissionModel permissionModel : mPermissionModels) {
                if (!permissionModel.request) {
                    permissionModel.request = true;
                    LogUtils.logd("Permissions 申请权限:" + permissionModel.name);
                    permissionRequest.postValue(permissionModel);
                    return;
                } else if (!permissionModel.showDialog) {

                    permissionModel.showDialog = true;
                    LogUtils.logd("Permissions 没显示过弹窗 再请求一次 " + permissionModel.name);
                    permissionRequest.postValue(permissionModel);
                    return;
                }
            }
            LogUtils.logd("Permissions  已检查全部权限");
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterApplyAllPermission();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onApplyFailure();
            }
        }
    }

    public interface OnApplyPermissionListener {

        /**
         * 应用权限完后回调
         */
        void onAfterApplyAllPermission();

        /**
         * 当某个权限授权成功后回调
         */
        void onApplyOnPermission(int requestCode);

        /**
         * 应用权限出错后回调
         */
        void onApplyFailure();
    }

    /**
     * A model whose showDialog is true counts as settled even if the permission was denied, and an
     * empty array returns true.
     */
    public boolean isAllRequestedPermissionGranted() {
        for (PermissionModel permissionModel : mPermissionModels) {
            if (!permissionModel.showDialog && ContextCompat.checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the settings page started here resumes the walk; resultCode is
        // ignored.
        if (requestCode == REQUEST_OPEN_APPLICATION_SETTINGS_CODE) {
            applyPermissions();
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when a request is interrupted, is ignored and the walk does not
        // resume.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Each request carries a single permission, so only the first entry is looked up.
        PermissionModel permissionModel = findPermissionModel(permissions[0]);
        // A permission that matches no model is treated as the end of the whole sequence.
        if (permissionModel == null) {
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterApplyAllPermission();
            }
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 用户授权同意
            LogUtils.logd("Permissions 用户同意授权 " + permissionModel.name);
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onApplyOnPermission(requestCode);
            }
            permissionModel.showDialog = true;
            //应用下一条权限
            applyPermissions();
        } else {
            // 用户拒绝授权
            LogUtils.logd("Permissions 用户拒绝授权 " + permissionModel.name + " 是否已显示弹窗：" + permissionModel.showDialog);
            // On the first denial, a dialog showing the model's explain text is shown before
            // moving on.
            if (!permissionModel.showDialog) {
                //禁止后再申请
                new AlertDialog.Builder(mActivity)
                        .setTitle("权限申请")
                        .setMessage(permissionModel.explain)
                        .setPositiveButton(permissionModel.positiveButtonText, (dialog, which) -> {
                            // If a rationale can still be shown, applyPermissions finds this model
                            // with request true and showDialog false, so it posts the model again
                            // and sets showDialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionModel.permission)) {
                                applyPermissions();
                            } else {
                                // Otherwise the walk resumes through onActivityResult when the
                                // user returns from the settings page.
                                openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
                                permissionModel.showDialog = true;
                            }
                        })
                        .setNegativeButton(permissionModel.negativeButtonText, (dialog, which) -> {
                            // Choosing the negative button gives up on this permission and moves
                            // on to the next one.
                            permissionModel.showDialog = true;
                            applyPermissions();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                applyPermissions();
            }
        }
    }

    /**
     * This returns the first non-null model whose permission string matches exactly, or null if
     * there is none.
     */
    private PermissionModel findPermissionModel(String permission) {
        for (PermissionModel permissionModel : mPermissionModels) {
            if (permissionModel != null) {
                if (permissionModel.permission != null && permissionModel.permission.equals(permission)) {
                    return permissionModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns true once the settings page has been started; if it fails, the error is logged and
     * false is returned.
     */
    private boolean openApplicationSettings(int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mActivity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable th) {
            LogUtils.loge(ContentValues.TAG, "", th);
        }
        return false;
    }
}
