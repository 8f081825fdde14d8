/*
 * Stores the search history in an SQLite table of _id and name. insert adds a row, query returns
 * every row oldest first, and del removes one row by its _id. The _id a caller passes to del has
 * to come from query.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notice search history of DengbaoSearchActivity: one row per saved search text, oldest first.
 */
public class dsDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dengbaosearch.db";
    private static final String TABLE = "searchhistory";

    public dsDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id autoincrements, so ids of deleted rows are not handed out again.
        db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor query() {
        // _id is at index 0 and name at index 1. The caller closes the cursor.
        return getWritableDatabase().query(TABLE, new String[]{"_id", "name"}, null, null, null, null, "_id");
    }

    public void del(int id) {
        // An id with no row deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }
}
