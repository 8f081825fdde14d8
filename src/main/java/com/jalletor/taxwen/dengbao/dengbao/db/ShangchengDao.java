/*
 * Caches lists of GzhMsgItem entries per city in three tables, products, master and recommend,
 * each with a save, a get and a delete method. The save methods append one row per item tagged
 * with the given city. The get methods read a city's rows back by column position, and the del
 * methods remove all rows of a city. Only products also stores originalprice, baseprice and
 * buycount.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;

import java.util.ArrayList;
import java.util.List;

public class ShangchengDao extends AbstractDao {

	public ShangchengDao(Context context) {
		super(context);
	}

	public void saveproducts(List<GzhMsgItem> data, String city) {
		String sql = null;
		Cursor c = null;
		for (int i = 0; i < data.size(); i++) {
			sql = "select url from products where url = ?";
			// The url lookup cursor is only tested for null and then closed in finally. Its rows
			// are not read, so the insert runs whether or not that url is already stored for any
			// city.
			c = query(sql, new String[] { data.get(i).getUrl() });
			if (c != null) {
				try {
					ContentValues values = new ContentValues();
					// The city argument, not a field of the item, decides which get call returns
					// the row; the item's image url goes to the img column.
					values.put("city", city);
					values.put("title", data.get(i).getTitle());
					values.put("img", data.get(i).getImgUrl());
					values.put("url", data.get(i).getUrl());
					values.put("originalprice", data.get(i).getOriginalprice());
					values.put("baseprice", data.get(i).getBaseprice());
					values.put("buycount", data.get(i).getBuycount());
					values.put("color", data.get(i).getColor());
					super.insert("products", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}

	public List<GzhMsgItem> getproducts(String city) {
		List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
		// Setters follow the select list by index, so a column added here must be read at the
		// matching position. Prices and buycount are read as strings.
		String sql = "select title, img, url, originalprice, baseprice, buycount, color from products where city = ?";
		Cursor c = query(sql, new String[] { city });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						GzhMsgItem msgItem = new GzhMsgItem();
						msgItem.setTitle(c.getString(0));
						msgItem.setImgUrl(c.getString(1));
						msgItem.setUrl(c.getString(2));
						msgItem.setOriginalprice(c.getString(3));
						msgItem.setBaseprice(c.getString(4));
						msgItem.setBuycount(c.getString(5));
						msgItem.setColor(c.getString(6));
						gzhmsgs.add(msgItem);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				// If reading fails partway, the items collected so far are still returned.
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return gzhmsgs;
	}
	
	public void savemaster(List<GzhMsgItem> data, String city) {
		String sql = null;
		Cursor c = null;
		for (int i = 0; i < data.size(); i++) {
			sql = "select url from master where url = ?";
			// As in saveproducts, the insert does not depend on what this lookup finds.
			c = query(sql, new String[] { data.get(i).getUrl() });
			if (c != null) {
				try {
					ContentValues values = new ContentValues();
					values.put("city", city);
					values.put("title", data.get(i).getTitle());
					values.put("img", data.get(i).getImgUrl());
					values.put("url", data.get(i).getUrl());
					values.put("color", data.get(i).getColor());
					// Only title, img, url and color are stored; any price fields on the items are
					// not kept.
					super.insert("master", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}
	
	public List<GzhMsgItem> getmaster(String city) {
		List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
		String sql = "select title, img, url, color from master where city = ?";
		Cursor c = query(sql, new String[] { city });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						GzhMsgItem msgItem = new GzhMsgItem();
						msgItem.setTitle(c.getString(0));
						msgItem.setImgUrl(c.getString(1));
						msgItem.setUrl(c.getString(2));
						msgItem.setColor(c.getString(3));
						gzhmsgs.add(msgItem);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return gzhmsgs;
	}
	
	public void saverecommend(List<GzhMsgItem> data, String city) {
		String sql = null;
		Cursor c = null;
		for (int i = 0; i < data.size(); i++) {
			sql = "select url from recommend where url = ?";
			c = query(sql, new String[] { data.get(i).getUrl() });
			if (c != null) {
				try {
					ContentValues values = new ContentValues();
					values.put("city", city);
					values.put("title", data.get(i).getTitle());
					values.put("img", data.get(i).getImgUrl());
					values.put("url", data.get(i).getUrl());
					values.put("color", data.get(i).getColor());
					super.insert("recommend", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}
	
	/**
	 * Reads the same four columns that saverecommend writes, and returns an empty list when the
	 * city has no rows or the query gives no cursor.
	 */
	public List<GzhMsgItem> getrecommend(String city) {
		List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
		String sql = "select title, img, url, color from recommend where city = ?";
		Cursor c = query(sql, new String[] { city });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						GzhMsgItem msgItem = new GzhMsgItem();
						msgItem.setTitle(c.getString(0));
						msgItem.setImgUrl(c.getString(1));
						msgItem.setUrl(c.getString(2));
						msgItem.setColor(c.getString(3));
						gzhmsgs.add(msgItem);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return gzhmsgs;
	}

	public void delmaster(String city) {
		try {
			// String.valueOf turns a null city into the text "null". Rows saved with a null city
			// are stored as SQL NULL, so they are not matched and are not deleted.
			super.delete("master", "city = ?", new String[] { String.valueOf(city) });
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stack trace is printed and rollback() is called; nothing is rethrown.
			rollback();
		}
	}
	
	public void delrecommend(String city) {
		try {
			super.delete("recommend", "city = ?", new String[] { String.valueOf(city) });
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
		}
	}

	public void delproducts(String city) {
		try {
			super.delete("products", "city = ?", new String[] { String.valueOf(city) });
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
		}
	}
}
