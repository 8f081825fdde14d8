package com.jalletor.taxwen.dengbao.Utils.city;

import android.content.Context;

import com.jalletor.taxwen.dengbao.Bean.CityBean;
import com.jalletor.taxwen.dengbao.R;

import java.util.List;

/**
 * The A to Z list of cities: one name a row.
 */
public class CityAdapter extends CommonAdapter<CityBean> {

    public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean) {
        holder.setText(R.id.tvCity, cityBean.getCity());
    }
}
