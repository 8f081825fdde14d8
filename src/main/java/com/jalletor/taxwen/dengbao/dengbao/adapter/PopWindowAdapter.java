/*
 * Shows a list of strings as grid cells. The cell whose text equals the "district" value saved in
 * shared preferences gets a different background. Text longer than seven characters is drawn
 * smaller. refresh swaps in a new list and redraws.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import java.util.List;

public class PopWindowAdapter extends BaseAdapter
{
	private List<String> cityList;
	private Context mContext;
	public PopWindowAdapter(Context mc, List<String> list)
	{
		this.cityList = list;
		this.mContext=mc;
	}
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the grid redraws at the new
	 * size.
	 */
	public void refresh(List<String> datas) {
		this.cityList = datas;
		notifyDataSetChanged();
	}
	public int getCount()
	{
		// A null or empty list gives zero cells.
		return (cityList==null||cityList.size()<=0)?0:cityList.size();
	}
	
	public Object getItem(int position)
	{
		// Returns null and 0 below rather than the string or an id, so callers must read cityList
		// by position.
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView =inflater.inflate(R.layout.pop_city_gridview_item, null);
			holder.city_tv = (TextView) convertView.findViewById(R.id.textView1_pop_city_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Read from preferences on every bind, so a change to the saved value shows the next time
		// a cell is drawn.
		String district=SharedPreferencesUtil.getString(mContext,"district", "district");
		
		if (district.equals(cityList.get(position)))
		{
			holder.city_tv.setBackgroundResource(R.drawable.city_go_back);
		}else {
			holder.city_tv.setBackgroundResource(R.drawable.city_miaobian);
		}
		
		// For example, an eight-character name gets size 11, and a seven-character one gets size
		// 13.
		if (cityList.get(position).length()>7) 
		{
			holder.city_tv.setTextSize(11);
		}else {
			holder.city_tv.setTextSize(13);
		}
		
		holder.city_tv.setText(cityList.get(position));
		
		return convertView;
	}
	
	class ViewHolder 
	{
		TextView city_tv;
	}
}
