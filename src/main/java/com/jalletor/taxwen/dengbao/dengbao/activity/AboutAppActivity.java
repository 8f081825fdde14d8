/*
 * Shows an about screen with a back row that closes it and three rows that open
 * AboutAppDetailActivity. Each of the three rows first reports a page transition through
 * recordActivity, then passes a title text and a flag of 1, 2 or 3 for the row pressed. inmit must
 * run after setContentView, because it looks the rows up in that layout.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_layout;
    private RelativeLayout aboutdetailinfo_R;//详细说明
    private RelativeLayout aboutnozheinfo_R; //免责声明
    private RelativeLayout aboutsecretinfo_R; //隐私政策

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutlayout);
        inmit();
    }

    /**
     * Registers this activity as the one click listener for all four views, and onClick tells them
     * apart by id.
     */
    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        aboutdetailinfo_R = (RelativeLayout) findViewById(R.id.aboutdetailinfo_R);
        aboutdetailinfo_R.setOnClickListener(this);
        aboutnozheinfo_R = (RelativeLayout) findViewById(R.id.aboutnozheinfo_R);
        aboutnozheinfo_R.setOnClickListener(this);
        aboutsecretinfo_R = (RelativeLayout) findViewById(R.id.aboutsecretinfo_R);
        aboutsecretinfo_R.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.aboutdetailinfo_R:
                Intent intent =new Intent( AboutAppActivity.this, AboutAppDetailActivity.class);
                // Reads the saved user id from the "USERINFO" preferences. The three branches
                // differ only in title and flag, and all report page "36" to "311" with the
                // current Constant.cityid turned into a string and an empty category.
                String userid =  SharedPreferencesUtil.getString(this, "USERINFO", "userid");
                recordActivity(userid,"36","311",""+ Constant.cityid,"");
                intent.putExtra("title","详细说明");
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.aboutnozheinfo_R:
                Intent intent1 =new Intent( AboutAppActivity.this, AboutAppDetailActivity.class);
                String userid1 =  SharedPreferencesUtil.getString(this, "USERINFO", "userid");
                recordActivity(userid1,"36","311",""+ Constant.cityid,"");
                intent1.putExtra("title","免责声明");
                intent1.putExtra("flag",2);
                startActivity(intent1);
                break;
            case R.id.aboutsecretinfo_R:
                Intent intent2 =new Intent( AboutAppActivity.this, AboutAppDetailActivity.class);
                String userid2 =  SharedPreferencesUtil.getString(this, "USERINFO", "userid");
                recordActivity(userid2,"36","311",""+ Constant.cityid,"");
                intent2.putExtra("title","隐私政策");
                intent2.putExtra("flag",3);
                startActivity(intent2);
                break;
            default:
                break;

        }
    }
}
