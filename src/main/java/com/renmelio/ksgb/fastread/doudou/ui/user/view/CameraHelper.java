package com.renmelio.ksgb.fastread.doudou.ui.user.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;

import java.io.File;

/**
 * Opens the camera or the gallery for a picture; results come back to the activity with
 * REQUEST_CODE_PICK_IMAGE (gallery) or the given code (camera).
 */
public class CameraHelper {
    public static final int REQUEST_CODE_PICK_IMAGE = 1001;
    private static final CameraHelper INSTANCE = new CameraHelper();

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    public void getImageFromCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    public void getImageFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /** Where a picture of that name is kept in the app's own files. */
    public String getPhotoPath(String name) {
        return new File(ApplicationContext.context().getExternalFilesDir(null), name + ".jpg").getAbsolutePath();
    }
}
