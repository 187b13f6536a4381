// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves: request()
// asks nothing and emits whether every named permission is already granted.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
