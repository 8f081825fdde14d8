/*
 * Switches between two tabs, a process guide and common questions, each held in a fragment inside
 * the helpcenterfragment container. Each fragment is created and added the first time its tab
 * opens. Every switch hides all existing fragments and shows the chosen one in a single
 * transaction, and resetImg then recolours the tab labels and underlines. onCreate opens the first
 * tab.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.fragment.DengbaoLiuchengFragment;
import com.jalletor.taxwen.dengbao.dengbao.fragment.NomalQuestionFragment;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private LinearLayout dengbaoliucheng_l;
    private LinearLayout nomalquestion_l;
    private TextView dengbaoliucheng;
    private TextView nomalquestion;
    private LinearLayout dengbaoliuchengline1;
    private LinearLayout dengbaoliuchengline2;
    /**
     * Reassigned from getSupportFragmentManager on every switch.
     */
    private FragmentManager fm;
    /**
     * These stay null until their tab is first opened; a non-null value means the fragment has
     * already been added to the container.
     */
    private DengbaoLiuchengFragment lcfragment;
    private NomalQuestionFragment nqfrgment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenterlayout);
        // After a recreation the fragment manager has brought back the added fragments; they are
        // taken up again so they are hidden and shown, not added a second time.
        lcfragment = (DengbaoLiuchengFragment) getSupportFragmentManager().findFragmentByTag("liucheng");
        nqfrgment = (NomalQuestionFragment) getSupportFragmentManager().findFragmentByTag("question");
        inmit();
    }

    public void inmit() {
        dengbaoliucheng_l = (LinearLayout) findViewById(R.id.dengbaoliucheng_l);
        dengbaoliucheng_l.setOnClickListener(this);
        nomalquestion_l = (LinearLayout) findViewById(R.id.dengbao_nomalquestion_l);
        nomalquestion_l.setOnClickListener(this);
        dengbaoliuchengline1 = (LinearLayout) findViewById(R.id.dengbaoliuchengline1);
        dengbaoliuchengline2 = (LinearLayout) findViewById(R.id.dengbaoliuchengline2);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        dengbaoliucheng = (TextView) findViewById(R.id.dengbaoliucheng);
        nomalquestion = (TextView) findViewById(R.id.nomalquestion);


        initFragment1();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.dengbao_nomalquestion_l:
                initFragment2();
                // The fragment is switched first, then the tab colours are updated.
                resetImg(2);
                break;
            case R.id.dengbaoliucheng_l:
                initFragment1();
                resetImg(1);
                break;
        }
    }

    /**
     * Example: on the first call lcfragment is null, so it is added and then hidden and shown in
     * the same transaction. On later calls it is only hidden and shown again, never added twice.
     */
    private void initFragment1() { //设置默认的选项卡为第一个
        fm = getSupportFragmentManager(); // 得到FragmentManager
        FragmentTransaction ft = fm.beginTransaction();
        if (lcfragment == null) {
            lcfragment = new DengbaoLiuchengFragment();
            ft.add(R.id.helpcenterfragment, lcfragment, "liucheng");
        }
        hideFragment(ft);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(lcfragment);
        ft.commit(); //提交事物
    }

    private void initFragment2() {
        fm = getSupportFragmentManager(); // 得到FragmentManager
        FragmentTransaction ft = fm.beginTransaction();
        if (nqfrgment == null) {
            nqfrgment = new NomalQuestionFragment();
            ft.add(R.id.helpcenterfragment, nqfrgment, "question");
        }
        hideFragment(ft);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(nqfrgment);
        ft.commit(); //提交事物
    }

    /**
     * Also hides a fragment added earlier in the same transaction. The show that follows still
     * wins, because transaction operations run in order.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (lcfragment != null) {
            transaction.hide(lcfragment);
        }
        if (nqfrgment != null) {
            transaction.hide(nqfrgment);
        }
    }

    /**
     * Both tabs are first reset to c40 text and white underline, then tab 1 or 2 is highlighted in
     * miantabtextcolor. Any other tab leaves both plain.
     */
    private void resetImg(int tab) {
        dengbaoliucheng.setTextColor(getResources().getColor(R.color.c40));
        nomalquestion.setTextColor(getResources().getColor(R.color.c40));
        dengbaoliuchengline2.setBackgroundColor(getResources().getColor(R.color.white));
        dengbaoliuchengline1.setBackgroundColor(getResources().getColor(R.color.white));
        if (tab == 1) {
            dengbaoliucheng.setTextColor(getResources().getColor(R.color.miantabtextcolor));
            dengbaoliuchengline1.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
        }
        if (tab == 2) {
            nomalquestion.setTextColor(getResources().getColor(R.color.miantabtextcolor));
            dengbaoliuchengline2.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
        }
    }
}
