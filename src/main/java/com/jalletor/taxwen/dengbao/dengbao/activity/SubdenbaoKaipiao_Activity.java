/*
 * Collects invoice details for a submission and returns them to the caller. onCreate first loads
 * every saved invoice entry from the local database into label through chaxun, then builds the
 * views through inmit, so the list adapter starts with the saved rows. Two toggles choose invoice
 * or no invoice, and intentfalg tracks the choice. Tapping a saved entry fills the form and clears
 * flag. On submit with the invoice option, a hand-typed form (flag still true) is first stored in
 * the database. The result intent then carries the title "开票" with a Kaipiaoentity, or only
 * "不开票", and the screen closes.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.Fapiao_listadapter;
import com.jalletor.taxwen.dengbao.dengbao.db.dfDBHelper;
import com.jalletor.taxwen.dengbao.dengbao.entity.Kaipiaoentity;
import com.jalletor.taxwen.dengbao.dengbao.tools.ListViewForScrollView;

import java.util.ArrayList;

public class SubdenbaoKaipiao_Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout subdengbaokaipiao_kai,subdengbaokaipiao_bukai;
    private LinearLayout subdengbaokaipiao_kaiview,back_layout;
    private EditText kaipiao_daimaedit,kaipiao_title,kaipiao_phone,kaipiao_email,kaipiao_money,kaipiao_remark;
    private ImageView subdengbaokaipiao_bukaiimage,subdengbaokaipiao_kaiimage;
    /**
     * True when the invoice option is selected. It decides whether submit attaches the entity and
     * whether the form area is visible. It is set from kaipiaoflag on entry and by the two
     * toggles.
     */
    private boolean intentfalg=false;
    private Kaipiaoentity kaipiaoentitysss;
    private Button subdengbao_kaipianaddsubmit;
    private Fapiao_listadapter myadapter;
    private ListViewForScrollView kaipiao_list;
   /**
    * Saved entries in cursor order. chaxun fills it before the adapter is created, and the row
    * click handler indexes it by position.
    */
   private ArrayList<Kaipiaoentity>label=new ArrayList<>();
    //创建帮助类
    private dfDBHelper helper;
//定义内容
private String mycontent;
/**
 * Stays true until a saved entry is picked. While it is true, submit inserts the form as a new
 * database row, so reusing a saved entry does not store it twice.
 */
private  boolean flag=true;
    /**
     * Guards reading the cursor's first row in chaxun and is false after that first pass.
     */
    private boolean fristreasch=true;
@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subdenbaokaipiao);
  // helper must exist before chaxun runs, and chaxun must run before inmit so that label is
  // already filled when the adapter wraps it.
  helper=new dfDBHelper(this);
    chaxun();
    inmit();

}
//添加数据
public void charu(){
    // The column names must match those chaxun reads back. "daima" stores the text of
    // kaipiao_daimaedit.
    ContentValues value=new ContentValues();
    //取出编辑框中的内容
    value.put("name",kaipiao_title.getText().toString());
    value.put("daima",kaipiao_daimaedit.getText().toString());
    value.put("phone",kaipiao_phone.getText().toString());
    value.put("email",kaipiao_email.getText().toString());
    value.put("remark",kaipiao_remark.getText().toString());
    value.put("money",kaipiao_money.getText().toString());
    //将值传入
    helper.insert(value);
    // The helper is closed right after the single insert; charu is only called from submit, just
    // before finish.
    helper.close();



}



    public void chaxun(){
        Cursor c=helper.query();
        //循环取出值
        if (c.moveToFirst()){

        if (fristreasch){
                    Kaipiaoentity de=new Kaipiaoentity();
                    de.setReceiptTitle(c.getString(c.getColumnIndex("name")));
                    // The "daima" column goes into receiptType here, and the row click handler
                    // copies receiptType back into kaipiao_daimaedit.
                    de.setReceiptType(c.getString(c.getColumnIndex("daima")));
                    de.setTaxPhone(c.getString(c.getColumnIndex("phone")));
                    de.setTaxEmail(c.getString(c.getColumnIndex("email")));
                    de.setMoney(c.getString(c.getColumnIndex("money")));
                    de.setRemarkInfo(c.getString(c.getColumnIndex("remark")));
                    label.add(de);
                    fristreasch=false;
               }

            while (c.moveToNext()){
            Kaipiaoentity den=new Kaipiaoentity();

            den.setReceiptTitle(c.getString(c.getColumnIndex("name")));
            den.setReceiptType(c.getString(c.getColumnIndex("daima")));
            den.setTaxPhone(c.getString(c.getColumnIndex("phone")));
            den.setTaxEmail(c.getString(c.getColumnIndex("email")));
                den.setMoney(c.getString(c.getColumnIndex("money")));
               den.setRemarkInfo(c.getString(c.getColumnIndex("remark")));

                label.add(den);
                           }

        }

}

    public  void inmit(){
        // kaipiaoflag equal to 1 means the caller passes an existing entity under "kaipiao" to
        // prefill the form. getExtras() has no null check, so the caller must always send extras.
        if (getIntent().getExtras().getInt("kaipiaoflag")==1){
            kaipiaoentitysss = (Kaipiaoentity) getIntent().getExtras().getSerializable("kaipiao");
        }

        kaipiao_list= (ListViewForScrollView) findViewById(R.id.kaipiao_list);
        myadapter= new Fapiao_listadapter(this,label);
        kaipiao_list.setAdapter(myadapter);
        // This listener uses EditText fields that are assigned further down. That works because
        // taps can only arrive after inmit has returned.
        kaipiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                kaipiao_title.setText(label.get(position).getReceiptTitle());
                kaipiao_daimaedit.setText( label.get(position).getReceiptType());
                kaipiao_phone.setText(label.get(position).getTaxPhone());
                kaipiao_email.setText(label.get(position).getTaxEmail());
                kaipiao_money.setText(label.get(position).getMoney());
                kaipiao_remark.setText(label.get(position).getRemarkInfo());
                // Marks the form as taken from a saved entry, so submit skips the insert; editing
                // the fields afterwards keeps flag false.
                flag=false;
            }
        });



        kaipiao_daimaedit= (EditText) findViewById(R.id.kaipiao_daimaedit);
        kaipiao_title= (EditText) findViewById(R.id.kaipiao_title);
        kaipiao_phone= (EditText) findViewById(R.id.kaipiao_phone);
        kaipiao_email= (EditText) findViewById(R.id.kaipiao_email);
        kaipiao_money= (EditText) findViewById(R.id.kaipiao_money);
        kaipiao_remark= (EditText) findViewById(R.id.kaipiao_remark);
        subdengbaokaipiao_bukai= (LinearLayout) findViewById(R.id.subdengbaokaipiao_bukai);
       subdengbaokaipiao_bukai.setOnClickListener(this);
        subdengbaokaipiao_kai= (LinearLayout) findViewById(R.id.subdengbaokaipiao_kai);
        subdengbaokaipiao_kai.setOnClickListener(this);
        subdengbaokaipiao_kaiview= (LinearLayout) findViewById(R.id.subdengbaokaipiao_kaiview);
        // The default state is no invoice: the form is hidden and the subdengbaokaipiao image
        // marks the bukai option as the selected one.
        subdengbaokaipiao_kaiview.setVisibility(View.GONE);
        subdengbaokaipiao_bukaiimage= (ImageView) findViewById(R.id.subdengbaokaipiao_bukaiimage);
        subdengbaokaipiao_bukaiimage.setImageResource(R.mipmap.subdengbaokaipiao);
        subdengbaokaipiao_kaiimage= (ImageView) findViewById(R.id.subdengbaokaipiao_kaiimage);
        subdengbaokaipiao_kaiimage.setImageResource(R.mipmap.subdengbaobukaipiao);
        back_layout= (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        subdengbao_kaipianaddsubmit= (Button) findViewById(R.id.subdengbao_kaipianaddsubmit);
        subdengbao_kaipianaddsubmit.setOnClickListener(this);
        // Switches to invoice mode and prefills from the passed entity. getDuty fills the code
        // field, matching setDuty on submit.
        if (getIntent().getExtras().getInt("kaipiaoflag")==1){
            intentfalg=true;
            subdengbaokaipiao_kaiview.setVisibility(View.VISIBLE);
            subdengbaokaipiao_bukaiimage.setImageResource(R.mipmap.subdengbaobukaipiao);
            subdengbaokaipiao_kaiimage.setImageResource(R.mipmap.subdengbaokaipiao);
            kaipiao_daimaedit.setText(kaipiaoentitysss.getDuty());
            kaipiao_title.setText(kaipiaoentitysss.getReceiptTitle());
            kaipiao_money.setText(kaipiaoentitysss.getMoney());
            kaipiao_phone.setText(kaipiaoentitysss.getTaxPhone());
            kaipiao_email.setText(kaipiaoentitysss.getTaxEmail());
            kaipiao_remark.setText(kaipiaoentitysss.getRemarkInfo());
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.subdengbao_kaipianaddsubmit:

                    // A typed invoice is saved only when the invoice option is selected.
                    if (flag && intentfalg){
                  charu();
                    }


                Intent intent=new Intent();
                Kaipiaoentity kaipiaoentity=new Kaipiaoentity();
                kaipiaoentity.setReceiptTitle(kaipiao_title.getText().toString());
                kaipiaoentity.setTaxPhone(kaipiao_phone.getText().toString());
                kaipiaoentity.setTaxEmail(kaipiao_email.getText().toString());
                kaipiaoentity.setMoney(kaipiao_money.getText().toString());
                kaipiaoentity.setRemarkInfo(kaipiao_remark.getText().toString());
                kaipiaoentity.setDuty(kaipiao_daimaedit.getText().toString());
                // The returned entity always has receiptType "2", while the code field's text goes
                // into duty.
                kaipiaoentity.setReceiptType("2");
                // Only invoice mode attaches the entity; the caller receives a title in both
                // cases.
                if (intentfalg){
                    intent.putExtra("title","开票");
                    Bundle mBundle =new Bundle();
                    mBundle.putSerializable("kaipiao",kaipiaoentity);
                    intent.putExtras(mBundle);
                }else{
                    intent.putExtra("title","不开票");
                }
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.subdengbaokaipiao_bukai:
                // Hiding the form keeps its field contents, so switching back to invoice mode
                // shows the earlier input again.
                intentfalg=false;
                subdengbaokaipiao_kaiview.setVisibility(View.GONE);
                subdengbaokaipiao_bukaiimage.setImageResource(R.mipmap.subdengbaokaipiao);
                subdengbaokaipiao_kaiimage.setImageResource(R.mipmap.subdengbaobukaipiao);
                break;
            case R.id.subdengbaokaipiao_kai:
                // Selecting invoice shows the form and swaps the images, so subdengbaokaipiao now
                // marks this option.
                intentfalg=true;
                subdengbaokaipiao_kaiview.setVisibility(View.VISIBLE);
                subdengbaokaipiao_bukaiimage.setImageResource(R.mipmap.subdengbaobukaipiao);
                subdengbaokaipiao_kaiimage.setImageResource(R.mipmap.subdengbaokaipiao);
                break;
        }

    }
}
