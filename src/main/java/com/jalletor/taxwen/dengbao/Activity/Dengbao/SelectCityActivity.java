/*
 * Shows a city picker: a "current location" bar, a located-city grid and a hot-city grid as three
 * header rows, then the resource city list sorted under sticky letter titles with a side index
 * bar. onCreate binds the views, and opreation wraps CityAdapter in a header adapter and sets up
 * the index bar. initDatas then loads and sorts the cities. It also builds mSourceDatas, one list
 * shared by the index bar and the sticky decoration, holding the two header beans followed by the
 * city beans. One second later a posted task swaps the "locating" placeholder for EXTRA.CITY,
 * fills the hot cities and refreshes the headers.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Base.BaseActivity;
import com.jalletor.taxwen.dengbao.Bean.CityBean;
import com.jalletor.taxwen.dengbao.Bean.CityHeaderBean;
import com.jalletor.taxwen.dengbao.Bean.CityTopHeaderBean;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;
import com.jalletor.taxwen.dengbao.Utils.IndexBar.suspension.SuspensionDecoration;
import com.jalletor.taxwen.dengbao.Utils.IndexBar.widget.IndexBar;
import com.jalletor.taxwen.dengbao.Utils.TranslucentActionBar;
import com.jalletor.taxwen.dengbao.Utils.city.CityAdapter;
import com.jalletor.taxwen.dengbao.Utils.city.CommonAdapter;
import com.jalletor.taxwen.dengbao.Utils.city.HeaderRecyclerAndFooterWrapperAdapter;
import com.jalletor.taxwen.dengbao.Utils.city.OnItemClickListener;
import com.jalletor.taxwen.dengbao.Utils.city.ViewHolder;
import com.jalletor.taxwen.dengbao.Utils.impl.ActionBarClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker screen. Any tap on a location, hot-city or list entry writes the name to EXTRA.CITYC
 * (read by the root tree's notice tab) and also returns it as the result extra "place" (read by
 * the older tree's callers), then finishes.
 */
public class SelectCityActivity extends BaseActivity implements ActionBarClickListener {

    private RecyclerView mRv;
    private TranslucentActionBar mActionbar;
    private LinearLayout mLlBar;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;

    /**
     * Single-entry list behind the located-city header; kept as a field so the delayed task can
     * replace its placeholder in place.
     */
    private List<String> locationCity;
    private LinearLayoutManager mManager;
    private List<CityBean> mBodyDatas;
    private List<CityHeaderBean> mHeaderDatas;
    /**
     * Shared by the index bar and the sticky decoration; the header beans come first so entries
     * line up with adapter rows after the top location bar.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;

    private CityAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private SuspensionDecoration mDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // opreation must run after initView because it uses every bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
        opreation();

    }
    //顶部返回键监听
    @Override
    public void onLeftClick() {
        finish();
    }

    //右侧可点击文字监听
    @Override
    public void onRightClick() {

    }
    //绑定控件
    private void initView() {
        mLlBar = (LinearLayout) findViewById(R.id.ll_bar);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
    }
    //操作方法
    private void opreation() {
        // Title with a back icon and no right text or icon; passing this routes taps to
        // onLeftClick and onRightClick.
        mActionbar.setData("城市选择", R.mipmap.login_back3x, "", 0, "", this);//Actionbar
        //设置状态栏高度，保证头部栏贴住状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActionbar.setStatusBarHeight(getStatusBarHeight());
        }
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);//关联mManager
        //各种集合初始化
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();

        locationCity = new ArrayList<>();

        // Placeholder shown until the delayed task in initDatas puts in the located city.
        locationCity.add("定位中...");
        mHeaderDatas.add(new CityHeaderBean(locationCity, "定位城市", ""));
        //热门城市头布局，数据稍后填充
        ArrayList<String> list = new ArrayList<>();
        // Starts empty; the delayed task supplies the five hot cities.
        mHeaderDatas.add(new CityHeaderBean(list, "热门城市", ""));

        // After this, mSourceDatas is [located header, hot header]; the cities are appended in
        // initDatas.
        mSourceDatas.addAll(mHeaderDatas);

        //先从源头构造
        mAdapter = new CityAdapter(this, R.layout.item_select_city, mBodyDatas);//Adapter
        //头布局
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, final int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.item_header_top://”当前位置“
                        //ViewHolder--》methods
                        tvCurrent = (TextView) holder.getView(R.id.tvCurrent);
                        ll_currentaddress = (LinearLayout) holder.getView(R.id.ll_currentaddress);//当前位置
                        break;
                    case R.layout.item_header://定位城市 or "热门城市"
                        // o is the bean registered for this row with setHeaderView, either the
                        // located or the hot-city header.
                        CityHeaderBean bean = (CityHeaderBean) o;
                        RecyclerView rvCity = (RecyclerView) holder.getView(R.id.rvCity);

                        //头布局中城市列表的adapter
                        CommonAdapter<String> adapter = new CommonAdapter<String>(SelectCityActivity.this, R.layout.item_header_item, bean.getCityList()) {
                            @Override
                            public void convert(ViewHolder holder, final String cityName) {
                                holder.setText(R.id.tvName, cityName);//itemHeader的设置   具体每一个item的内容
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The name is stored in EXTRA.CITYC and also returned as
                                        // the "place" extra before the screen closes.
                                        EXTRA.CITYC=cityName;
                                        setResult(RESULT_OK, new Intent().putExtra("place", cityName));
                                        finish();
                                    }
                                });
                            }
                        };
                        rvCity.setAdapter(adapter);
                        //这个recyclerView：3列。
                        rvCity.setLayoutManager(new GridLayoutManager(SelectCityActivity.this, 3));
                        break;
                }
            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // o is the CityBean of the tapped row.
                EXTRA.CITYC=((CityBean) o).getCity();
                setResult(RESULT_OK, new Intent().putExtra("place", EXTRA.CITYC));
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Header positions: 0 is the location bar, 1 the located city, 2 the hot cities.
        mHeaderAdapter.setHeaderView(0, R.layout.item_header_top, new CityTopHeaderBean());
        mHeaderAdapter.setHeaderView(1, R.layout.item_header, mHeaderDatas.get(0));
        mHeaderAdapter.setHeaderView(2, R.layout.item_header, mHeaderDatas.get(1));
        // The header offset is 3 headers minus 2 header beans = 1, so only the location bar has no
        // entry in mSourceDatas.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//显示“手指按下或滑动时显示中间位置（如A，B，C）按键提示”
                .setNeedRealIndex(true)//标记索引的实际位置
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager布局管理器
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

        initDatas(getResources().getStringArray(R.array.citis));
    }
    //设置数据源类似：北京、上海……
    private void initDatas(final String[] data) {
        // The wrapper goes on only now, after all three headers are registered.
        mRv.setAdapter(mHeaderAdapter);
        // Sticky titles are 35dp high with 16sp black text on light grey, using the same header
        // offset of 1 as the index bar.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFEFEFEF)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));

        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBodyDatas = new ArrayList<>();

        //初始化数据--》mSourceDatas
        for (int i = 0; i < data.length; i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCity(data[i]);
            mBodyDatas.add(cityBean);
        }

        // init cities  处理好 "拼音索引"（A，B...）纵向显示  排序好  commonAdapter.setData（）
        //拼音工具类：转为索引bean ：
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();
        // mSourceDatas is now [located header, hot header, sorted cities...].
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mSourceDatas).invalidate();
        mDecoration.setmDatas(mSourceDatas);

        // Posted on the decor view, so it runs on the main thread about 1000 ms after this call.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CityHeaderBean cityHeaderBean = mHeaderDatas.get(0);
                // Reuses the same list object and keeps exactly one entry, EXTRA.CITY.
                locationCity.clear();
                locationCity.add(EXTRA.CITY);
                cityHeaderBean.setCityList(locationCity);
                CityTopHeaderBean cityTopHeaderBean = new CityTopHeaderBean();
                cityTopHeaderBean.setTxt("当前位置："+EXTRA.CITY);
                //设置“当前位置”可见
                ll_currentaddress.setVisibility(View.VISIBLE);
                tvCurrent.setText(cityTopHeaderBean.getTxt().toString());
                CityHeaderBean cityHeaderBean2 = mHeaderDatas.get(1);
                // The hot-city list is a fixed set of five names.
                List<String> list=new ArrayList<>();
                list.add("北京");
                list.add("上海");
                list.add("杭州");
                list.add("广州");
                list.add("深圳");
                cityHeaderBean2.setCityList(list);
                //更新视图指定从哪开始哪个区域
                mHeaderAdapter.notifyDataSetChanged();
                mHeaderAdapter.notifyItemRangeChanged(0,1, 2);
            }
        }, 1000);
    }
    /**
     * Set while binding the location bar and read by the delayed task in initDatas.
     */
    private TextView tvCurrent;
    private LinearLayout ll_currentaddress;
}
