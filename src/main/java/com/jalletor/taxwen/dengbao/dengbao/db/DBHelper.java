/*
 * Sets up and resets the app's local SQLite store. getInstance creates one shared helper, runs the
 * drop-and-recreate routine in onUpgrade on its writable database, and then closes that database.
 * When the database file is brand new, onCreate runs first and executes the statements of an asset
 * script through execSchema. onUpgrade then replaces the tables it lists with the definitions
 * written in code, so those tables start out empty.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The single shared helper. getInstance sets it once, and every later call returns it no
	 * matter what arguments it is given.
	 */
	private static DBHelper dbHelper=null;
	private Context mContext;
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
		super(context, name, factory, version);
		mContext = context;
	}
	/**
	 * Synchronized, so two threads cannot both see null and build two helpers. The first call's
	 * name, factory and version are the ones used; a later call with a different name still gets
	 * the first helper.
	 */
	public synchronized static DBHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory,
	                                   int version) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context, name, factory, version);
			// onUpgrade is called directly with version and version+1, so the tables it lists are
			// dropped and rebuilt empty on the first getInstance in each process, not only when
			// the version number rises. getWritableDatabase runs first, so on a new file onCreate
			// has already run the asset script before this reset.
			dbHelper.onUpgrade(dbHelper.getWritableDatabase(), version, version+1);
			// Releases the connection opened just above. Later getReadableDatabase or
			// getWritableDatabase calls on the helper open it again.
			dbHelper.close();
		}
		return dbHelper;
	}

	/**
	 * 创建所有需要的表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("-----------------------------初始化数据库-----------------------------");
		execSchema(db, "schema.sql");
	}

	/**
	 * 删除并重建所有表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("-----------------------------更新数据库-----------------------------");
		// Each table is dropped with IF EXISTS before its CREATE, so this sequence works both on
		// an empty database and on one that already holds the tables.
		db.execSQL("DROP TABLE IF EXISTS banner_img;");
		db.execSQL("CREATE TABLE [banner_img]([id] TEXT, [title] TEXT, [imgurl] TEXT, [url] TEXT, [imglocalpath] TEXT, [type] INTEGER, [content] TEXT, [indate] TEXT, [img] BINARY,[login] INT default 0);");

		db.execSQL("DROP TABLE IF EXISTS gzh;");
		db.execSQL("CREATE TABLE [gzh] ([id] INTEGER, [title] TEXT, [openid] TEXT, [avatar] BINARY, [imgurl] TEXT,[type] INTEGER,[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");

		db.execSQL("DROP TABLE IF EXISTS tag_img_msglist;");
		db.execSQL("CREATE TABLE [tag_img_msglist]([id] TEXT, [banid] TEXT, [openid] TEXT, [title] TEXT, [imgurl] TEXT, [date] TEXT, [url] TEXT, [commcount] INT default 0,  [type] INT default 0,  [status] INT default 0,  [indate] DATETIME DEFAULT CURRENT_TIMESTAMP);");


		db.execSQL("DROP TABLE IF EXISTS gzh_status;");
		db.execSQL("CREATE TABLE [gzh_status] ([id] TEXT,[status] INT default 0);");

		// These six tables are dropped but not recreated by this method.
		db.execSQL("DROP TABLE IF EXISTS shoucang;");
		db.execSQL("DROP TABLE IF EXISTS gentie;");
		db.execSQL("DROP TABLE IF EXISTS products;");
		db.execSQL("DROP TABLE IF EXISTS master;");
		db.execSQL("DROP TABLE IF EXISTS recommend;");
		db.execSQL("DROP TABLE IF EXISTS city;");

		db.execSQL("DROP TABLE IF EXISTS calendar;");
		db.execSQL("CREATE TABLE [calendar] ([id] TEXT,[title] TEXT,[url] TEXT,[year_start] TEXT,[year_end]TEXT,[month_start] TEXT,[month_end] TEXT,[day_start] TEXT,[day_end] TEXT);");

		db.execSQL("DROP TABLE IF EXISTS custom_gzh_msglist;");
		db.execSQL("CREATE TABLE [custom_gzh_msglist] ([id] TEXT,[title] TEXT,[type] int,[imglink] TEXT,[date] TEXT,[status] int,[openid] TEXT,[url] TEXT,[commcount] int);");

		db.execSQL("DROP TABLE IF EXISTS gzh_lishi;");
		db.execSQL("CREATE TABLE [gzh_lishi] ([id] TEXT,[openid] TEXT,[title] TEXT,[url] TEXT,[imglink] TEXT,[content] TEXT,[date] TEXT,[status] INT default 0,[commcount] INT default 0,[indate] DATETIME DEFAULT CURRENT_TIMESTAMP,[type] INT default 0);");

		db.execSQL("DROP TABLE IF EXISTS document;");
		db.execSQL("CREATE TABLE [document] ([id] TEXT, [docname] TEXT,[docimg] TEXT,[doccontent] TEXT,[indate] TEXT,[type] INT default 0,[status] INT default 0);");

		db.execSQL("DROP TABLE IF EXISTS chat;");
		db.execSQL("CREATE TABLE [chat]([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[yh_userid] TEXT,[kf_userid] TEXT,[fromhead] TEXT,[tohead] TEXT,[imglink] TEXT,[link] TEXT,[fromorto] INTEGER,[type] INTEGER,[content] TEXT,[time] TEXT,[img] BINARY);");


		db.execSQL("DROP TABLE IF EXISTS chat_relation;");
		db.execSQL("CREATE TABLE [chat_relation]([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[yh_userid] TEXT,[kf_userid] TEXT,[imglink] TEXT,[time] TEXT,[name] TEXT,[latest_chat] TEXT );");

		db.execSQL("DROP TABLE IF EXISTS chat_wuzheng;");
		db.execSQL("CREATE TABLE [chat_wuzheng]([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[yh_userid] TEXT,[kf_userid] TEXT,[fromhead] TEXT,[tohead] TEXT,[imglink] TEXT,[link] TEXT,[fromorto] INTEGER,[type] INTEGER,[content] TEXT,[time] TEXT,[img] BINARY);");



		db.execSQL("DROP TABLE IF EXISTS searchkeys;");
		db.execSQL(" CREATE TABLE [searchkeys] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[name] TEXT,[time] TEXT);");
		db.execSQL("DROP TABLE IF EXISTS fwsearchkeys;");
		db.execSQL(" CREATE TABLE [fwsearchkeys] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[name] TEXT,[time] TEXT);");
	}
	/**
	 * 
	 * 创建数据库时使用，执行Schema文件
	 * 
	 * @param db
	 * @param schemaName
	 */
	private void execSchema(SQLiteDatabase db, String schemaName) {
		// Reads the asset at schema/<schemaName> and runs it one statement at a time. A statement
		// ends at any line whose trimmed text ends with ';'.
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(mContext.getAssets()
			.open("schema/" + schemaName)));
			String line;
			String buffer = "";
			// Lines are joined with no separator. For example, "CREATE TABLE t (" followed by "a
			// TEXT);" becomes "CREATE TABLE t (a TEXT);", which is run as "CREATE TABLE t (a
			// TEXT)".
			while ((line = in.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					// replace removes every ';' in the buffered text, not only the trailing one.
					// Text left after the last ';' line is never executed.
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}}
}
