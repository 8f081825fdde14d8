/*
 * Shows one row per group title in mlist. Under each title it lists the DengbaoSortentity entries
 * at the same index of Llist, each built as its own child view inside S_L. The part of each entry
 * name that matches nomaltext is coloured. Clicking an entry sets Constant.Dengbao_type to 1 and
 * opens SubDengbaoActivity with that entry's name, sheet id and id, plus the current city id.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.activity.SubDengbaoActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import java.util.ArrayList;

public class Dengbao_searchWadapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mlist;
    private ArrayList<ArrayList<DengbaoSortentity>> Llist;
    private String nomaltext;

    public Dengbao_searchWadapter(Context mContext, ArrayList<String> mlist, ArrayList<ArrayList<DengbaoSortentity>> Llist, String nomaltext) {
        this.mContext = mContext;
        this.mlist = mlist;
        this.Llist = Llist;
        this.nomaltext = nomaltext;
    }

    @Override
    public int getCount() {
        // The count comes from mlist alone, so Llist needs an entry at every index of mlist.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbao_reaschwitem, null);
            holder = new ViewHolder();
            holder.Wtext = (TextView) convertView.findViewById(R.id.Wtext);
            holder.S_L = (LinearLayout) convertView.findViewById(R.id.S_L);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The child entries are rebuilt on every bind, so a recycled view shows those of its new
        // position.
        holder.S_L.removeAllViews();
        for (int i = 0; i < Llist.get(position).size(); i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.dengbao_reaschlitem, null);
            TextView Ltext = (TextView) view.findViewById(R.id.Ltext);
            // The highlight covers the first match of nomaltext. For the name "ABCD" and the text
            // "BC", bstart is 1 and bend is 3, so "BC" is coloured. Each name needs to contain
            // nomaltext, since otherwise indexOf gives -1 and the span would start before the
            // text.
            int bstart = Llist.get(position).get(i).getName().indexOf(nomaltext);
            int bend = bstart + nomaltext.length();
            SpannableStringBuilder ssstyle = new SpannableStringBuilder(Llist.get(position).get(i).getName());
            ssstyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.miantabtextcolor)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            Ltext.setText(ssstyle);
            // The child index is stored in the tag so the click handler can find its entry.
            Ltext.setTag(i);
            // The listener reads the entry index back from the clicked view's tag and uses the
            // captured group position, so each child opens its own entry.
            Ltext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.Dengbao_type = 1;
                    Intent in = new Intent(mContext, SubDengbaoActivity.class);
                    in.putExtra("name", Llist.get(position).get((int) v.getTag()).getName());
                    in.putExtra("sheetId", Llist.get(position).get((int) v.getTag()).getSheetId());
                    in.putExtra("cateId", Llist.get(position).get((int) v.getTag()).getId());
                    in.putExtra("cityid", Constant.cityid);
                    mContext.startActivity(in);
                }
            });
            holder.S_L.addView(view);
        }

        // The group title is set after the children are rebuilt and, like them, on every bind.
        holder.Wtext.setText(mlist.get(position));


        return convertView;
    }

    private class ViewHolder {
        public ListView Llist;
        public TextView Wtext;
        public LinearLayout S_L;
    }
}
