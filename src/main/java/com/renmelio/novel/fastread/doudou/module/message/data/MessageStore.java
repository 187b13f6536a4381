/*
 * SQLite helper for pushed messages: one table keyed by user and message id. The whole bean is
 * kept as JSON in entity, with the columns used for filtering and ordering copied beside it. save
 * writes or overwrites a row. query returns one type for a user, newest first, then marks those
 * rows read. unreadType gives the type of the newest unread row, which chooses the tab the message
 * centre opens on.
 */
package com.renmelio.novel.fastread.doudou.module.message.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/** The messages pushed to each user, kept on the device newest first. */
public class MessageStore extends SQLiteOpenHelper {
    private static final Gson GSON = new Gson();

    public MessageStore(Context context) {
        // The database file is message_center.db at version 1; the null factory uses the default
        // cursors.
        super(context, "message_center.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows the same message id once per user.
        db.execSQL("CREATE TABLE message (user_id TEXT, message_id TEXT, msg_type INTEGER, createtime INTEGER,"
                + " is_read INTEGER, entity TEXT, PRIMARY KEY (user_id, message_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String userId, MessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("message_id", bean.message_id);
        values.put("msg_type", bean.msg_type);
        values.put("createtime", bean.createtime);
        values.put("is_read", bean.is_read);
        values.put("entity", GSON.toJson(bean));
        // replace is an insert-or-replace: a row with the same user_id and message_id is deleted
        // and written anew, so its is_read comes from the bean again.
        getWritableDatabase().replace("message", null, values);
    }

    /** The user's messages of one type, newest first; reading them marks them read. */
    public List<MessageBean> query(String userId, int msgType) {
        List<MessageBean> list = new ArrayList<>();
        // rawQuery takes only string arguments; SQLite applies the column's integer affinity to
        // the text, so "2" still matches msg_type 2.
        String[] args = {userId, String.valueOf(msgType)};
        // try-with-resources closes the cursor even when Gson throws on a row.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT entity FROM message WHERE user_id = ? AND msg_type = ? ORDER BY createtime DESC", args)) {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), MessageBean.class));
            }
        }
        // Only the is_read column is updated, not the JSON in entity, so beans rebuilt later still
        // carry the is_read they were saved with.
        ContentValues read = new ContentValues();
        read.put("is_read", 1);
        getWritableDatabase().update("message", read, "user_id = ? AND msg_type = ?", args);
        return list;
    }

    /** The type of the user's newest unread message, or 0 when all are read. */
    public int unreadType(String userId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT msg_type FROM message WHERE user_id = ? AND is_read = 0 ORDER BY createtime DESC LIMIT 1", new String[]{userId})) {
            // With no unread row, moveToFirst is false and 0 is returned; MessageServiceImpl maps
            // 0 to the likes tab.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
