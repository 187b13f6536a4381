/*
 * Uploads local files to an OSS bucket one after another. asyncPutListFile stores the path list
 * and starts index 0, and each completion callback appends a result to the shared mEvent and calls
 * putNextFile, which uploads the next path or, past the end, resets the batch state and posts the
 * event. Object keys combine the upload type, the nine-character user id split into three groups
 * of three, and the file's MD5 with its extension. mTaskHashMap keeps running tasks by local path
 * so they can be cancelled. compressImage and isGifFile are standalone helpers.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads local files one at a time and collects one UploadInfo per file into a single
 * UploadEvent, which is handed to EventBus.getDefault().d when the batch ends.
 */
public class OssService {
    public static final String IMAGE = "image";

    private OSS mOss;

    private String mUserId;

    /**
     * Empty means no batch is running. asyncPutListFile stores the caller's own list object here,
     * so putNextFile and cancelAllTask clear that caller's list.
     */
    private List<String> mFilePath = new ArrayList<>();

    private UploadEvent mEvent = new UploadEvent();

    private int mPosition;

    public OssService() {
        String endpoint = StorageUtils.getPreference(Xutils.getContext(), "OssService", "endpoint", "http://oss-cn-beijing.aliyuncs.com");
        mOss = OSSClientImpl.initOSS(Xutils.getContext(), endpoint);
        String userId = UserUtils.getUserId();
        if (userId.length() > 9) {
            userId = userId.substring(0, 9);
        }
        // User id is fixed at nine characters: longer ids keep their first nine, and shorter ones
        // are left-padded with zeros, e.g. 12345 becomes 000012345.
        mUserId = "000000000".substring(0, (9 - userId.length())) + userId;
    }

    public String getBucketName() {
        return StorageUtils.getPreference(Xutils.getContext(), "OssService", "bucket", "sh-xiaoshuo-img");
    }

    /**
     * A fresh event is made only when no batch is running. After this upload's callback,
     * putNextFile moves the index from 0 to 1, finds no further path and posts an event holding
     * this single result.
     */
    public void asyncPutFile(String type, String localFile) {
        if (mFilePath.size() == 0) {
            mEvent = new UploadEvent();
        }
        String serverPath = initServicePath(type, localFile);
        asyncPutFile(type, serverPath, localFile);
    }

    /**
     * A null or empty list is ignored, and so is any list passed while an earlier batch is still
     * running.
     */
    public void asyncPutListFile(String type, List<String> filePaths) {
        if (filePaths == null || filePaths.size() == 0) {
            return;
        }
        if (mFilePath.size() == 0) {
            mFilePath = filePaths;
            mEvent = new UploadEvent();
            mPosition = 0;
            asyncPutFile(type, mFilePath.get(mPosition));
        }

    }

    /**
     * For type image, user 000012345 and photo.jpg, the key is image/000/012/345/<md5>.jpg. The
     * extension is everything from the last dot, or empty if there is none.
     */
    private String initServicePath(String type, String localFile) {
        String fileType = "";
        if (localFile.lastIndexOf(".") > -1) {
            fileType = localFile.substring(localFile.lastIndexOf("."));
        }
        if (TextUtils.equals(type, IMAGE) && isGifFile(localFile)) {
            fileType = ".gif";
        }
        String serverFilePath = type + "/" + mUserId.substring(0, 3) + "/" + mUserId.substring(3, 6) + "/"
                + mUserId.substring(6) + "/" + getFileMD5(localFile) + fileType;
        return serverFilePath;
    }

    private HashMap<String, OSSAsyncTask> mTaskHashMap = new HashMap<>();

    /**
     * Whether the callback reports success or failure, exactly one UploadInfo is added and
     * putNextFile advances the batch.
     */
    private void asyncPutFile(String type, String serverPath, String localFile) {
        long uploadStart = System.currentTimeMillis();
        File file = new File(localFile);
        // A missing file is skipped with no entry for this file, and the batch moves on.
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            putNextFile(type);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(getBucketName(), serverPath, localFile);
        put.setCRC64(OSSRequest.CRC64Config.YES);

        HashMap<String, String> callbackParams = new HashMap<>();
        callbackParams.put("callbackBody", "filename=${object}");
        put.setCallbackParam(callbackParams);

        put.setProgressCallback((request, currentSize, totalSize) -> Log.d("PutObject",
                "currentSize: " + currentSize / 1024 + "KB totalSize: " + totalSize / 1024 + "KB"));
        OSSAsyncTask<PutObjectResult> task = mOss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("app_oss", "upload imgs success:" + result.getRequestId());
                        OSSLog.logDebug(
                                "upload cost: " + (System.currentTimeMillis() - uploadStart) / 1000.0f);
                        // Only success removes the map entry; a failure leaves the entry for its
                        // file in place.
                        mTaskHashMap.remove(localFile);
                        mEvent.type = type;
                        UploadEvent.UploadInfo uploadInfo = new UploadEvent.UploadInfo();
                        uploadInfo.code = 200;
                        uploadInfo.localPath = localFile;
                        uploadInfo.serverPath = serverPath;
                        mEvent.uploadInfos.add(uploadInfo);
                        putNextFile(type);

                    }

                    @Override public void onFailure(PutObjectRequest request, ClientException ex,
                                                    ServiceException sex) {
                        // 请求异常
                        if (ex != null && sex != null) {
                            Log.d("app_oss", "client exception:" + ex.getMessage() + ", server exception:" + sex.getRawMessage()) ;
                        } else {
                            Log.d("app_oss", "onFailure");
                        }
                        // Code is 400 by default and 300 for a client cancel. It becomes 404
                        // whenever a service exception is present, which overrides the cancel
                        // code.
                        UploadEvent.UploadInfo uploadInfo = new UploadEvent.UploadInfo();
                        uploadInfo.code = 400;
                        if (ex != null && ex.isCanceledException()) {
                            uploadInfo.code = 300;
                            // 取消任务 deal with cancel
                            ex.printStackTrace();
                        }
                        if (sex != null) {
                            uploadInfo.code = 404;
                            sex.printStackTrace();
                        }
                        OSSAsyncTask ossAsyncTask = mTaskHashMap.get(localFile);
                        if (ossAsyncTask != null) {
                            ossAsyncTask.cancel();
                        }
                        mEvent.type = type;
                        uploadInfo.localPath = localFile;
                        uploadInfo.serverPath = serverPath;
                        mEvent.uploadInfos.add(uploadInfo);
                        putNextFile(type);
                    }
                });
        mTaskHashMap.put(localFile, task);
    }

    /**
     * Clearing the list and resetting the index before posting lets the next asyncPutListFile
     * start a new batch.
     */
    private void putNextFile(String type) {
        mPosition++;
        if (mFilePath.size() > mPosition) {
            asyncPutFile(type, mFilePath.get(mPosition));
        } else {
            mFilePath.clear();
            mPosition = 0;
            EventBus.getDefault().post(mEvent);
        }
    }

    /**
     * Does not touch mFilePath or mPosition, and an unknown path does nothing.
     */
    public void cancelTask(String localPath) {
        OSSAsyncTask ossAsyncTask = mTaskHashMap.get(localPath);
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
        }
    }

    /**
     * Resets the list and index so a new batch is accepted; mEvent is left as it is.
     */
    public void cancelAllTask() {
        for (String localFile : mTaskHashMap.keySet()) {
            OSSAsyncTask ossAsyncTask = mTaskHashMap.get(localFile);
            if (ossAsyncTask != null) {
                ossAsyncTask.cancel();
            }
        }
        mFilePath.clear();
        mPosition = 0;
    }

    // 图片压缩
    public Bitmap compressImage(String fileName) {

        // The first decode only supplies dimensions. If it fails, getWidth throws into the
        // Exception catch and null is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);

        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Byte budget is one twentieth of the full-size pixel count, e.g. 1920x1080 gives
            // 103680 bytes.
            int fileLen = bitmap.getWidth() * bitmap.getHeight() / 20;
            // Integer width over 960, at least 1: a 2880-wide image gives 3 and a 900-wide image
            // gives 1.
            newOpts.inSampleSize = bitmap.getWidth() / 960 > 0 ? (bitmap.getWidth() / 960) : 1;

            bitmap = BitmapFactory.decodeFile(fileName, newOpts);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality steps through 100, 94, ... 16, 10, so 10 is the floor even if the output
            // still exceeds the budget.
            while (baos.size() > fileLen && quality > 10) {
                baos.reset();// 重置baos即清空baos
                quality -= 6;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Log.i("compressImage", "OutOfMemoryError :" + e.toString());
        }

        return bitmap;
    }

    /**
     * Hex from BigInteger drops leading zeros, so the result can be shorter than 32 characters. If
     * the path is not a regular file or reading throws, the path itself is returned.
     */
    private String getFileMD5(String path) {
        String base64String = path;
        try {
            File f = new File(path);
            if (!f.isFile()) {
                return base64String;
            }
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(f);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bigInt = new BigInteger(1, digest.digest());
            base64String = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64String;
    }

    /**
     * Checks the first four bytes and the last byte against fixed values. Files of under four
     * bytes fail the check because read returns -1, and any exception yields false.
     */
    public static boolean isGifFile(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            int[] flag = new int[5];

            flag[0] = fis.read();
            flag[1] = fis.read();
            flag[2] = fis.read();
            flag[3] = fis.read();

            // After four reads, available() counts the remaining bytes, so skipping all but one
            // leaves the last byte to read.
            fis.skip(fis.available() - 1);

            flag[4] = fis.read();

            fis.close();

            if (flag[0] == 71 && flag[1] == 73 && flag[2] == 70 && flag[3] == 56 && flag[4] == 59) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
