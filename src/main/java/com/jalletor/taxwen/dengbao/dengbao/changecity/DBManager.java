package com.jalletor.taxwen.dengbao.dengbao.changecity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local city database: chengshi.db, table city(id = province, name = city, array = JSON array
 * of {"s": district}), shipped in assets and copied to DB_PATH on first use.
 */
public class DBManager {
    private static final String DB_NAME = "chengshi.db";
    /** The folder that holds chengshi.db, set when the first DBManager is made. */
    public static String DB_PATH;
    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
        DB_PATH = context.getApplicationContext().getDatabasePath(DB_NAME).getParent();
    }

    /** Copies the database from assets when it is not there yet, and opens it. */
    public SQLiteDatabase openDateBase() {
        File file = new File(DB_PATH, DB_NAME);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(DB_NAME);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        return database;
    }
}
