/*
 * Binds YouhuiquanItem entries to rows with a title, a big and a small amount, a limit line and an
 * expiry date. The limit and expiry lines each get a fixed text prefix. The expiry value is stored
 * as a string, parsed to a long and formatted as yyyy-MM-dd through TimeUtils. The list can be
 * read and replaced through getQueryRes and setQueryRes. A null list shows no rows.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.YouhuiquanItem;
import com.jalletor.taxwen.dengbao.dengbao.utils.TimeUtils;

import java.util.List;

public class YouhuiquanAdapter extends BaseAdapter {
    private List<YouhuiquanItem> queryRes;
    private Context mContext;

    public YouhuiquanAdapter(Context context, List<YouhuiquanItem> queryRetList) {
        mContext = context;
        queryRes = queryRetList;
    }

    public int getCount() {
        // A null list yields zero rows.
        return queryRes == null ? 0 : queryRes.size();
    }

    @Override
    public Object getItem(int position) {
        return queryRes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null, and is returned as null, when the list is null.
        View view = null;
        if (queryRes != null) {
            ViewHolder viewHolder = null;
            // Inflates and finds the five text views only for a fresh row; a recycled row reuses
            // the holder from its tag.
            if (convertView == null) {
                // 通过inflate创建ListView的item布局
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.youhuiquan_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.jine_big_tv = (TextView) convertView.findViewById(R.id.jine_big_tv);
                viewHolder.jine_small_tv = (TextView) convertView.findViewById(R.id.jine_small_tv);
                viewHolder.xiane_tv = (TextView) convertView.findViewById(R.id.xiane_tv);
                viewHolder.youxiaoqi_tv = (TextView) convertView.findViewById(R.id.youxiaoqi_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // All five texts are set on every bind, so recycled rows never keep values from
            // another item.
            final YouhuiquanItem obj = queryRes.get(position);
            viewHolder.title_tv.setText(obj.getTitle() );
            viewHolder.jine_big_tv.setText(obj.getJine_big() );
            viewHolder.jine_small_tv.setText(obj.getJine_small() );
            // The limit value is shown after a fixed label prefix.
            viewHolder.xiane_tv.setText("限额:" + obj.getXiane());
            // Long.parseLong throws NumberFormatException if the expiry string is null, blank or
            // not a whole number. The parsed value is then formatted with the yyyy-MM-dd pattern.
            viewHolder.youxiaoqi_tv.setText("有效期至"+TimeUtils.getTime(Long.parseLong(obj.getYouxiaoqi()), "yyyy-MM-dd"));
            view = convertView;
        }
        return view;
    }


    public final class ViewHolder {
        public TextView title_tv;
        public TextView jine_big_tv;
        public TextView jine_small_tv;
        public TextView xiane_tv;
        public TextView youxiaoqi_tv;
    }

    /**
     * Returns the adapter's own list reference, so edits made through it change what the rows
     * show.
     */
    public List<YouhuiquanItem> getQueryRes() {
        return queryRes;
    }

    public void setQueryRes(List<YouhuiquanItem> queryRes) {
        // Does not call notifyDataSetChanged, so the caller must call it for the list view to
        // redraw with the new list.
        this.queryRes = queryRes;
    }

}
