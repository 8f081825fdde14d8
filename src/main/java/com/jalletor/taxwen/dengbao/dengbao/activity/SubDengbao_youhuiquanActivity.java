/*
 * Lets the user pick a coupon from two lists that arrive in the launching intent, one usable and
 * one not usable. Two tab labels swap which list the ListView shows. Tapping a row ends the screen
 * only while the usable list is showing. In that case the coupon's amount text and id go back to
 * the caller through setResult. clickflag and the adapter currently set on the list must always
 * change together, because the row handler indexes into msgs.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.YouhuiquanAdapter;
import com.jalletor.taxwen.dengbao.dengbao.adapter.YouhuiquanAdapter_bky;
import com.jalletor.taxwen.dengbao.dengbao.entity.YouhuiquanItem;

import java.util.ArrayList;
import java.util.List;

public class SubDengbao_youhuiquanActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout back_layout;
    private String[]titles=new String[2];
    /**优惠券的数量**/
    private int count,bcount;
    private TextView useryouhuiquan,unuseryouhuiquan;
    private ListView youhuiquanlist;
    /**
     * 可用优惠券适配器
     */
    private YouhuiquanAdapter adapter;
    /**
     * 不可用优惠券适配器
     */
    private YouhuiquanAdapter_bky adapter_bky;
    /**
     * Both start empty and are replaced in inmit by the lists the intent carries under "Klist" and
     * "Blist".
     */
    private List<YouhuiquanItem> msgs=new ArrayList<>();
    private List<YouhuiquanItem> msgs_bky=new ArrayList<>();
    /**
     * True exactly while the usable list is displayed, so a tapped position always refers to msgs
     * when the handler reads it.
     */
    private boolean clickflag=true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbaoyouhuiquan);
        inmit();
    }
    public  void inmit(){
        // getExtras() is read without a null check, so the caller must always send extras with
        // this intent.
        count=getIntent().getExtras().getInt("Kcount");
        bcount=getIntent().getExtras().getInt("Bcount");
        msgs= (List<YouhuiquanItem>) getIntent().getSerializableExtra("Klist");
        msgs_bky= (List<YouhuiquanItem>) getIntent().getSerializableExtra("Blist");
        back_layout= (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        useryouhuiquan= (TextView) findViewById(R.id.useryouhuiquan);
        useryouhuiquan.setOnClickListener(this);
        unuseryouhuiquan= (TextView) findViewById(R.id.unuseryouhuiquan);
        unuseryouhuiquan.setOnClickListener(this);
        youhuiquanlist= (ListView) findViewById(R.id.youhuiquanlist);
        youhuiquanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Taps on the not-usable list do nothing, because clickflag is false while
               // adapter_bky is shown.
               if (clickflag==true){
                   // The two amount parts are joined as text with no separator, e.g. "5" and ".5"
                   // give "5.5", and the caller receives that string under "cutprice".
                   String cutprice=msgs.get(position).getJine_big()+msgs.get(position).getJine_small();
                   String cutpriceid=msgs.get(position).getId();
                   Intent intent=new Intent();
                   intent.putExtra("cutprice",cutprice);
                   intent.putExtra("cutpriceid",cutpriceid);
                   setResult(RESULT_OK,intent);
                   finish();
               }
            }
        });
        // The screen opens on the usable list, which matches clickflag's initial value of true.
        adapter=new YouhuiquanAdapter(this,msgs);
        youhuiquanlist.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;

            case R.id.unuseryouhuiquan:
                /**
                 * msgs   可用优惠券
                 * msgs_bky 不可用优惠券
                 */
                clickflag=false;
                // The highlight colour moves to the tapped tab, and a fresh adapter is built on
                // every switch instead of reusing the old one.
                unuseryouhuiquan.setTextColor(getResources().getColor(R.color.title_bg));
                useryouhuiquan.setTextColor(getResources().getColor(R.color.c40));
                adapter_bky=new YouhuiquanAdapter_bky(SubDengbao_youhuiquanActivity.this,msgs_bky);
                youhuiquanlist.setAdapter(adapter_bky);

                break;
            case R.id.useryouhuiquan:
                /**
                 * msgs   可用优惠券
                 * msgs_bky 不可用优惠券
                 */
                clickflag=true;
                useryouhuiquan.setTextColor(getResources().getColor(R.color.title_bg));
                unuseryouhuiquan.setTextColor(getResources().getColor(R.color.c40));
                adapter=new YouhuiquanAdapter(SubDengbao_youhuiquanActivity.this,msgs);
                youhuiquanlist.setAdapter(adapter);

                break;
        }

    }
}
