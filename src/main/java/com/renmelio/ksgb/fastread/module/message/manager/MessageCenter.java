/*
 * Routes incoming messages by style_type. Type 4 becomes a system notification; every other
 * message is stored in the current user's table through MessageDao and then passed to each
 * registered IDisposeMessage listener. The process-wide singleton owns the listener list, so a
 * listener stays reachable until it is unregistered. For notifications, createIntent fills an
 * Intent for the reader, an H5 page or book details according to notify_link_type. When such a
 * target exists, a click sends a broadcast to JPushReceiver carrying that Intent under
 * "realIntent".
 */
package com.renmelio.ksgb.fastread.module.message.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.app.receiver.JPushReceiver;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageCenter {
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * locking below.
     */
    private static volatile MessageCenter sMessageCenter;
    /**
     * Plain ArrayList with no locking; register keeps nulls and duplicates out of it.
     */
    private List<IDisposeMessage> mIDisposeMessages;

    private MessageCenter() {
        mIDisposeMessages = new ArrayList<>();
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check stops
     * two threads that both passed the first check from creating two instances.
     */
    public static MessageCenter getInstance() {
        if (sMessageCenter == null) {
            synchronized (MessageCenter.class) {
                if (sMessageCenter == null) {
                    sMessageCenter = new MessageCenter();
                }
            }
        }
        return sMessageCenter;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per message.
     */
    public void register(IDisposeMessage IDisposeMessage) {
        if (IDisposeMessage != null && !mIDisposeMessages.contains(IDisposeMessage)) {
            mIDisposeMessages.add(IDisposeMessage);
        }
    }

    /**
     * A listener that is not registered is ignored without error.
     */
    public void unregister(IDisposeMessage IDisposeMessage) {
        if (IDisposeMessage != null && mIDisposeMessages.contains(IDisposeMessage)) {
            mIDisposeMessages.remove(IDisposeMessage);
        }
    }

    /**
     * A non-numeric style_type throws before anything is stored or shown. Example: "4" shows
     * notify and skips storage and listeners, while "2" or an empty value is stored and then
     * dispatched.
     */
    public void handleMessage(MessageBean messageBean) {
        if (!TextUtils.isEmpty(messageBean.style_type) && Integer.parseInt(messageBean.style_type) == MessageBean.TYPE_MESSAGE_NOTIFY) {
            sendNotification(Xutils.getContext(), messageBean.notify);
        } else {
            // A new DAO is created for each message; its constructor creates the user's table if
            // it is absent, so storage also works for a user with no table yet.
            MessageDao messageDao = new MessageDao(UserUtils.getUserId());
            messageDao.insertOrUpdate(messageBean);
            // Listeners run only after the row is written, so a listener that reads the table sees
            // the new message.
            for (int i = 0; i < mIDisposeMessages.size(); i++) {
                mIDisposeMessages.get(i).diposeMessage(messageBean);
            }

        }
    }

    /**
     * Does nothing when the bean or its link type is missing. An unknown link type still posts a
     * notification, but one with no click action.
     */
    public void sendNotification(Context context, NotifyBean notifyBean) {
        if (notifyBean == null || TextUtils.isEmpty(notifyBean.notify_link_type)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent();
        int link_type = Integer.parseInt(notifyBean.notify_link_type);
        // Id 1 is used unless notify_id is numeric. Posting with an id already in use replaces
        // that notification, so notifications without a usable id replace one another.
        int notificationId = 1;
        if (!TextUtils.isEmpty(notifyBean.notify_id) && Utils.isNumeric(notifyBean.notify_id)) {
            notificationId = Integer.parseInt(notifyBean.notify_id);
        }
        // createIntent fills resultIntent in place and reports whether the link type has a known
        // screen.
        boolean hasTarget = MessageCenter.createIntent(context, resultIntent, notifyBean);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.logo)
                .setContentText(notifyBean.notify_content)
                .setContentTitle(notifyBean.notify_theme)
                .setTicker(notifyBean.notify_theme)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND);
        if(hasTarget){
            Intent clickIntent = new Intent(context, JPushReceiver.class);
            clickIntent.putExtra("realIntent",resultIntent);
            clickIntent.setAction(Constants.PUSH_RECEIVER_ACTION);
            // The notification id is used as the request code, which keeps the PendingIntents of
            // different notifications apart. FLAG_UPDATE_CURRENT puts the newest extras into the
            // PendingIntent when an id repeats.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * Puts link_type and notify_id extras and FLAG_ACTIVITY_NEW_TASK on every intent; that flag is
     * required to start an activity from a non-activity Context. Returns true only for the reader,
     * H5 and book-detail link types, and a non-numeric link type throws NumberFormatException.
     */
    public static boolean createIntent(Context context, Intent resultIntent, NotifyBean notifyBean) {
        int link_type = Integer.parseInt(notifyBean.notify_link_type);
        int notificationId = 1;
        if (!TextUtils.isEmpty(notifyBean.notify_id) && Utils.isNumeric(notifyBean.notify_id)) {
            notificationId = Integer.parseInt(notifyBean.notify_id);
        }
        resultIntent.putExtra("link_type", link_type);
        resultIntent.putExtra("notify_id", notificationId);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasTarget = false;
        // Any other link type matches no case and leaves the intent with extras only, no component
        // or data.
        switch (link_type) {
            case Constants.JUMP_TYPE_READER:  //阅读页跳转

                hasTarget = true;
                processReaderJump(context, notifyBean, resultIntent);
                break;
            case Constants.JUMP_TYPE_H5:    //H5页跳转
                hasTarget = true;
                resultIntent.setClass(context, CommonH5Activity.class);
                resultIntent.putExtra("url", notifyBean.notify_url);
                resultIntent.putExtra("title", notifyBean.notify_theme);
                resultIntent.putExtra("needinjectjs", true);
                break;
            case Constants.JUMP_TYPE_BOOK_DETAIL: //书详
                hasTarget = true;
                BookPageParams pageParams = new BookPageParams();
                // For this link type notify_url holds the book id, not a URL.
                pageParams.book_id = notifyBean.notify_url;
                resultIntent.setClass(context, BookDetailActivity.class);
                // The book params are serialized to JSON, turned into a map, and appended as the
                // query of the book-detail URL.
                resultIntent.putExtra("url", Utils.linkUrl(UrlConfig.URL_BOOK_DETAIL, JsonUtils.jsonStrToMap(pageParams.toJsonStr())));
                resultIntent.putExtra("title", "书籍详情");
                resultIntent.putExtra("is_show_loading", true);
                break;
        }
        return hasTarget;
    }


    /**
     * Builds the reader URL through JumpConfig with order "1" and sets it as the intent data. Each
     * query parameter with a non-empty name is copied into a string extra; for example a=x&b=y
     * gives extras a="x" and b="y".
     */
    private static void processReaderJump(Context context, NotifyBean notifyBean, Intent resultIntent) {
        ReaderInputParams readerInputParams = new ReaderInputParams();
        readerInputParams.book_id = notifyBean.notify_book_id;
        readerInputParams.order = "1";
        String readerUrl = JumpConfig.getReaderUrl(context,readerInputParams);
        Uri uri = Uri.parse(readerUrl);
        // Limiting the package means this data-only intent resolves only to an activity of this
        // app.
        resultIntent.setPackage(Xutils.getContext().getPackageName());
        resultIntent.setData(uri);
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && names.size() > 0) {
            Iterator<String> iterable = names.iterator();
            while (iterable.hasNext()) {
                String key = iterable.next();
                if (!TextUtils.isEmpty(key)) {
                    String val = uri.getQueryParameter(key);
                    resultIntent.putExtra(key, val);
                }
            }
        }
    }
}
