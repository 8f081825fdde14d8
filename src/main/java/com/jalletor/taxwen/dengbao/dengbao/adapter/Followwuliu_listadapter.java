/*
 * Binds WuliuListInfoEntity records to rows that show three text fields: the company number, the
 * company name and the message. Rows are recycled through a holder kept in each view's tag.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.WuliuListInfoEntity;

import java.util.ArrayList;

public class Followwuliu_listadapter extends BaseAdapter
{
	/**
	 * The empty list created here is replaced by whatever list the constructor receives.
	 */
	private ArrayList<WuliuListInfoEntity> mList = new ArrayList<WuliuListInfoEntity>();
	private Context mContext;

	public Followwuliu_listadapter(ArrayList<WuliuListInfoEntity> mList, Context mContext)
	{
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount()
	{
		// Reads the size of the caller's list directly, so changes the caller makes appear after
		// notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// Inflates and finds the three text views only for a fresh row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.followwuliu_listitem, null);
			holder = new ViewHolder();
			holder.followwuliu_listitemid = (TextView) convertView.findViewById(R.id.followwuliu_listitemid);
			holder.followwuliu_listitemcompety = (TextView) convertView.findViewById(R.id.followwuliu_listitemcompety);
			holder.followwuliu_listitemcontent = (TextView) convertView.findViewById(R.id.followwuliu_listitemcontent);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a recycled row never keeps text from another
		// record.
		holder.followwuliu_listitemid.setText(mList.get(position).getExpCompanyNo());
		holder.followwuliu_listitemcompety.setText(mList.get(position).getExpComName());
		holder.followwuliu_listitemcontent.setText(mList.get(position).getExpMes());
		return convertView;
	}

	private class ViewHolder
	{
		public TextView followwuliu_listitemid;
		public TextView followwuliu_listitemcompety;
		public TextView followwuliu_listitemcontent;
	}
}
