/*
 * Keeps each user's messages in a SQLite table named message_<userid>, created on construction if
 * missing. A row holds the whole MessageBean as JSON, plus message_id, createtime as text and
 * is_read. Reads rebuild beans from that JSON and then take is_read from its own column. Each
 * method opens its own database through RenmeLioDbHelper and closes it before returning, and
 * insertOrUpdate announces the change on a content URI keyed by the current user id.
 */
package com.renmelio.ksgb.fastread.module.message.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.db.RenmeLioDbHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private String mTableName;
    public static final String MESSAGE_ID = "message_id";
    public static final String TIME = "createtime";
    public static final String EXTRAS = "extras";
    public static final String IS_READ = "is_read";
    public static final String MESSAGE_ENTITY = "message_entity";

    public MessageDao(String userid) {
        // The user id is joined into the table name with no quoting, and that name is concatenated
        // straight into every SQL statement.
        mTableName = "message_" + userid;
        createTable();
        updateTable();
    }

    /**
     * Observers registered on this URI are told when insertOrUpdate writes a row for that user.
     */
    public static Uri getContentUri(String userId) {
        return Uri.parse("content://" + Xutils.getContext().getPackageName() + "/message/" + userId);
    }

    private void createTable() {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        String sql = createTableSQL();
        db.execSQL(sql);
        db.close();
    }

    private void updateTable() {
    }

    @NonNull
    public String createTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(mTableName).append("(")
                .append("_id INTEGER PRIMARY KEY,")
                .append(MESSAGE_ID).append(" TEXT,")
                .append(TIME).append(" TEXT,")
                .append(EXTRAS).append(" TEXT,")
                .append(IS_READ).append(" INTEGER,")
                .append(MESSAGE_ENTITY).append(" TEXT)");
        return sb.toString();
    }


    public void insertOrUpdate(MessageBean messageBean) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        ContentValues values = toValues(messageBean);
        // Updates by message_id first and inserts only when no row matched, so a redelivered
        // message replaces its row instead of adding a duplicate. Because is_read is rewritten as
        // well, a read row receiving a bean with is_read 0 becomes unread again.
        if (db.update(mTableName, values, "message_id=?", new String[]{String.valueOf(messageBean.message_id)}) == 0) {
            db.insert(mTableName, null, values);
        }
        notifyChange();
        db.close();
    }

    private ContentValues toValues(MessageBean messageBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MESSAGE_ID, messageBean.message_id);
        contentValues.put(MESSAGE_ENTITY, JsonUtils.bean2Json(messageBean));
        // createtime is stored as its decimal text, so the column sorts as text and not as a
        // number.
        contentValues.put(TIME, messageBean.createtime + "");
        contentValues.put(IS_READ, messageBean.is_read);
        return contentValues;
    }

    private void notifyChange() {
        Xutils.getContext().getContentResolver().notifyChange(getContentUri(UserUtils.getUserId()), null);
    }

    /**
     * Pages follow insertion order; limit 20 with offset 40 returns the third page of twenty rows.
     */
    public List<MessageBean> queryByLimitOffset(int limit, int offset) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        String sql = "select * from " + mTableName + " order by _id limit " + limit + " offset " + offset;
        Cursor cursor = db.rawQuery(sql, null);
        List<MessageBean> list = toBeans(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Counts rows by stepping through every row of a full select; an empty table gives 0.
     */
    public int getMessageCount() {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        int count = 0;
        String sql = "select * from " + mTableName;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor != null && cursor.moveToNext()) {
            count++;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return count;
    }

    public List<MessageBean> queryAll() {
        List<MessageBean> list = new ArrayList<>();
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + mTableName, null);
        list = toBeans(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * is_read is taken from its own column, so the read state in the table wins over any value
     * inside the stored JSON.
     */
    private List<MessageBean> toBeans(Cursor cursor) {
        List<MessageBean> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            String beanJson = cursor.getString(cursor.getColumnIndex(MESSAGE_ENTITY));
            int is_read = cursor.getInt(cursor.getColumnIndex(IS_READ));
            MessageBean messageBean = JsonUtils.json2Bean(beanJson, MessageBean.class);
            messageBean.is_read = is_read;
            list.add(messageBean);
        }
        return list;
    }

    /**
     * Unlike insertOrUpdate, this announces nothing on the content URI, so observers of that URI
     * are not told of the deletion.
     */
    public void deleteByMsgId(String msgId) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        db.delete(mTableName, "message_id=?", new String[]{msgId});
        db.close();
    }

}
