/*
 * The row texts come from each TimeEntity's year, month and day getters. Month and day are turned
 * into numbers only to decide the padding. The delete icon does not remove anything itself. The
 * callback receives the clicked position together with the adapter's own list, so any removal and
 * refresh is up to the implementer.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.TimeEntity;

import java.util.ArrayList;

/**
 * Date rows that zero-pad month and day. A tap on a row's delete icon is handed to the callback.
 */
public class RecupyAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<TimeEntity> mlist;
	private timeflagcallback mTimeflagcallback;
	/**
	 * The list handed over is the same reference the adapter reads. If the implementer removes
	 * from it, it then needs to call notifyDataSetChanged for the rows to change.
	 */
	public interface timeflagcallback
	{
		public void deletetime(int position, ArrayList<TimeEntity> list);
	}

	public RecupyAdapter(Context mContext, ArrayList<TimeEntity> mlist, timeflagcallback mTimeflagcallback)
	{
		this.mContext = mContext;
		this.mlist = mlist;
		this.mTimeflagcallback = mTimeflagcallback;
	}

	@Override
	public int getCount()
	{
		// The count follows the caller's list directly.
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chiocetimeitem, null);
			holder = new ViewHolder();
			holder.chioceyear = (TextView) convertView.findViewById(R.id.chioceyear);
			holder.chiocemouth = (TextView) convertView.findViewById(R.id.chiocemouth);
			holder.chioceday = (TextView) convertView.findViewById(R.id.chioceday);
			holder.chiocedelete = (ImageView) convertView.findViewById(R.id.chiocedelete);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on each bind because position is captured; a recycled row would
		// otherwise report its old position.
		holder.chiocedelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTimeflagcallback.deletetime(position, mlist);
			}
		});
		holder.chioceyear.setText(mlist.get(position).getYears());
		// Integer.parseInt throws NumberFormatException if the month text is not a whole number.
		// For example, "3" shows as "03" and "12" is shown as is.
		if(Integer.parseInt(mlist.get(position).getMounths())<10)
		{
			holder.chiocemouth.setText("0"+mlist.get(position).getMounths()+"");
		}else
		{
			holder.chiocemouth.setText(mlist.get(position).getMounths()+"");
		}
		// The day follows the same rule; "9" shows as "09".
		if(Integer.parseInt(mlist.get(position).getDays())<10)
		{
			holder.chioceday.setText("0"+mlist.get(position).getDays());
		}else
		{
			holder.chioceday.setText(mlist.get(position).getDays());
		}

		return convertView;
	}

	private class ViewHolder
	{
		public TextView chioceyear;
		public TextView chiocemouth;
		public TextView chioceday;
		public ImageView chiocedelete;
	}
}
