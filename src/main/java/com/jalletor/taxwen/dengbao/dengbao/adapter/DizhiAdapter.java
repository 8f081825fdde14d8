/*
 * Binds a list of DizhiItem entries to rows that show the recipient, a space-joined region and
 * address line, the phone number and an image chosen by the master flag. Each row has three click
 * targets. Set-default sends a setmorenadress request with the stored user id. Edit logs an event
 * and opens UpdateDizhiActivity for a result. Delete sends a deladress request only after the user
 * confirms in a dialog. Both network requests get the same handler that the adapter was built
 * with.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.DizhiActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.UpdateDizhiActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.SweetAlertDialog;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;

import java.util.List;

public class DizhiAdapter extends BaseAdapter
{
	/**
	 * Held as an Activity rather than a plain Context because the edit click calls
	 * startActivityForResult on it.
	 */
	private Activity mContext;
	private List<DizhiItem> list;
	/**
	 * Passed unchanged to both the setmorenadress and deladress requests made from the rows.
	 */
	private DizhiActivity.MHanlder hanlder;

	public int getCount()
	{
		// A null list yields zero rows, so getView and getItem are not asked for any position.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position)
	{
		// No null or range check, so callers must stay below getCount.
		return list.get(position);
	}

	public DizhiAdapter(Activity mContext, List<DizhiItem> list, DizhiActivity.MHanlder hanlder)
	{
		this.mContext = mContext;
		this.list = list;
		this.hanlder = hanlder;
	}

	public long getItemId(int position)
	{
		// The id is the row position, not the item's own id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Stays null, and is returned as null, when the list is null.
		View view = null;
		if(list != null)
		{
			ViewHolder holder = null;
			// Inflates and looks up the child views only for a fresh row; a recycled row gets its
			// cached holder back from the tag.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.dizhiitem, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.adress = (TextView) convertView.findViewById(R.id.adress);
				holder.phonenumber = (TextView) convertView.findViewById(R.id.phonenumber);
				holder.bianji_lay = (View) convertView.findViewById(R.id.bianji_lay);
				holder.shanchu_lay = (View) convertView.findViewById(R.id.shanchu_lay);
				holder.huiyuan_img = (ImageView) convertView.findViewById(R.id.huiyuan_img);
				holder.setmoren_layout = (View) convertView.findViewById(R.id.setmoren_layout);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the click listeners below capture this row's item. The listeners
			// are set again on every bind, so a recycled row never acts on an earlier item.
			final DizhiItem item = list.get(position);
			holder.name.setText(item.getAccepter());
			// Joins the four fields with single spaces; for example province "P", city "C",
			// district "D" and address "No. 5" show as "P C D No. 5".
			holder.adress.setText(item.getProvinceId() + " " + item.getCityId() + " " + item.getDistrectId() + " " + item.getAddress());
			holder.phonenumber.setText(item.getPhone());
			// Only a master value of exactly 1 picks the first image; any other value shows the
			// second.
			if(item.getMaster() == 1)
			{
				holder.huiyuan_img.setBackgroundResource(R.mipmap.subdengbaokaipiao);
			}
			else
			{
				holder.huiyuan_img.setBackgroundResource(R.mipmap.subdengbaobukaipiao);
			}
			holder.setmoren_layout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The user id is read from the "USERINFO" preferences at click time, not when
					// the row is bound.
					HttpInterface.setmorenadress(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "userid"), item.getId(), hanlder);
				}
			});
			holder.bianji_lay.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext, UpdateDizhiActivity.class);
					// Records the event codes "317" and "313" together with Constant.cityid turned
					// into a string.
					BaseActivity.recordActivity(SharedPreferencesUtil.getString(mContext, "USERINFO", "userid"), "317", "313", Constant.cityid + "", "");
					// putExtra only accepts the item if DizhiItem is Serializable or Parcelable.
					intent.putExtra("dizhiItem", item);
					// Request code 120 comes back to mContext's onActivityResult.
					mContext.startActivityForResult(intent, 120);
				}
			});
			holder.shanchu_lay.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The cancel button only dismisses the dialog; nothing is sent unless the
					// confirm button is pressed.
					new SweetAlertDialog(mContext, R.style.alert_dialog).setTitleText("您确定删除该条信息吗？").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
					{
						@Override
						public void onClick(SweetAlertDialog sDialog)
						{
							sDialog.dismiss();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
					{
						@Override
						public void onClick(SweetAlertDialog sDialog)
						{
							// The request is sent before the dialog closes; the adapter's own list
							// is not changed here.
							HttpInterface.deladress(mContext, item.getId(), hanlder);
							sDialog.dismiss();
						}
					}).show();
				}
			});
			view = convertView;
		}
		return view;
	}

	public final class ViewHolder
	{
		public TextView name;
		public TextView adress;
		public TextView phonenumber;
		private View bianji_lay;
		private View shanchu_lay;
		private ImageView huiyuan_img;
		private View setmoren_layout;
	}
}
