/*
 * Shows the saved invoice headers from a list of Kaipiaoentity, one text row per entry. Each bind
 * writes both text fields again from getReceiptTitle and getReceiptType, so a row the list view
 * hands back for reuse never keeps an earlier entry's text.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.Kaipiaoentity;

import java.util.ArrayList;

/**
 * The saved invoice headers: title and tax code (kept in receiptType by SubdenbaoKaipiao_Activity).
 */
public class Fapiao_listadapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself; the adapter reads it on each call and does not copy it.
     */
    private ArrayList<Kaipiaoentity> mList;

    public Fapiao_listadapter(Context context, ArrayList<Kaipiaoentity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the item layout's size
            // attributes and leaves adding the row to the list view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fapiao_listitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.fapiao_itemtitle)).setText(mList.get(position).getReceiptTitle());
        ((TextView) convertView.findViewById(R.id.fapiao_itemdaima)).setText(mList.get(position).getReceiptType());
        return convertView;
    }
}
