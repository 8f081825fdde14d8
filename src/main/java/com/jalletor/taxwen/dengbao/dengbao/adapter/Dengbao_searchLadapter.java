/*
 * Shows the names of a list of DengbaoSortentity records, one per row, using the
 * dengbao_reaschlitem layout.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoSortentity;

import java.util.ArrayList;

public class Dengbao_searchLadapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DengbaoSortentity> Llist;

    public Dengbao_searchLadapter(Context mContext, ArrayList<DengbaoSortentity> Llist) {
        this.mContext = mContext;
        this.Llist = Llist;
    }

    @Override
    public int getCount() {
        return Llist.size();
    }

    @Override
    public Object getItem(int position) {
        return Llist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled row is given. Its text view is stored in a
        // holder kept as the row's tag, so later binds reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbao_reaschlitem, null);
            holder = new ViewHolder();
            holder.Ltext = (TextView) convertView.findViewById(R.id.Ltext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is bound. The text is reset on every bind, so a recycled row shows its new
        // record.
        holder.Ltext.setText(Llist.get(position).getName());


        return convertView;
    }

    private class ViewHolder {
        public TextView Ltext;

    }
}
