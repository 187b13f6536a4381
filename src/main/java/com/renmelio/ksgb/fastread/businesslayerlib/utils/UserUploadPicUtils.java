package com.renmelio.ksgb.fastread.businesslayerlib.utils;

import android.content.Context;

import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerCheckBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.internal.disposables.DisposableContainer;

/**
 * Uploads the pictures picked in the gallery (their paths, in the picked order); the URLs come back
 * to the listener as the upload's answer (50010).
 */
public class UserUploadPicUtils {

    public static void onSelectFromGalleryResult(Context context, DisposableContainer comp, SubscriberListener listener,
                                                 boolean isShowLoading, ArrayList<UserPhotoPickerCheckBean> checkImageList) {
        List<String> paths = new ArrayList<>();
        for (UserPhotoPickerCheckBean bean : checkImageList) paths.add(bean.getCheckFileName());
        UserHttpClient.getInstance().imageUpload(context, comp, listener, isShowLoading, paths);
    }
}
