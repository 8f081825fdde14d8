/*
 * Static helpers that each open the named preference file in private mode, then read one typed
 * value or write one value and commit it. Nothing is cached between calls, so every call looks the
 * file up again by configName. Reads fall back to fixed defaults when the key is absent.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对SharedPreferences进行一个简单封装
 */
public class SharedPreferencesUtil {
	
	//用于清空所有
	public static void deleteAll(Context con, String configName) {
		// Removes every key in configName only; other preference files are left untouched.
		SharedPreferences sp = con.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		// commit() writes synchronously on the calling thread, and its success result is ignored
		// here and in each save method.
		editor.commit();
	}
	
	//保存一个String到SharedPreferences中
	public static void saveString(Context con, String configName,
			String itemName, String info) {
		SharedPreferences sp = con.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(itemName, info);
		editor.commit();
	}
	//从SharedPreferences中获取一个String
	public static String getString(Context con, String configName,
			String itemName) {
		// A missing key reads as the empty string, so an absent value and a stored empty string
		// look the same.
		return con.getSharedPreferences(configName,
				Context.MODE_PRIVATE).getString(itemName, "");
	}

	
	
	
	//保存一个long到SharedPreferences中
		public static void saveLong(Context con, String configName,
				String itemName, long obj) {
			SharedPreferences sp = con.getSharedPreferences(configName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(itemName, obj);
			editor.commit();
		}
		//从SharedPreferences中获取一个long
		public static long getLong(Context con, String configName,
				String itemName) {
			// Absent keys read as 0 here and in getInteger, which cannot be told apart from a
			// stored 0.
			return con.getSharedPreferences(configName,
					Context.MODE_PRIVATE).getLong(itemName, 0);
		}
		
		
		//保存一个int到SharedPreferences中
				public static void saveInteger(Context con, String configName,
						String itemName, int obj) {
					SharedPreferences sp = con.getSharedPreferences(configName,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(itemName, obj);
					editor.commit();
				}
				//从SharedPreferences中获取一个int
				public static int getInteger(Context con, String configName,
						String itemName) {
					SharedPreferences sp = con.getSharedPreferences(configName,
							Context.MODE_PRIVATE);
					return sp.getInt(itemName, 0);
				}
				
				
				//保存一个boolean到SharedPreferences中
				public static void saveBoolean(Context con, String configName,
						String itemName, boolean obj) {
					SharedPreferences sp = con.getSharedPreferences(configName,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(itemName, obj);
					editor.commit();
				}
				//从SharedPreferences中获取一个boolean
				public static boolean getBoolean(Context con, String configName,
						String itemName) {
					// An absent key reads as true, not false, so callers see true until false is
					// explicitly saved.
					return con.getSharedPreferences(configName,
							Context.MODE_PRIVATE).getBoolean(itemName, true);
				}
}
