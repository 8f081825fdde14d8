/*
 * Shows the notice categories in a two-column grid and keeps the chosen city in step with the city
 * picker. onCreateView wires the city label and the search row to onClick and asks the presenter
 * for the categories. The reply comes back through setlistdata, which builds the grid's adapter.
 * onResume reads the city that the picker left in EXTRA.CITYC, stores it with its province in
 * Prefer, and shows it.
 */
package com.jalletor.taxwen.dengbao.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.dengbao.Activity.Dengbao.ChooseTypeActivity;
import com.jalletor.taxwen.dengbao.Activity.Dengbao.SeachActivity;
import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpFragment;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.Model.DengbaoListBean;
import com.jalletor.taxwen.dengbao.Presenter.DengBaoPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.DengBaoView;

import java.util.Arrays;
import java.util.List;

/**
 * The notice tab: the city the notice is for, a search entry and the parent notice categories;
 * a category opens its types.
 */
public class DengBaoFragment extends BasemvpFragment<DengBaoView, DengBaoPresenter> implements DengBaoView, View.OnClickListener {
    private View view;
    private TextView mTvDengbaoCity;
    private RecyclerView mRvDengbaoData;
    private DengBaoPresenter dengBaoPresenter;

    public static DengBaoFragment newInstance() {
        return new DengBaoFragment();
    }

    @Override
    public DengBaoPresenter initPresenter() {
        // Kept in a field because onCreateView calls getdata on it, so this must have run before
        // the view is built.
        dengBaoPresenter = new DengBaoPresenter(this);
        return dengBaoPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dengbao, container, false);
        mTvDengbaoCity = view.findViewById(R.id.tv_dengbao_city);
        LinearLayout llDengbaoSearch = view.findViewById(R.id.ll_dengbao_search);
        mRvDengbaoData = view.findViewById(R.id.rv_dengbao_data);
        mTvDengbaoCity.setOnClickListener(this);
        llDengbaoSearch.setOnClickListener(this);
        mRvDengbaoData.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The request is sent each time the view is built, and the grid has no adapter until a
        // non-empty reply arrives.
        dengBaoPresenter.getdata();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A city picked in SelectCityActivity comes back in EXTRA.CITYC; it and its province are
        // kept where the notice text and paper screens read them.
        if (!TextUtils.isEmpty(EXTRA.CITYC)) {
            // citis and citis_province are read as parallel arrays: the province of the city at
            // index i is entry i of citis_province.
            int i = Arrays.asList(getResources().getStringArray(R.array.citis)).indexOf(EXTRA.CITYC);
            Prefer.getInstance().setDengbaoWeiShi(EXTRA.CITYC);
            // A city not in citis gives i = -1 and an empty province rather than an out-of-range
            // index; for example, the third city of citis takes the third province.
            Prefer.getInstance().setDengbaoWeiSheng(i < 0 ? "" : getResources().getStringArray(R.array.citis_province)[i]);
        }
        // The picker offers this city as the current one.
        EXTRA.CITY = Prefer.getInstance().getDengbaoWeiShi();
        // With no city stored, the label falls back to the choose-city prompt.
        mTvDengbaoCity.setText(TextUtils.isEmpty(EXTRA.CITY) ? getString(R.string.rootmain_choose_city) : EXTRA.CITY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dengbao_city:
                startActivity(new Intent(getContext(), SelectCityActivity.class));
                break;
            case R.id.ll_dengbao_search:
                startActivity(new Intent(getContext(), SeachActivity.class));
                break;
        }
    }

    @Override
    public void setlistdata(final List<DengbaoListBean.DataBean> listData) {
        // A null or empty list leaves the grid as it was.
        if (listData != null && listData.size() != 0) {
            mRvDengbaoData.setAdapter(new BaseRVAdapter(getContext(), listData) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_dengbao_name).setText(listData.get(position).getName());
                    // The picture address is the image base URL with the item's file name
                    // appended.
                    Glide.with(DengBaoFragment.this).load(url.DengbaoImgMURL + listData.get(position).getImgpath()).apply(options).into(holder.getImageView(R.id.iv_dengbao_pic));
                    holder.getView(R.id.ll_dengbao_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The category id goes on as text, together with its name, for
                            // ChooseTypeActivity to load the sub-types.
                            startActivity(ChooseTypeActivity.createIntent(getContext(), String.valueOf(listData.get(position).getId()), listData.get(position).getName()));
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_dengbao;
                }
            });
        }
    }

    /**
     * Code 0 from the presenter needs no action here, since the rows have already arrived through
     * setlistdata.
     */
    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onError(int type) {

    }
}
