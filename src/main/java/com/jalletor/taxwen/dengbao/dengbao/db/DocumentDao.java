/*
 * Stores document records in the document table, one row per id, and reads them back into
 * DocumentItem objects. saveDoc and saveDocs insert only ids not yet present, while updateDOC and
 * setDocStatus overwrite stored rows by id. Both readers map cursor columns by position, so each
 * select list must keep the order id, docname, docimg, doccontent, indate, status, type. Rows are
 * removed by age through deleteDocs, by id through delItem, or all at once through delAllDocs.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalletor.taxwen.dengbao.dengbao.entity.DocumentItem;

import java.util.ArrayList;
import java.util.List;

public class DocumentDao extends AbstractDao {

	public DocumentDao(Context context) {
		super(context);
	}

	public void saveDoc(DocumentItem data) {
		// An existing row is never overwritten here. A null from getDocByID leads to an insert,
		// and getDocByID also returns null when the query yields no cursor or reading fails.
		DocumentItem docItem = getDocByID(data.getId());
		if (docItem == null) {
			ContentValues values = new ContentValues();
			values.put("id", data.getId());
			values.put("docname", data.getDocname());
			values.put("docimg", data.getDocimg());
			values.put("doccontent", data.getDoccontent());
			values.put("indate", data.getIndate());
			values.put("status", data.getStatus());
			values.put("type", data.getType());
			super.insert("document", null, values);
		}
	}

	public void delItem(DocumentItem item) {
		super.delete("document", "id=?", new String[] { item.getId() });
	}

	public DocumentItem getDocByID(String ID) {
		DocumentItem item = null;
		String sql = "select id, docname, docimg, doccontent, indate, status, type from document where id = ?";
		Cursor c = query(sql, new String[] { ID });
		if (c != null) {
			try {
				// Only the first matching row is read; with no match, item stays null.
				if (c.moveToFirst()) {
					item = new DocumentItem();
					item.setId(c.getString(0));
					item.setDocname(c.getString(1));
					item.setDocimg(c.getString(2));
					item.setDoccontent(c.getString(3));
					item.setIndate(c.getString(4));
					item.setStatus(c.getInt(5));
					item.setType(c.getInt(6));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return item;
	}

	public void updateDOC(DocumentItem data) {
		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		values.put("docname", data.getDocname());
		values.put("docimg", data.getDocimg());
		values.put("doccontent", data.getDoccontent());
		values.put("indate", data.getIndate());
		values.put("status", data.getStatus());
		values.put("type", data.getType());
		// Every column is rewritten, so null fields on data replace the stored values with null;
		// when no row has this id, nothing changes.
		super.update("document", values, "id = ?", new String[] { data.getId() });
	}

	public void saveDocs(List<DocumentItem> data) {
		String sql = null;
		Cursor c = null;
		// For each item a lookup cursor is opened and closed. As in saveDoc, the insert runs only
		// when the lookup finds no row with that id, so stored documents are left unchanged.
		for (int i = 0; i < data.size(); i++) {
			sql = "select id from document where id = ?";
			c = query(sql, new String[] { data.get(i).getId() });
			if (c != null) {
				ContentValues values = new ContentValues();
				values.put("id", data.get(i).getId());
				values.put("docname", data.get(i).getDocname());
				values.put("docimg", data.get(i).getDocimg());
				values.put("doccontent", data.get(i).getDoccontent());
				values.put("indate", data.get(i).getIndate());
				values.put("status", data.get(i).getStatus());
				values.put("type", data.get(i).getType());
				if (!c.moveToFirst()) {
					super.insert("document", null, values);
				}
				c.close();
			}
		}
	}

	public List<DocumentItem> getDocs() {
		List<DocumentItem> docs = new ArrayList<DocumentItem>();
		// Rows come newest first by indate, as SQLite compares the stored values. An empty table
		// yields an empty list, not null.
		String sql = "select id, docname, docimg, doccontent, indate, status,type from document order by indate desc";
		Cursor c = query(sql, new String[] {});
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						DocumentItem docItem = new DocumentItem();
						docItem.setId(c.getString(0));
						docItem.setDocname(c.getString(1));
						docItem.setDocimg(c.getString(2));
						docItem.setDoccontent(c.getString(3));
						docItem.setIndate(c.getString(4));
						docItem.setStatus(c.getInt(5));
						docItem.setType(c.getInt(6));
						docs.add(docItem);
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
		return docs;
	}

	public void deleteDocs() {
		// SQLite's date() gives the start of the day three days back as 'YYYY-MM-DD' text in UTC,
		// and rows whose indate compares below it are removed. A text indate from that same day
		// that carries a time part sorts after the bare date, so it is kept.
		String sql = "delete from document where indate < date('now', 'start of day','-3 day') ;";
		try {
			super.execute(sql);
		} catch (Exception e) {
			// A failed delete is followed by rollback() instead of being rethrown.
			rollback();
		}
	}

	/**
	 * Changes only the status column of the row with this id and leaves the other columns as
	 * stored.
	 */
	public void setDocStatus(String id, int value) {
		ContentValues values = new ContentValues();
		values.put("status", value);
		super.update("document", values, "id = ?", new String[] { id });
	}

	public void delAllDocs() {
		String sql = "delete from document";
		try {
			super.execute(sql);
		} catch (Exception e) {
		}
	}
}
