/*
 * Keeps typed settings in the property table, one row per tag, with a Type code stored beside each
 * value so it can be read back as the right Java type. updateProperty picks the code from the
 * value's runtime class, then inserts or updates depending on isExistence. getProperty switches on
 * the stored code to choose the cursor getter. Both methods swallow exceptions, so a failure shows
 * only as a null read or an unchanged row.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;

/**
 * 这个类是用来进行系统配置的读取和保存. 例如，帐号的保存。
 */

public class PropertyDao extends AbstractDao {

	public PropertyDao(Context context) {
		super(context);
	}

	/**
	 * Tag values used as keys in the property table.
	 */
	public class Tag {
		public static final String FIRST = "first";
		public static final String ACCOUNT = "account"; // 用户的帐号信息
		public static final String PROFILE = "profile";
		public static final String SOFTWARESETTING = "softwaresetting"; // 用户设置
		public static final String DEFAULTGROUP = "groupid";
	}

	/**
	 * Codes kept in the type column. updateProperty writes them and getProperty reads them, so the
	 * two must stay matched.
	 */
	public class Type {
		public static final int BYTEARRAY = 0;
		public static final int STRING = 1;
		public static final int LONG = 2;
		public static final int INTEGER = 3;
		public static final int BOOLEAN = 4;
		public static final int DATE = 5;
	}

	private boolean isExistence(String tag) {
		boolean result = false;
		String sql = "select tag from property where tag = ?";
		Cursor c = super.query(sql, new String[] { tag });
		if (c.getCount() > 0) {
			result = true;
		}
		c.close(); //一个游标需要及时关闭
		return result;
	}

	public Object getProperty(String tag) {
		Object object = null;
		String sql = "select type,data from property where tag = ?";
		Cursor cursor = null;
		try {
			cursor = super.query(sql, new String[] { tag });
			// No row, an unknown code or any exception leaves object null.
			if (cursor.moveToFirst()) {
				int type = cursor.getInt(0);
				switch (type) {
				case Type.BYTEARRAY:
					object = cursor.getBlob(1);
					break;
				case Type.STRING:
					object = cursor.getString(1);
					break;
				case Type.LONG:
					object = cursor.getLong(1);// this is a long
					break;
				case Type.INTEGER:
					object = cursor.getInt(1);
					break;
				case Type.BOOLEAN:   //BOOLEAN 按整数读取
					// Callers therefore receive an Integer rather than a Boolean and must compare
					// it themselves.
					object = cursor.getInt(1);
					break;
				case Type.DATE:
					object = new Date(cursor.getLong(1)); //这里的long 是时间戳
					break;
				}
			}
		} catch (Exception e) {
		
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return object;
	}

	/**
	 * 这个方法，可以删除property 表的所有数据.  必须慎用!!
	 */
	public void deleteProperty() {
		super.delete("property", null, null);
	}

	public void deleteProperty(String tag) {
		// String.valueOf turns a null tag into the text "null", which then matches only a row
		// stored under that text.
		super.delete("property", "tag = ?", new String[] { String.valueOf(tag) });
	}

	public void updateProperty(String tag, Object object) {
		try {
			ContentValues values = new ContentValues();
			if (object instanceof byte[]) {
				values.put("tag", tag);
				values.put("type", Type.BYTEARRAY);
				byte[] temp = (byte[]) object;
				values.put("data", temp);
			} else if (object instanceof String) {
				values.put("tag", tag);
				values.put("type", Type.STRING);
				values.put("data", (String) object);
			} else if (object instanceof Long) {
				values.put("tag", tag);
				values.put("type", Type.LONG);
				values.put("data", (Long) object);
			} else if (object instanceof Integer) {
				values.put("tag", tag);
				values.put("type", Type.INTEGER);
				values.put("data", (Integer) object);
			} else if (object instanceof Boolean) {
				values.put("tag", tag);
				values.put("type", Type.BOOLEAN);
				values.put("data", (Boolean) object);
			} else if (object instanceof Date) {
				values.put("tag", tag);
				values.put("type", Type.DATE);
				// A Date is stored as its millisecond timestamp from getTime() under code DATE,
				// and getProperty turns that back into a Date.
				values.put("data", ((Date) object).getTime());
			}
			// Insert or update is chosen by a separate lookup, so repeated calls for one tag
			// update the row found rather than adding another.
			if (!isExistence(tag)) {
				long result = super.insert("property", null, values);
				if(result == -1){
				}
			} else {
				super.update("property", values, "tag = ?",
						new String[] { tag });
			}

		} catch (Exception e) {
		}
	}

}
