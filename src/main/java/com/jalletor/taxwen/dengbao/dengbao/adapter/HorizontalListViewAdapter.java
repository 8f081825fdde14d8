/*
 * Builds one cell for each entry in the titles array. Each cell's background color and title
 * colors come from a parallel list of pagerviewitementity. The titles array sets the row count,
 * but the entity list may be shorter. Cells past the end of the list borrow their background color
 * from the entry six places back. Cells are marked selected only when their position equals
 * selectIndex.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.pagerviewitementity;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] titles;
	private ArrayList<pagerviewitementity> mPagerviewitementityArrayList;
	/**
	 * -1 matches no position, so every cell starts unselected.
	 */
	private int selectIndex = -1;
	private int pp;

	public HorizontalListViewAdapter(Context context, String[] titles, ArrayList<pagerviewitementity> mPagerviewitementityArrayList)
	{
		mContext = context;
		this.titles = titles;
		this.mPagerviewitementityArrayList = mPagerviewitementityArrayList;
		this.pp = pp;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		// The row count comes from the titles array, not from the entity list.
		return titles.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than any data.
		return position;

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
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.home_viewpageritem, null);
			holder.mImage = (LinearLayout) convertView.findViewById(R.id.viewpager_Litem);
			holder.mTitle = (TextView) convertView.findViewById(R.id.viewpager_Litemtext);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// 改变背景的颜色
		if (position == selectIndex)
		{

			// Selection is set in both branches because a recycled cell may still carry the state
			// of another position.
			convertView.setSelected(true);
		}
		else
		{
			convertView.setSelected(false);
		}

		// Positions inside the list use their own entry. Otherwise entry position - 6 is used; for
		// example, position 7 with a six-entry list takes entry 1's color.
		if (position < mPagerviewitementityArrayList.size())
		{
			holder.mImage.setBackgroundColor(mPagerviewitementityArrayList.get(position).getItemcolor());
		}
		else
		{
			holder.mImage.setBackgroundColor(mPagerviewitementityArrayList.get(position - 6).getItemcolor());
		}
		holder.mTitle.setText(titles[position]);
		// Positions past the end of the list have no entry of their own and show unselected.
		if (position < mPagerviewitementityArrayList.size() && mPagerviewitementityArrayList.get(position).getChangecolor() == 1)
		{
			// The title background takes the entry's text color, and the text turns white.
			holder.mTitle.setBackgroundColor(mPagerviewitementityArrayList.get(position).getTextcolor());
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		else
		{
			// Both colors are set again here so a recycled cell drops any highlight from an
			// earlier position.
			holder.mTitle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.c40));
		}
		return convertView;
	}

	private static class ViewHolder
	{
		private LinearLayout mImage;
		private TextView mTitle;
	}
}
