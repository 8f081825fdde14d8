/*
 * Hosts three fragments in a pager with swipe paging switched off, so only the bottom radio group
 * changes the page. initView wires the listeners and checks the first button, then operation
 * builds the fragments in tab order and attaches the adapter. operation also keeps all three pages
 * alive through the offscreen limit and records the bottom bar's height once, after the first
 * layout pass. Each radio id maps to a page index and sets the status bar theme. The per-button
 * checked listener and the click handler do nothing.
 */
package com.jalletor.taxwen.dengbao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalletor.taxwen.dengbao.Base.BaseActivity;
import com.jalletor.taxwen.dengbao.Fragment.DengBaoFragment;
import com.jalletor.taxwen.dengbao.Fragment.KeFuFragment;
import com.jalletor.taxwen.dengbao.Fragment.MineFragment;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * List order is page order: 0 is DengBaoFragment, 1 is KeFuFragment and 2 is MineFragment.
     * These indexes must match the ones used in the group's onCheckedChanged.
     */
    private List<Fragment> listFragent = new ArrayList<>();
    private DengBaoFragment dengBaoFragment;
    private KeFuFragment keFuFragment;
    private MineFragment mineFragment;

    private NoScrollViewPager mVpMain;
    private LinearLayout mLay;
    private RadioGroup mRgpTab;
    private RadioButton mRbtnDengbao;
    private RadioButton mRbtnKefu;
    private RadioButton mRbtnMine;

    private MainPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        operation();
    }

    private void initView() {
        mVpMain = findViewById(R.id.vp_main);
        mLay = findViewById(R.id.lay);
        mRgpTab = findViewById(R.id.rgp_tab);
        mRbtnDengbao = findViewById(R.id.rbtn_dengbao);
        mRbtnKefu = findViewById(R.id.rbtn_kefu);
        mRbtnMine = findViewById(R.id.rbtn_mine);
        mRgpTab.setOnCheckedChangeListener(this);
        mRbtnDengbao.setOnCheckedChangeListener(this);
        mRbtnKefu.setOnCheckedChangeListener(this);
        mRbtnMine.setOnCheckedChangeListener(this);
        // Checking the button fires the group listener at once, which selects page 0 and sets the
        // status bar theme.
        mRbtnDengbao.setChecked(true);
    }

    private void operation() {
        dengBaoFragment = DengBaoFragment.newInstance();
        keFuFragment = KeFuFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        listFragent.add(dengBaoFragment);
        listFragent.add(keFuFragment);
        listFragent.add(mineFragment);
        pageAdapter = new MainPagerAdapter(listFragent);
        mVpMain.setAdapter(pageAdapter);
        mVpMain.setNoScroll(true);
        // A limit of 3 is at least the 2 pages beside any current page, so switching tabs never
        // destroys a fragment.
        mVpMain.setOffscreenPageLimit(3);//设置缓存
        mLay.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the height is read
                        // only once. Before layout, getHeight would still return 0, which is why
                        // the height is not read directly in operation.
                        mLay.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        // Stores the measured height of the bottom bar layout in
                        // BottomNavigationBar.
                        BottomNavigationBar = mLay.getHeight();
                    }
                });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Passing false to setCurrentItem switches pages without the scroll animation. All three
        // cases apply the same status bar theme.
        switch (checkedId) {
            case R.id.rbtn_dengbao:
                mVpMain.setCurrentItem(0, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this,false);
                break;
            case R.id.rbtn_kefu:
                mVpMain.setCurrentItem(1, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this,false);
                break;
            case R.id.rbtn_mine:
                mVpMain.setCurrentItem(2, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A FragmentPagerAdapter on the activity's support fragment manager. It returns fragments from
     * the shared list by index and reports 0 pages for a null list.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        public MainPagerAdapter(List<Fragment> list) {
            super(getSupportFragmentManager());
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
