/*
 * Fetches the device's OAID through the MdidSdkHelper identifier SDK and stores it as the device
 * id. getDeviceIds starts the SDK with this object as its listener, then logs the SDK's return
 * code and how many milliseconds the start took. The SDK answers through OnSupport, which saves a
 * non-empty OAID through UserUtils.saveDeviceId and then calls the AppIdsUpdater given to the
 * constructor, if one was given.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

    private AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater callback) {
        mListener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();

        int ret = CallFromReflect(cxt);

        long timeDelt = System.currentTimeMillis() - timeStart;

        LogUtil.loge("MiitHelper", "return value: " + ret + " offset:" + timeDelt);
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            if (null != mListener) {
                mListener.OnIdsAvalid("");
            }
            return;
        }
        String oaid = _supplier.getOAID();
        // The OAID is saved only on Android 10 (API 29) and above, since the check is strictly
        // greater than P.
        if (!oaid.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            UserUtils.saveDeviceId(oaid);
        if (null != mListener) {
            mListener.OnIdsAvalid("");
        }
    }

}
