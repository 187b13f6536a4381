package com.renmelio.ksgb.fastread.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database; each DAO creates its own table when it first opens it.
 */
public class RenmeLioDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "renmelio.db";
    private static final int DB_VERSION = 1;

    public RenmeLioDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
