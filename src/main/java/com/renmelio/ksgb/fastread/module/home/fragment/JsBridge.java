/*
 * Exposes methods to JavaScript in a WebView hosted by the given activity and turns page calls
 * into app actions. These actions are routing a URL, saving a preference, closing the activity,
 * opening the payment dialog, starting sign-in, and announcing shelf and payment changes on the
 * default EventBus. JavascriptInterface calls arrive on the WebView's bridge thread rather than
 * the UI thread, so joinBookShelf and ercode hand their work to the main looper. ercode downloads
 * an image with Glide, copies it into the public Pictures directory, asks the media scanner to
 * index it and then shows a dialog. The only state kept is the activity passed to the constructor.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    /**
     * Host activity, used as the context for routing, dialogs, Glide and broadcasts; each action
     * first checks whether it is finishing.
     */
    private Activity mActivity;

    public JsBridge(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void jump(final String url) {
        // A finishing activity can no longer start new screens, so the jump is dropped rather than
        // routed.
        if (!mActivity.isFinishing()) {
            Log.d("wcy", "url=" + url);
            UrlRouter.from(mActivity).jump(url);
        }
    }

    @JavascriptInterface
    public void switchSex(String sex) {
        SettingManager.getInstance().saveSelectSex(sex);
    }

    /**
     * Finishes the host activity; exitPage below does exactly the same, so pages may call either
     * name.
     */
    @JavascriptInterface
    public void exit() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void exitPage() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void pay(int total_fee, int coin) {
        PayTypeSelectDialog.show(mActivity, total_fee, coin);
    }

    /**
     * payDay and payAd forward the same five arguments to the same dialog overload, so only the
     * web page distinguishes them.
     */
    @JavascriptInterface
    public void payDay(int total_fee, int coin, int day, int type) {
        PayTypeSelectDialog.show(mActivity, total_fee, coin, day, type);
    }

    @JavascriptInterface
    public void payAd(int total_fee, int coin, int day, int type) {
        PayTypeSelectDialog.show(mActivity, total_fee, coin, day, type);
    }

    @JavascriptInterface
    public void joinBookShelf(final String book_id) {
        // Posting to the main looper makes the EventBus post happen on the UI thread, so
        // subscribers using the default posting mode run there too; a delay of 0 just queues it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.ADD_TO_SHELF);
                // The add event carries the bare id string, while the delete event below carries a
                // list of ids.
                shelfEvent.obj = book_id;
                EventBus.getDefault().post(shelfEvent);
            }
        }, 0);

    }

    @JavascriptInterface
    public void deleteFromBookShelf(String book_id) {
        List<BookInfo> shelfInfos = SettingManager.getInstance().getShelfInfos();
        if (!Utils.isEmptyList(shelfInfos)) {
            // Scans from the end and stops at the first match, so only one entry is removed. For
            // example, with ids [a, b, a], deleting "a" removes index 2 and leaves [a, b].
            for (int i = shelfInfos.size() - 1; i >= 0; i--) {
                if (shelfInfos.get(i).book_id.equals(book_id)) {
                    shelfInfos.remove(i);
                    break;
                }
            }
            // The delete event is posted whenever the shelf list is non-empty, even if no entry
            // matched; nothing is posted when the list is empty.
            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DELETE_SHELF_BOOK);
            List<String> list = new ArrayList<>();
            list.add(book_id);
            shelfEvent.obj = list;
            EventBus.getDefault().post(shelfEvent);
        }
    }

    @JavascriptInterface
    public void notifyChargeSuccess() {
        // Only a success flag is sent; listeners get no amount or order detail.
        PayActionEvent event = new PayActionEvent();
        event.isSuccess = true;
        EventBus.getDefault().post(event);
    }

    /**
     * 签到功能
     */
    @JavascriptInterface
    public void signIn() {
        // A new presenter is created for each call and sign-in is started immediately.
        SignInPresenter signInPresenter = new SignInPresenter();
        signInPresenter.signIn();
    }


    @JavascriptInterface
    public void ercode(final String url) {
        // Posted to the main thread so Glide is started and the dialog is later shown from the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestBuilder<File> load = Glide.with(mActivity).downloadOnly().load(url);
                load.priority(Priority.NORMAL);
                // The SOURCE strategy keeps the original downloaded bytes on disk, so the returned
                // File is the unmodified image.
                load.diskCacheStrategy(GlideImageConfig.DiskCache.SOURCE.getStrategy());
                load.into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                        // The download completes asynchronously, so the activity may be gone by
                        // now; writing and showing a dialog then is skipped.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ercodeDir");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        // The same file name is used every time, so each save overwrites the
                        // previous image.
                        File currentFile = new File(appDir, "ercode.jpg");

                        FileOutputStream out = null;
                        FileInputStream fileInputStream = null;
                        try {
                            out = new FileOutputStream(currentFile);
                            fileInputStream = new FileInputStream(resource);

                            // Copies in 8 KB chunks until read returns -1 at end of stream.
                            byte[] buf = new byte[1024 * 8];
                            int len = 0;
                            while ((len = fileInputStream.read(buf, 0, buf.length)) != -1) {
                                out.write(buf, 0, len);
                                out.flush();
                            }
                            fileInputStream.close();
                            out.flush();
                            // Let the gallery pick up the saved image
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(currentFile));
                            mActivity.sendBroadcast(scanIntent);

                            // Reached only when the copy and broadcast succeed; on an IOException
                            // the trace is printed and no dialog appears. The dialog cannot be
                            // dismissed by back or an outside tap, only by its button.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("提示").setMessage("二维码已保存至相册").setPositiveButton("确定",null);
                            builder.setCancelable(false);
                            AlertDialog dlg = builder.create();
                            dlg.show();
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // Each stream is closed in its own try so a failure closing one
                                // still lets the other close; the input stream may already be
                                // closed above, which is harmless.
                                if (out != null) out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (fileInputStream != null) fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}
