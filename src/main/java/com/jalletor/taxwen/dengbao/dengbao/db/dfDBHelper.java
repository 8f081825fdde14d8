/*
 * Keeps saved invoice headers in an SQLite table created on first open. insert writes one row from
 * ContentValues. query reads all rows back in insertion order. The table has six text columns
 * after an autoincrement _id.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The invoice headers saved by SubdenbaoKaipiao_Activity: title (name), tax code (daima), phone,
 * email, remark and amount, oldest first.
 */
public class dfDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dengbaofapiao.db";
    private static final String TABLE = "fapiao";

    public dfDBHelper(Context context) {
        // Schema version 1; onUpgrade only runs once this number is raised.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is text, so money is stored as a string as well.
        db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, name text, daima text, phone text, email text, remark text, money text)");
    }

    /**
     * Empty; raising the version would change no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keys in values must match column names, and any other key makes the insert fail.
     */
    public void insert(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor query() {
        // Columns come back in the order name, daima, phone, email, remark, money (indexes 0 to
        // 5), sorted by _id ascending. The caller closes the cursor.
        return getWritableDatabase().query(TABLE, new String[]{"name", "daima", "phone", "email", "remark", "money"}, null, null, null, null, "_id");
    }
}
