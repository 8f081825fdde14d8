/*
 * Lists the help centre's common questions from a list of Nomalquestion. Each row is one text
 * field set to the question's getName on every bind, so reused rows are rewritten. The id of a row
 * is its position.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.Nomalquestion;

import java.util.ArrayList;

/**
 * One row per common question of the help centre, showing the question.
 */
public class NomalQuestionAdapter extends BaseAdapter
{
	private ArrayList<Nomalquestion> mList;
	private Context mContext;

	public NomalQuestionAdapter(Context mContext, ArrayList<Nomalquestion> mList)
	{
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount()
	{
		// The list is read directly, so entries added to it appear once the list view redraws.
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
		if (convertView == null)
		{
			// Passing the parent with attach false keeps the item layout's size attributes.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nomalquestion_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.nomalquestion_itemtext)).setText(mList.get(position).getName());
		return convertView;
	}
}
