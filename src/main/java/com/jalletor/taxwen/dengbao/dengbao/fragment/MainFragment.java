/*
 * Builds a home screen of category tabs for the place the user has picked. onCreateView shows the
 * cached or default place, then either requests the category tree or replays the cached reply.
 * MainHanlder parses each reply into titles and sortlist and drives myhandler through codes 1, 2
 * and 3; code 3 calls inmit to build the page. inmit makes one ZiZhudengbaoFragment per title and
 * draws the tabs, either as a scrolling HorizontalListView or as equal-width views in title_L. It
 * then sets up the ad pager and shows the first fragment; picking a new place through request 106
 * runs the whole chain again.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.DengbaoSearchActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.FindCustomActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.HelpCenterActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.HorizontalListViewAdapter;
import com.jalletor.taxwen.dengbao.dengbao.db.ACache;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.dengbao.dengbao.entity.pagerviewitementity;
import com.jalletor.taxwen.dengbao.dengbao.tools.ADInfo;
import com.jalletor.taxwen.dengbao.dengbao.tools.CycleViewPager;
import com.jalletor.taxwen.dengbao.dengbao.tools.HorizontalListView;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.ViewFactory;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the place row, place text, helper, customer and search views; the
 * tab views get their own listeners in inmit and dongtaititle.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    private LinearLayout home_helper;
    /**
     * Holds one ZiZhudengbaoFragment per title, at the same index as titles. CreatCview refills
     * it, and initFragment1 adds, hides and shows its members in myFrameContainer.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Ad entries built by initialize; views holds their image views plus a wrap-around copy at
     * each end, so views is always two longer than infos.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Last fragment made by CreatCview; each pass of its loop overwrites it.
     */
    private ZiZhudengbaoFragment f1;
    private LinearLayout home_customer;
    private FragmentManager fm;
    private LinearLayout dingweiplacetext_L;
    private TextView dingweiplacetext;
    private EditText home_edittext;
    /**
     * Place from the cache or from the last city choice; it stays null when the cache has no
     * location.
     */
    private String locationplace;
    /**
     * Top-level category names in reply order; their count decides the tab style and the number of
     * fragments.
     */
    private String[] titles;
    private ArrayList<ArrayList<ArrayList<DengbaoSortentity>>> sortlist1;
    private ArrayList<ArrayList<DengbaoSortentity>> sortlist2;
    /**
     * Parsed category tree, up to four levels deep: each entry either holds children in its
     * sortlist1 or carries a sheetId. Every fragment is given this list together with its own
     * index.
     */
    private ArrayList<DengbaoSortentity> sortlist = new ArrayList<DengbaoSortentity>();
    private View mView;
    /**
     * Disk cache that keeps the location and the raw category reply, contentswrl, from one start
     * to the next.
     */
    private ACache mCache;
    /**
     * Made only by askHomePage; myhandler codes 2 and 3 cancel it.
     */
    private LoadingDialog mDialog;
    private HorizontalListView gallery;
    private HorizontalListViewAdapter adapter;
    private CycleViewPager cycleViewPager;
    /**
     * Ad image URLs, read in step with imageurlloc by initialize.
     */
    private String[] imageUrls = new String[]{"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg"};
    private int[] imageurlloc = new int[]{R.mipmap.home_mianimage};
    private LinearLayout title_L;
    /**
     * Six colour entries, one per tab position; their changecolor flag marks the selected tab for
     * both tab styles.
     */
    private ArrayList<pagerviewitementity> mPagerviewitementityArrayList = new ArrayList<pagerviewitementity>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and kept in mView, because inmit later builds the page into this
        // root from myhandler, not from here.
        mView = inflater.inflate(R.layout.layout_mainfragment, null);
        home_helper = (LinearLayout) mView.findViewById(R.id.home_helper);
        home_helper.setOnClickListener(this);
        mCache = ACache.get(getActivity());
        // Both the place row and its text take taps, so either one opens city selection in
        // onClick.
        dingweiplacetext_L = (LinearLayout) mView.findViewById(R.id.dingweiplacetext_L);
        dingweiplacetext_L.setOnClickListener(this);
        dingweiplacetext = (TextView) mView.findViewById(R.id.dingweiplacetext);
        dingweiplacetext.setOnClickListener(this);
        // The cached location or a default city is shown. Online, the category request uses that
        // place plus the stored userid, and its reply arrives in MainHanlder. Offline, the cached
        // reply is posted as message 105 so it is parsed the same way as a live one.
        // The result of getAsString is compared with an empty string, so a null return would
        // throw here.
        if (!mCache.getAsString("location").equals("")) {
            locationplace = mCache.getAsString("location");
            dingweiplacetext.setText(locationplace);
        } else {
            dingweiplacetext.setText("杭州");
        }
        if (Utils.isConnect(getActivity())) {
            askHomePage();
        } else {
            ToastUtil.showzidingyiToast(getActivity(), 1, getActivity().getResources().getString(R.string.network_error));
            Message msg = new Message();
            msg.what = 105;
            msg.obj = mCache.getAsString("contentswrl");
            new MainHanlder(getActivity()).sendMessage(msg);
        }
        return mView;
    }

    /** Asks for the home page of the place shown, behind the loading dialog; the reply is 105. */
    private void askHomePage() {
        mDialog = new LoadingDialog(getActivity(), getActivity().getResources().getString(R.string.loading));
        mDialog.show();
        // The place is read back from the shown text, so it is the cached place, the default, or
        // the one just picked in onActivityResult.
        HttpInterface.Dengbao_mainfrist(dingweiplacetext.getText().toString(), SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), getActivity(), new MainHanlder(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the network replies and the offline replay. A new instance is made for each request
     * and runs on the looper of the thread that constructs it, so parsing and the calls into
     * myhandler happen there.
     */
    public class MainHanlder extends Handler {
        WeakReference<FragmentActivity> mactivity;

        public MainHanlder(FragmentActivity activity) {
            mactivity = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // Reply to the request started from myhandler case 1. On status 200 it stores
                // data.phone in Constant.customphone. Whatever the reply, it then posts 3 to
                // myhandler, which builds the page; without a phone the last one known is kept.
                case 159:
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                // The fallback -1 stands for a status that is missing or not a
                                // number, which fails the check for 200.
                                int r = obj.optInt("status", -1);
                                if (r == 200) {
                                    JSONObject obj1 = new JSONObject(result);
                                    JSONObject obj2 = obj1.getJSONObject("data");
                                    // Written to a static field, so it outlives this fragment and
                                    // any later reply with status 200 overwrites it.
                                    Constant.customphone = obj2.getString("phone");
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message custommsg = new Message();
                    custommsg.what = 3;
                    myhandler.sendMessage(custommsg);
                    break;
                // Category reply, from the network or replayed from the cache when offline. The
                // raw text is cached under contentswrl before parsing, so an error reply also
                // replaces the last cached copy; an empty one (the request failed) keeps it.
                // Status 200 posts 1 to fetch the phone; any other status, and an empty result
                // (the request failed, or nothing cached), posts 2.
                case 105:
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        mCache.put("contentswrl", result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt without a fallback returns 0 when status is missing, so such
                            // a reply posts 2 just like an error status.
                            if (obj.optInt("status") == 200) {
                                JSONObject obj1 = obj.getJSONObject("data");
                                // Constant.cityid is the value sent with each recordActivity call
                                // in onClick.
                                Constant.cityid = obj1.getInt("cityId");
                                JSONArray arrobj3 = obj1.getJSONArray("cateList");
                                // titles and sortlist are rebuilt together, so titles[t] is always
                                // the name of sortlist entry t.
                                titles = new String[arrobj3.length()];
                                sortlist.clear();
                                for (int t = 0; t < arrobj3.length(); t++) {
                                    ArrayList<DengbaoSortentity> mysortlist2 = new ArrayList<DengbaoSortentity>();
                                    // sortlist1 and sortlist2 are reassigned on each pass and
                                    // never read here. The parsed tree goes only into sortlist,
                                    // which each successful reply refills.
                                    sortlist1 = new ArrayList<ArrayList<ArrayList<DengbaoSortentity>>>();
                                    JSONObject obj2 = arrobj3.getJSONObject(t);
                                    DengbaoSortentity entity = new DengbaoSortentity();
                                    entity.setHaveSub(obj2.getBoolean("haveSub"));
                                    entity.setId(obj2.getInt("id"));
                                    entity.setLevel(obj2.getInt("level"));
                                    entity.setName(obj2.getString("name"));
                                    // haveSub decides the shape of each node: true needs a
                                    // paperCates array, false needs a sheetId. A missing key
                                    // throws JSONException, which is caught below; sortlist may
                                    // then be half filled, and no message reaches myhandler.
                                    if (obj2.getBoolean("haveSub")) {
                                        JSONArray arrayobj31 = obj2.getJSONArray("paperCates");
                                        for (int v = 0; v < arrayobj31.length(); v++) {
                                            DengbaoSortentity dengbaoSortentity = new DengbaoSortentity();
                                            dengbaoSortentity.setHaveSub(arrayobj31.getJSONObject(v).getBoolean("haveSub"));
                                            dengbaoSortentity.setId(arrayobj31.getJSONObject(v).getInt("id"));
                                            dengbaoSortentity.setName(arrayobj31.getJSONObject(v).getString("name"));
                                            if (arrayobj31.getJSONObject(v).getBoolean("haveSub")) {
                                                sortlist2 = new ArrayList<ArrayList<DengbaoSortentity>>();
                                                ArrayList<DengbaoSortentity> mysortlist3 = new ArrayList<DengbaoSortentity>();
                                                JSONArray arrayobj311 = arrayobj31.getJSONObject(v).getJSONArray("paperCates");
                                                for (int m = 0; m < arrayobj311.length(); m++) {
                                                    DengbaoSortentity dengbaoSortentity1 = new DengbaoSortentity();
                                                    dengbaoSortentity1.setHaveSub(arrayobj311.getJSONObject(m).getBoolean("haveSub"));
                                                    dengbaoSortentity1.setId(arrayobj311.getJSONObject(m).getInt("id"));
                                                    dengbaoSortentity1.setName(arrayobj311.getJSONObject(m).getString("name"));
                                                    if (arrayobj311.getJSONObject(m).getBoolean("haveSub")) {
                                                        ArrayList<DengbaoSortentity> mysortlist4 = new ArrayList<DengbaoSortentity>();
                                                        JSONArray arrayobj3111 = arrayobj311.getJSONObject(m).getJSONArray("paperCates");
                                                        for (int k = 0; k < arrayobj3111.length(); k++) {
                                                            DengbaoSortentity dengbaoSortentity2 = new DengbaoSortentity();
                                                            dengbaoSortentity2.setHaveSub(arrayobj3111.getJSONObject(k).getBoolean("haveSub"));
                                                            dengbaoSortentity2.setId(arrayobj3111.getJSONObject(k).getInt("id"));
                                                            dengbaoSortentity2.setName(arrayobj3111.getJSONObject(k).getString("name"));
                                                            // The fourth level is always read as a leaf: its
                                                            // haveSub is stored, but sheetId is read whatever
                                                            // that flag says.
                                                            dengbaoSortentity2.setSheetId(arrayobj3111.getJSONObject(k).getInt("sheetId"));
                                                            mysortlist4.add(dengbaoSortentity2);
                                                        }
                                                        dengbaoSortentity1.setSortlist1(mysortlist4);
                                                    } else {
                                                        dengbaoSortentity1.setSheetId(arrayobj311.getJSONObject(m).getInt("sheetId"));
                                                    }
                                                    mysortlist3.add(dengbaoSortentity1);
                                                }
                                                dengbaoSortentity.setSortlist1(mysortlist3);
                                            } else {
                                                dengbaoSortentity.setSheetId(arrayobj31.getJSONObject(v).getInt("sheetId"));
                                            }
                                            mysortlist2.add(dengbaoSortentity);
                                        }
                                        entity.setSortlist1(mysortlist2);
                                    } else {
                                        entity.setSheetId(obj2.getInt("sheetId"));
                                    }
                                    titles[t] = obj2.getString("name");
                                    sortlist.add(entity);
                                }
                                Message wuliumsg = new Message();
                                // Code 1 asks for the customer phone before the page is built; the
                                // page itself waits for code 3.
                                wuliumsg.what = 1;
                                myhandler.sendMessage(wuliumsg);
                            } else {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        myhandler.sendEmptyMessage(2);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the looper of the thread that creates the fragment. Returning false lets the
     * Handler's own handleMessage run afterwards, which does nothing here.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Offline the cached page is built at once: the phone request could not answer.
                    if (Utils.isConnect(getActivity())) {
                        HttpInterface.Dengbao_getcustomimageandphone(getActivity(), new MainHanlder(getActivity()));
                    } else {
                        myhandler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    // mDialog is only made when the page is asked for online; an offline start
                    // has none.
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    ToastUtil.showzidingyiToast(getActivity(), 1, "网络异常");
                    break;
                case 3:
                    // mDialog is only created on the online path in onCreateView. This check
                    // keeps the offline replay from cancelling a dialog that was never made,
                    // whether or not the connection has changed since.
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    // Builds into the root kept from onCreateView, whether the data is fresh or
                    // replayed from the cache.
                    inmit(mView);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Fills six fixed colour entries; only the first starts selected, with changecolor 1. The tab
     * code reads this list by title position; titles past the sixth have no entry of their own.
     * One ZiZhudengbaoFragment is made per title, each given the full sortlist plus its own index
     * as its arguments.
     */
    public void CreatCview() {
        // Clearing first means a rebuild for a new city starts again with six entries and only the
        // first selected, dropping the previous tab choice.
        mPagerviewitementityArrayList.clear();
        pagerviewitementity entity1 = new pagerviewitementity();
        entity1.setItemcolor(getResources().getColor(R.color.homepagercolor1));
        entity1.setTextcolor(getResources().getColor(R.color.homepagercolorl1));
        entity1.setChangecolor(1);
        mPagerviewitementityArrayList.add(entity1);
        pagerviewitementity entity2 = new pagerviewitementity();
        entity2.setItemcolor(getResources().getColor(R.color.homepagercolor2));
        entity2.setTextcolor(getResources().getColor(R.color.homepagercolorl2));
        entity2.setChangecolor(0);
        mPagerviewitementityArrayList.add(entity2);
        pagerviewitementity entity3 = new pagerviewitementity();
        entity3.setItemcolor(getResources().getColor(R.color.homepagercolor3));
        entity3.setChangecolor(0);
        entity3.setTextcolor(getResources().getColor(R.color.homepagercolorl3));
        mPagerviewitementityArrayList.add(entity3);
        pagerviewitementity entity4 = new pagerviewitementity();
        entity4.setItemcolor(getResources().getColor(R.color.homepagercolor4));
        entity4.setChangecolor(0);
        entity4.setTextcolor(getResources().getColor(R.color.homepagercolorl4));
        mPagerviewitementityArrayList.add(entity4);
        pagerviewitementity entity5 = new pagerviewitementity();
        entity5.setItemcolor(getResources().getColor(R.color.homepagercolor5));
        entity5.setTextcolor(getResources().getColor(R.color.homepagercolorl5));
        entity5.setChangecolor(0);
        mPagerviewitementityArrayList.add(entity5);
        pagerviewitementity entity6 = new pagerviewitementity();
        entity6.setItemcolor(getResources().getColor(R.color.homepagercolor6));
        entity6.setTextcolor(getResources().getColor(R.color.homepagercolorl6));
        entity6.setChangecolor(0);
        mPagerviewitementityArrayList.add(entity6);
        // A rebuild for another city first drops the previous city's fragments.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment old : fragments) {
            ft.remove(old);
        }
        ft.commit();
        fragments.clear();
        // Fragment i is paired with titles[i]; when titles is empty, no fragment is made.
        for (int i = 0; i < titles.length; i++) {
            f1 = ZiZhudengbaoFragment.newInstance(sortlist, i);
            fragments.add(f1);
        }
    }

    /**
     * Builds the page once category data is in. CreatCview runs first because both tab styles and
     * initFragment1 index into fragments and mPagerviewitementityArrayList. Next come the tab
     * strip and the ad pager, and last all fragments are added with the first shown. Each call
     * empties title_L first, so a rebuild for another city does not stack the old tabs.
     */
    public void inmit(View v) {
        CreatCview();
        home_edittext = (EditText) v.findViewById(R.id.home_edittext);
        home_edittext.setOnClickListener(this);
        home_customer = (LinearLayout) v.findViewById(R.id.home_customer);
        home_customer.setOnClickListener(this);
        dingweiplacetext = (TextView) v.findViewById(R.id.dingweiplacetext);
        gallery = (HorizontalListView) v.findViewById(R.id.gallery);
        gallery.setVisibility(View.VISIBLE);
        ((LinearLayout) v.findViewById(R.id.title_L)).removeAllViews();
        // Six or more titles go into the scrolling gallery; five or fewer are laid out side by
        // side by dongtaititle. For example, 6 titles use the gallery and 5 use title_L.
        if (titles.length > 5) {
            adapter = new HorizontalListViewAdapter(getActivity(), titles, mPagerviewitementityArrayList);
            gallery.setAdapter(adapter);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every flag is cleared and then the tapped position is set, so exactly one
                    // entry is selected when i is below the list size; the adapter redraws from
                    // these flags.
                    for (int t = 0; t < mPagerviewitementityArrayList.size(); t++) {
                        mPagerviewitementityArrayList.get(t).setChangecolor(0);
                        if (t == i) {
                            mPagerviewitementityArrayList.get(t).setChangecolor(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Passes false because inmit has already added the fragments; only the hide
                    // and show steps run.
                    initFragment1(false, i);
                }
            });
        } else {
            dongtaititle(v, 0);
        }
        configImageLoader();
        initialize();
        initFragment1(true, 0);
    }

    /**
     * Draws one tab per title into title_L, each as wide as the screen width divided by the title
     * count and coloured from mPagerviewitementityArrayList. Mode 0 is the first draw from inmit:
     * it hides the gallery and looks up title_L. Mode 1 is the redraw after a tap and reuses the
     * title_L already found, so a mode 1 call must follow a mode 0 call.
     */
    public void dongtaititle(final View v, int mode) {
        if (mode == 0) {
            gallery.setVisibility(View.GONE);
            title_L = (LinearLayout) v.findViewById(R.id.title_L);
        }
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // point.x / titles.length is integer division done before the float conversion. A
        // 1080-pixel width with 5 titles gives 216; a width of 1000 with 3 titles gives 333, and
        // the remainder is dropped.
        float itemWidth = point.x / titles.length;
        for (int t = 0; t < titles.length; t++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_viewpageritemless, null, false);
            view.setMinimumWidth((int) itemWidth);
            LinearLayout LL = (LinearLayout) view.findViewById(R.id.viewpager_Litem);
            LL.setBackgroundColor(mPagerviewitementityArrayList.get(t).getItemcolor());
            TextView titletext = (TextView) view.findViewById(R.id.viewpager_Litemtext);
            titletext.setWidth((int) itemWidth);
            // The tag holds the tab index that the click handler compares against.
            titletext.setTag(t);
            titletext.setText(titles[t]);
            // The selected tab shows white text on its own text colour; every other tab shows c40
            // text on white.
            if (mPagerviewitementityArrayList.get(t).getChangecolor() == 1) {
                titletext.setBackgroundColor(mPagerviewitementityArrayList.get(t).getTextcolor());
                titletext.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                titletext.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                titletext.setTextColor(getActivity().getResources().getColor(R.color.c40));
            }
            final int finalT = t;
            titletext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int t = 0; t < mPagerviewitementityArrayList.size(); t++) {
                        mPagerviewitementityArrayList.get(t).setChangecolor(0);
                        // The tag equals finalT, so the match comes only at t == finalT and the
                        // fragment is shown once per tap.
                        if (t == (int) view.getTag()) {
                            mPagerviewitementityArrayList.get(finalT).setChangecolor(1);
                            initFragment1(false, finalT);
                        }
                    }
                    // Instead of recolouring in place, every tab is rebuilt from the updated
                    // flags.
                    title_L.removeAllViews();
                    dongtaititle(v, 1);
                }
            });
            title_L.addView(view);
        }
    }

    /**
     * Both place views start SelectCityActivity for request 106, but only when online; otherwise
     * they show the network error toast. Each branch logs through recordActivity with the stored
     * userid and the current Constant.cityid before starting its screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dingweiplacetext_L:
                if (Utils.isConnect(getActivity())) {
                    Intent intent3 = new Intent();
                    intent3.setClass(getActivity(), SelectCityActivity.class);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "11", Constant.cityid + "", "");
                    startActivityForResult(intent3, 106);
                } else {
                    ToastUtil.showzidingyiToast(getActivity(), 1, getActivity().getResources().getString(R.string.network_error));
                }
                break;
            case R.id.home_helper:
                Intent intent1 = new Intent(getActivity(), HelpCenterActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "315", Constant.cityid + "", "");
                startActivity(intent1);
                break;
            case R.id.dingweiplacetext:
                if (Utils.isConnect(getActivity())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), SelectCityActivity.class);
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "11", Constant.cityid + "", "");
                    startActivityForResult(intent2, 106);
                } else {
                    ToastUtil.showzidingyiToast(getActivity(), 1, getActivity().getResources().getString(R.string.network_error));
                }
                break;
            case R.id.home_customer: {
                Intent intent = new Intent(getActivity(), FindCustomActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "316", Constant.cityid + "", "");
                startActivity(intent);
                break;
            }
            case R.id.home_edittext: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DengbaoSearchActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "12", Constant.cityid + "", "");
                startActivityForResult(intent, 106);
                break;
            }
        }
    }

    private void call(String phone) {
        ToastUtil.showzidingyicallphone(getActivity(), phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 106:
                // The chosen place is shown and cached under location,
                // which is what a later start reads, and the home page is asked again for it.
                // Search results also come back with request code 106, so they must carry a
                // place extra too.
                if (resultCode == Activity.RESULT_OK) {
                    locationplace = data.getExtras().getString("place");
                    dingweiplacetext.setText(locationplace);
                    mCache.put("location", locationplace);
                    askHomePage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows fragment num in myFrameContainer and hides the rest, all in one transaction. With flag
     * true, every fragment is added first; inmit does this once per build, after CreatCview has
     * removed the previous set. Tab taps pass false, since adding a fragment that is already added
     * makes the FragmentManager throw.
     */
    private void initFragment1(boolean flag, int num) {
        fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (flag) {
            for (int v = 0; v < fragments.size(); v++) {
                ft.add(R.id.myFrameContainer, fragments.get(v));
            }
        }
        // Hiding all fragments and then showing num in the same transaction leaves only that one
        // visible.
        hideFragment(ft);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(fragments.get(num));
        ft.commit();
    }

    /**
     * Queues a hide for each non-null fragment on the caller's transaction; the caller commits it.
     */
    private void hideFragment(FragmentTransaction transaction) {
        for (int v = 0; v < fragments.size(); v++) {
            if (fragments.get(v) != null)
                transaction.hide(fragments.get(v));
        }
    }

    /**
     * Configures the shared ImageLoader singleton. inmit calls it on every page build, just before
     * initialize creates the ad images.
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        // Loader threads run at NORM_PRIORITY - 2, which is 3, below the default of 5. LIFO order
        // serves the newest request first, and Md5FileNameGenerator names each disk file by the
        // MD5 of its URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化广告轮播图
     */
    private void initialize() {
        // The cycle pager is looked up in the activity's platform FragmentManager, not the support
        // one that holds the tab fragments.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        int i;
        infos.clear();
        views.clear();
        // Index i reads both imageUrls and imageurlloc, so the two arrays must be the same length.
        for (i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("图片-->" + i);
            info.setLocurl(imageurlloc[i]);
            infos.add(info);
        }

        // 将最后一个广告作为第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl(), infos.get(infos.size() - 1).getLocurl()));

        // 将所有的ImageView添加进来
        for (i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl(), infos.get(i).getLocurl()));
        }

        // 将第一个广告作为最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl(), infos.get(0).getLocurl()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // 加载数据
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(false);

        // 设置轮播时间
        cycleViewPager.setTime(7000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * With cycling on, views begins with a wrap-around copy, so subtracting one turns a view
     * position into an index in infos: view 1 is infos entry 0.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
        }
    };

}
