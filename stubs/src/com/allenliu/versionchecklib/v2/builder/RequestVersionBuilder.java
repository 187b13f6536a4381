// Stand-in for the version-check library (see AllenVersionChecker): one check, from the request to
// the downloaded package.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.ui.VersionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library, which falls back to its built-in dialogs, shows a download notification and
 * starts the installer, this builder needs both custom dialog listeners unless the download is
 * silent. It also ignores setShowNotification and leaves the package in the cache directory as
 * update.apk.
 */
public class RequestVersionBuilder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String requestUrl;
    private RequestVersionListener requestVersionListener;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private boolean silentDownload;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public RequestVersionBuilder request(RequestVersionListener listener) {
        this.requestVersionListener = listener;
        return this;
    }

    public void setRequestVersionListener(RequestVersionListener listener) {
        this.requestVersionListener = listener;
    }

    public RequestVersionBuilder getRequestVersionBuilder() {
        return this;
    }

    public RequestVersionBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public RequestVersionBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public RequestVersionBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    public RequestVersionBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    /** Asks the server on a worker thread; the app's listener and dialogs run on the main thread. */
    public void executeMission(Context context) {
        VersionService.builder = this;
        OkHttpClient client = new OkHttpClient();
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute()) {
                // Any HTTP status is passed on as a successful answer, where the library reports a
                // response that is not successful as a failure.
                String body = response.body().string();
                main.post(() -> offer(context, client, body));
            } catch (Exception e) {
                main.post(() -> {
                    if (requestVersionListener != null) {
                        requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    private void offer(Context context, OkHttpClient client, String body) {
        UIData data = requestVersionListener == null ? null : requestVersionListener.onRequestVersionSuccess(body);
        if (data == null) {
            return;
        }
        if (silentDownload) {
            download(context, client, data, null);
            return;
        }
        Dialog dialog = versionDialogListener.getCustomVersionDialog(context, data);
        View commit = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName()));
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                Dialog progress = downloadingDialogListener.getCustomDownloadingDialog(context, 0, data);
                progress.show();
                download(context, client, data, progress);
            });
        }
        dialog.show();
    }

    private void download(Context context, OkHttpClient client, UIData data, Dialog progress) {
        File target = new File(context.getCacheDir(), "update.apk");
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(data.getDownloadUrl()).build()).execute();
                 InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                long total = Math.max(1, response.body().contentLength());
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = (int) Math.min(100, done * 100 / total);
                    if (progress != null) {
                        main.post(() -> downloadingDialogListener.updateUI(progress, percent, data));
                    }
                }
                if (progress != null) {
                    main.post(() -> downloadingDialogListener.onComplete(progress.findViewById(
                            context.getResources().getIdentifier("versionchecklib_loading_dialog_install", "id", context.getPackageName()))));
                }
            } catch (Exception e) {
                main.post(() -> {
                    if (requestVersionListener != null) {
                        requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage()));
                    }
                });
            }
        }).start();
    }
}
