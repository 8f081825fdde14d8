/*
 * Shows Jilu_Banlientity records as a timeline in reverse list order, so the last element of the
 * list appears at the top. The top row is styled differently from the others. Its connecting line
 * is hidden, its texts use the wuliuxinxi_itemtext_color color and it shows the xiaolvdian image.
 * Every other row shows the line, uses gray text and shows the xiaohuidian image. Colors come from
 * the stored context, while inflation uses the parent's context.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.Jilu_Banlientity;

import java.util.ArrayList;

public class WuLiuXinxiAdapter extends BaseAdapter
{
	private Context context = null;
	private LayoutInflater inflater;
	private ArrayList<Jilu_Banlientity> list = null;


	public WuLiuXinxiAdapter(Context context, ArrayList<Jilu_Banlientity> list)
	{
		this.context = context;
		this.list = list;
	}

	public int getCount()
	{
		// No null check, so the list must be non-null before the adapter is shown.
		return list.size();
	}

	public Object getItem(int position)
	{
		// Returns the element at the same index, which is not the reversed index getView displays
		// for that position.
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TimeLineHolder viewHolder = null;
		if (convertView == null)
		{
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.wuliuxinxi_listitem, null);
			viewHolder = new TimeLineHolder();
			viewHolder.vvvline = (RelativeLayout) convertView.findViewById(R.id.vvvline);
			viewHolder.title = (TextView) convertView.findViewById(R.id.wuliuxinxiitem_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.wuliuxinxiitem_time);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.wuliuxinxiitem_image);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TimeLineHolder) convertView.getTag();
		}

        // Every visual property is set in both branches so a recycled row loses the other style.
        if(position == 0)
        {
            viewHolder.vvvline.setVisibility(View.INVISIBLE);

            viewHolder.title.setTextColor(context.getResources().getColor(R.color.wuliuxinxi_itemtext_color));
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.wuliuxinxi_itemtext_color));
            viewHolder.image.setImageResource(R.mipmap.xiaolvdian);
        }
        else
        {
            viewHolder.vvvline.setVisibility(View.VISIBLE);

            viewHolder.title.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.image.setImageResource(R.mipmap.xiaohuidian);
        }

		// Reverses the order: with three records, position 0 shows index 2 and position 2 shows
		// index 0.
		viewHolder.title.setText(list.get(list.size() - 1 - position).getContent());
		viewHolder.time.setText(list.get(list.size() - 1 - position).getTime());
		return convertView;
	}

	static class TimeLineHolder
	{
		private RelativeLayout vvvline;
		private TextView title;
		private TextView time;
		private ImageView image;
	}

}
