/*
 * Builds and submits the order-confirmation step for a newspaper listing. Listing details come in
 * as intent extras; then a chain of network replies runs. MainHanlder's 114 branch parses
 * addresses and posts 1 to myhandler, which requests coupons. The 115 branch parses coupons and
 * posts 2, which runs inmit to bind the views. After that the user changes the copy count,
 * invoice, coupon, address or time multiplier, and each change rewrites the total shown in
 * subdengbaoprice and subdengbaoprice1. Submitting serialises the order and its address with Gson.
 * The 116 or 117 reply then posts 3 or 4, which opens Dengbao_PayActivity with the returned order
 * id and pay amount.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;
import com.jalletor.taxwen.dengbao.dengbao.entity.Kaipiaoentity;
import com.jalletor.taxwen.dengbao.dengbao.entity.ReceiptInfo;
import com.jalletor.taxwen.dengbao.dengbao.entity.SubPaperOrderAddr;
import com.jalletor.taxwen.dengbao.dengbao.entity.Subdengbaoorder;
import com.jalletor.taxwen.dengbao.dengbao.entity.YouhuiquanItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubdengbaoDingdanActivity extends BaseActivity implements View.OnClickListener {
    private String pagername;
    private String dengbaocontent1;
    private String title;
    private String baotitle;
    private String content;
    private String time;
    private String price;
    private String couponval_bky;
    /**
     * Copy count; add and cut change it in step with the subdengbao_count text, and both price
     * paths depend on it reaching or leaving 1.
     */
    private int count = 1;
    private int youhuicount = 0;//有效优惠券数量
    private int buyouhuicount = 0;//无效优惠券数量
    private TextView subdengbao_papername;
    private LinearLayout subdengbao_titlecontextname_L;
    private TextView subdengbao_titlename;
    private TextView subdengbao_titlecontextname;
    private TextView subdengbao_context;
    private TextView suredingdantime;
    private TextView subdengbao_tongzhi;
    private TextView subdengbao_count;
    private TextView suredingdanyouhuiquancount;
    private TextView subdengbaoprice;
    private TextView subdengbaoprice1;
    private TextView suredingdanfapiao;
    private Button subdengbaogop;
    private ImageView add;
    private ImageView cut;
    private RelativeLayout jumpchoicefapiao;
    private LinearLayout userinformation;
    private RelativeLayout jumpchoiceyouhuiquan;
    /**
     * Static, so every instance of this activity shares it for the life of the process; the 114
     * branch refills it and inmit shows element 0.
     */
    private static List<DizhiItem> list = new ArrayList<>();//存地址的list
    private TextView subdingdanusername;
    private TextView subdingdanuseradress;
    private TextView subdingdanuserphone;
    private EditText dengbaoorder_people;
    private EditText dengbaoorder_place;
    private EditText dengbaoorder_remark;
    private EditText dengbaoorder_phone;
    private Dialog infodialog;
    private Button dengbaoorder_detailinfor;
    private String pid;
    private String dingdanid;
    private String dingdanpay;


    private String couponval;
    private List<YouhuiquanItem> msgs = new ArrayList<>();//有效优惠券
    private List<YouhuiquanItem> msgs_bky = new ArrayList<>();//无效优惠券
    private String youhuiquanid;
    /**
     * Replaced by the address picked on the 3000 result.
     */
    private DizhiItem entity = new DizhiItem();
    private String everprice;//每多一张发单价格
    private DecimalFormat fnum;//四舍五入
    private String youhuiquancount = "";//优惠券减免金额
    private String postprice;//邮费
    private Kaipiaoentity mykaipiaoentity;
    /**
     * Must start empty because zhenghe appends to it character by character.
     */
    private String imageurl = "";
    /**
     * cid is sent as the order's city code and fid as its category id.
     */
    private int cid;
    private int fid;
    private LinearLayout back_layout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaoquerendingdan);
        getdata();
        // View binding waits until this address reply and the coupon reply that follows it have
        // both been handled, because inmit runs only from myhandler's case 2.
        HttpInterface.getadress(SubdengbaoDingdanActivity.this, SharedPreferencesUtil.getString(this, "USERINFO", "userid"), new MainHanlder(SubdengbaoDingdanActivity.this));

    }

    // 去掉imageurl的最后一个字符
    public void zhenghe() {
        for (int i = 0; i < getIntent().getExtras().getString("imageurl").length(); i++) {
            if (i == getIntent().getExtras().getString("imageurl").length() - 1)
                continue;
            imageurl += getIntent().getExtras().getString("imageurl").charAt(i);
        }
    }

    //拿到传过来的数据
    public void getdata() {
        // pid is read only for Dengbao_type 2; submission sets it and calls the update endpoint
        // under the same condition.
        if (Constant.Dengbao_type == 2) {
            pid = getIntent().getExtras().getString("pid");
        }
        zhenghe();
        pagername = getIntent().getExtras().getString("pagername");
        dengbaocontent1 = getIntent().getExtras().getString("dengbaocontent1");
        title = getIntent().getExtras().getString("dengbaoflag");
        baotitle = getIntent().getExtras().getString("dengbaotitle");
        content = getIntent().getExtras().getString("dengbaocontent");
        time = getIntent().getExtras().getString("dengbaotime");
        price = getIntent().getExtras().getString("dengbaoprice");
        postprice = getIntent().getExtras().getString("postprice");
        fnum = new DecimalFormat("##0.00");
        everprice = getIntent().getExtras().getString("everprice");
        // Bundle.getInt and getFloat return 0 for a missing key, so a missing timecut gives a zero
        // multiplier and makes every per-copy fee zero.
        cid = getIntent().getExtras().getInt("cid");
        fid = getIntent().getExtras().getInt("fid");
        timecutcount = getIntent().getExtras().getInt("timecut");
        everrealprice = getIntent().getExtras().getFloat("everrealprice");


    }

    /**
     * Multiplier applied to everprice and everrealprice; the 4000 result replaces it so later add,
     * cut and submit use the new value.
     */
    private int timecutcount;
    /**
     * Per-unit price that submission scales by timecutcount and 100 before truncating to an int.
     */
    private float everrealprice;

    public void inmit() {
        dengbaoorder_remark = (EditText) findViewById(R.id.dengbaoorder_remark);
        subdengbao_papername = (TextView) findViewById(R.id.subdengbao_papername);
        subdengbao_papername.setText(pagername);
        subdengbao_titlecontextname_L = (LinearLayout) findViewById(R.id.subdengbao_titlecontextname_L);
        // baotitle must be non-null here; an empty title hides the whole title row.
        if (baotitle.equals("")) {
            subdengbao_titlecontextname_L.setVisibility(View.GONE);
        }


        dengbaoorder_detailinfor = (Button) findViewById(R.id.dengbaoorder_detailinfor);
        dengbaoorder_detailinfor.setOnClickListener(this);


        subdingdanusername = (TextView) findViewById(R.id.subdingdanusername);
        subdingdanuseradress = (TextView) findViewById(R.id.subdingdanuseradress);
        subdingdanuserphone = (TextView) findViewById(R.id.subdingdanuserphone);
        // With no stored address the three views keep their layout text; the submit button checks
        // the name view for 无 before sending.
        if (list.size() != 0) {
            subdingdanusername.setText(list.get(0).getAccepter());
            subdingdanuseradress.setText(list.get(0).getProvinceId() + " " + list.get(0).getCityId() + " " + list.get(0).getDistrectId() + " " + list.get(0).getAddress());
            subdingdanuserphone.setText(list.get(0).getPhone());
        }


        subdengbao_titlename = (TextView) findViewById(R.id.subdengbao_titlename);
        subdengbao_titlename.setText(title);

        subdengbao_titlecontextname = (TextView) findViewById(R.id.subdengbao_titlecontextname);
        if (baotitle.equals("")) {
            subdengbao_titlecontextname.setVisibility(View.GONE);
        }
        subdengbao_titlecontextname.setText(baotitle);

        subdengbao_context = (TextView) findViewById(R.id.subdengbao_context);
        subdengbao_context.setText(content);

        suredingdantime = (TextView) findViewById(R.id.suredingdantime);
        suredingdantime.setText(time);

        subdengbao_tongzhi = (TextView) findViewById(R.id.subdengbao_tongzhi);
        subdengbao_tongzhi.setText(getIntent().getExtras().getString("tip"));

        subdengbao_count = (TextView) findViewById(R.id.subdengbao_count);

        suredingdanyouhuiquancount = (TextView) findViewById(R.id.suredingdanyouhuiquancount);
        suredingdanyouhuiquancount.setText(youhuicount + "张可用");

        subdengbaoprice = (TextView) findViewById(R.id.subdengbaoprice);
        // subdengbaoprice starts at the base price only, while subdengbaoprice1 gets the full
        // running total just below.
        subdengbaoprice.setText("" + price);


        subdengbaoprice1 = (TextView) findViewById(R.id.subdengbaoprice1);
        // Initial total = copy fee + base price + postage, with everprice and postprice scaled
        // down by 100. Example: everprice "500", timecutcount 2, price "10", postprice "800" give
        // 10 + 10 + 8 = 28.0.
        subdengbaoprice1.setText(String.valueOf(Float.parseFloat(everprice) * timecutcount / 100 + Float.parseFloat(subdengbaoprice.getText().toString()) + Float.parseFloat(postprice) / 100));


        suredingdanfapiao = (TextView) findViewById(R.id.suredingdanfapiao);
        // Both the invoice screen launch and submission compare this label against 不开票 and 开票.
        suredingdanfapiao.setText("不开票");


        subdengbaogop = (Button) findViewById(R.id.subdengbaogop);
        subdengbaogop.setOnClickListener(this);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
        cut = (ImageView) findViewById(R.id.cut);
        cut.setOnClickListener(this);

        jumpchoicefapiao = (RelativeLayout) findViewById(R.id.jumpchoicefapiao);
        jumpchoicefapiao.setOnClickListener(this);
        userinformation = (LinearLayout) findViewById(R.id.userinformation);
        userinformation.setOnClickListener(this);
        jumpchoiceyouhuiquan = (RelativeLayout) findViewById(R.id.jumpchoiceyouhuiquan);
        jumpchoiceyouhuiquan.setOnClickListener(this);


    }


    /**
     * Replaces each brace or square bracket with a space, so the text keeps its length: "[a]{b}"
     * becomes " a  b ".
     */
    public String deletekuohao(String getstring) {//去掉特殊符号
        String string = "";

        for (int i = 0; i < getstring.length(); i++) {
            if (getstring.charAt(i) == '{' || getstring.charAt(i) == '}' || getstring.charAt(i) == '[' || getstring.charAt(i) == ']') {
                string += " ";
                continue;
            }
            string += getstring.charAt(i);
        }
        return string;
    }

    public void jumpDialog() {
        // A new dialog is built on every click; it ignores outside touches and closes only through
        // the image's click listener.
        infodialog = new Dialog(SubdengbaoDingdanActivity.this, R.style.dialog);
        infodialog.setContentView(R.layout.activity_orderdetailinfordialog);
        infodialog.setCanceledOnTouchOutside(false);
        infodialog.show();
        TextView infodialogtext1 = (TextView) infodialog.findViewById(R.id.dnew_dengbaopagername);
        infodialogtext1.setText(pagername);
        TextView infodialogtext2 = (TextView) infodialog.findViewById(R.id.dnew_dengbaocatename);
        infodialogtext2.setText(title);
        TextView infodialogtext3 = (TextView) infodialog.findViewById(R.id.dnew_dengbaotime);
        infodialogtext3.setText(time);
        LinearLayout title_L = (LinearLayout) infodialog.findViewById(R.id.title_L);
        TextView infodialogtext4 = (TextView) infodialog.findViewById(R.id.dnew_dengbaotitlename);
        if (baotitle.equals("")) {
            title_L.setVisibility(View.GONE);
        } else {
            infodialogtext4.setText(baotitle);
        }
        TextView infodialogtext5 = (TextView) infodialog.findViewById(R.id.dnew_dengbaopagercontext);
        // The dialog shows content with brackets blanked out, while the submitted order uses
        // dengbaocontent1.
        infodialogtext5.setText(deletekuohao(content));
        ImageView new_dengbaoimage = (ImageView) infodialog.findViewById(R.id.new_dengbaoimage);
        new_dengbaoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infodialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Parsed count plus one is positive for any non-negative count, so adding always
                // shows the address row.
                if (Integer.parseInt(subdengbao_count.getText().toString()) + 1 > 0) {
                    userinformation.setVisibility(View.VISIBLE);
                }
                count++;//底单的数量加一
                subdengbao_count.setText("" + count);//设置当前数量的加1效果
                // subdengbaoprice1 holds the running total, and each step adds to or subtracts
                // from it and then copies the result back. Past one copy only the copy fee is
                // added: a total of 28 with everprice 500 and timecutcount 2 becomes 38.
                if (count > 1) {
                    subdengbaoprice.setText("" + (Float.parseFloat(everprice) * timecutcount / 100 + Float.parseFloat(subdengbaoprice1.getText().toString())));
                    subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                } else if (!kaipiao) {
                    subdengbaoprice.setText("" + (Float.parseFloat(everprice) * timecutcount / 100 + Float.parseFloat(subdengbaoprice1.getText().toString()) + Float.parseFloat(postprice) / 100));
                    subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                } else {
                    subdengbaoprice.setText("" + (Float.parseFloat(everprice) * timecutcount / 100 + Float.parseFloat(subdengbaoprice1.getText().toString())));
                    subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.cut:
                //改变userinformation的可见性
                if (Integer.parseInt(subdengbao_count.getText().toString()) - 1 == 0 && !kaipiao) {
                    userinformation.setVisibility(View.GONE);
                }
                // At zero the count is only redisplayed, so it never goes negative and the total
                // is left unchanged.
                if (count == 0) {
                    subdengbao_count.setText("" + count);//当测试点击负号时，不能出现负数
                } else {
                    if (count == 1) {
                        // Removing the last copy also removes postage, unless an invoice still
                        // needs it; with an invoice only the copy fee comes off.
                        if (!kaipiao) {
                            count--;
                            subdengbao_count.setText("" + count);//当测试点击负号时，不能出现负数
                            subdengbaoprice.setText("" + (Float.parseFloat(subdengbaoprice1.getText().toString()) - Float.parseFloat(everprice) * timecutcount / 100 - Float.parseFloat(postprice) / 100));
                            subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                        } else {
                            count--;
                            subdengbao_count.setText("" + count);//当测试点击负号时，不能出现负数
                            subdengbaoprice.setText("" + (Float.parseFloat(subdengbaoprice1.getText().toString()) - Float.parseFloat(everprice) * timecutcount / 100));
                            subdengbaoprice1.setText(subdengbaoprice.getText().toString());

                        }
                    } else {
                        count--;//底单的数量减一
                        subdengbao_count.setText("" + count);//当测试点击负号时，不能出现负数
                        // With more than one copy left, only one copy fee (everprice *
                        // timecutcount / 100) comes off.
                        subdengbaoprice.setText(String.valueOf(Float.parseFloat(subdengbaoprice1.getText().toString()) - Float.parseFloat(everprice) * timecutcount / 100));
                        subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                    }
                }
                break;
            case R.id.dengbaoorder_detailinfor:
                jumpDialog();
                break;
            case R.id.jumpchoicefapiao://跳转到发票界面

                // With no invoice chosen the screen opens empty with flag 0; otherwise the current
                // Kaipiaoentity goes along with flag 1 so it can be edited. The result comes back
                // on request 1000.
                if (suredingdanfapiao.getText().toString().equals("不开票")) {
                    Intent intent = new Intent(SubdengbaoDingdanActivity.this, SubdenbaoKaipiao_Activity.class);
                    recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "15", "17", "" + Constant.cityid, "");
                    intent.putExtra("kaipiaoflag", 0);
                    startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(SubdengbaoDingdanActivity.this, SubdenbaoKaipiao_Activity.class);
                    recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "15", "17", "" + Constant.cityid, "");
                    intent.putExtra("kaipiao", mykaipiaoentity);
                    intent.putExtra("kaipiaoflag", 1);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.jumpchoiceyouhuiquan://跳转到有效优惠券界面
                // Opens the coupon picker only when there is at least one usable coupon, passing
                // both lists and counts; the choice comes back on 2000.
                if (youhuicount != 0) {
                    Intent intent3 = new Intent(SubdengbaoDingdanActivity.this, SubDengbao_youhuiquanActivity.class);
                    intent3.putExtra("Kcount", youhuicount);
                    intent3.putExtra("Bcount", buyouhuicount);
                    intent3.putExtra("Klist", (Serializable) msgs);
                    intent3.putExtra("Blist", (Serializable) msgs_bky);
                    startActivityForResult(intent3, 2000);
                }
                break;
            case R.id.subdengbaogop:
                // Submission goes ahead only when the receiver name is not 无, which is the text of
                // the address row when no address is set.
                if (!subdingdanusername.getText().toString().equals("无")) {
                    Subdengbaoorder pagerorderentity = new Subdengbaoorder();
                    if (Constant.Dengbao_type == 2)
                        pagerorderentity.setPid(pid);
                    pagerorderentity.setInfoImg(imageurl);
                    pagerorderentity.setPaperFrom("2");
                    pagerorderentity.setCityCode("" + cid);
                    pagerorderentity.setRemark(dengbaoorder_remark.getText().toString());
                    pagerorderentity.setCouponId(youhuiquanid);
                    pagerorderentity.setUserId(SharedPreferencesUtil.getString(this, "USERINFO", "userid"));
                    pagerorderentity.setCateId(fid);
                    pagerorderentity.setRuleId(Constant.ruleid);
                    pagerorderentity.setSheetId(Constant.sheetid);
                    pagerorderentity.setContent(dengbaocontent1);
                    pagerorderentity.setPaperId(Constant.paperid);
                    pagerorderentity.setTitle(baotitle);
                    if (Constant.CertNumber != 0)
                        pagerorderentity.setCertNumber(Constant.CertNumber);
                    pagerorderentity.setExpectDate(suredingdantime.getText().toString());
                    pagerorderentity.setPaperNum(Integer.parseInt(subdengbao_count.getText().toString()));
                    // isExp becomes 1 when copies are ordered or an invoice is chosen; otherwise
                    // it keeps the entity's default and the total below uses the coupon path.
                    if (Integer.parseInt(subdengbao_count.getText().toString()) > 0)
                        pagerorderentity.setIsExp(1);

                    if (suredingdanfapiao.getText().toString().equals("开票"))
                        pagerorderentity.setIsExp(1);

                    // Order price is the per-unit price times the multiplier, in hundredths,
                    // truncated: everrealprice 12.5 and timecutcount 2 give 2500.
                    pagerorderentity.setPrice((int) (everrealprice * timecutcount * 100));


                    // Without an invoice this ReceiptInfo stays empty but is still attached to the
                    // address object below.
                    ReceiptInfo entity = new ReceiptInfo();
                    if (mykaipiaoentity != null) {
                        entity.setTitle(mykaipiaoentity.getReceiptTitle());
                        entity.setReceiptType(mykaipiaoentity.getReceiptType());
                        entity.setEmail(mykaipiaoentity.getTaxEmail());
                        entity.setTelPhone(mykaipiaoentity.getTaxPhone());
                        entity.setDuty(mykaipiaoentity.getDuty());
                        entity.setMoney(mykaipiaoentity.getMoney());
                        entity.setRemarkInfo(mykaipiaoentity.getRemarkInfo());
                        pagerorderentity.setReceiptInfo(entity);
                    }
                    SubPaperOrderAddr perOrderAddr = new SubPaperOrderAddr();
                    perOrderAddr.setExpAccepter(subdingdanusername.getText().toString());
                    perOrderAddr.setExpAddress(subdingdanuseradress.getText().toString());
                    perOrderAddr.setExpPhone(subdingdanuserphone.getText().toString());

                    // ExpInfo marks what is mailed: "1,2" for copies and invoice, "1" for copies
                    // only, "2" for invoice only, and nothing when neither applies.
                    if (Integer.parseInt(subdengbao_count.getText().toString()) > 0) {
                        if (suredingdanfapiao.getText().toString().equals("开票"))
                            perOrderAddr.setExpInfo("1,2");
                        else
                            perOrderAddr.setExpInfo("1");
                    } else {
                        if (suredingdanfapiao.getText().toString().equals("开票"))
                            perOrderAddr.setExpInfo("2");
                    }

                    // Postage plus copy fees, unscaled and truncated: postprice 800, everprice
                    // 500, timecutcount 2 and 3 copies give 3800.
                    if (suredingdanfapiao.getText().toString().equals("开票") || Integer.parseInt(subdengbao_count.getText().toString()) > 0)
                        perOrderAddr.setExpPrice((int) (Float.parseFloat(postprice) + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString())));
                    perOrderAddr.setPaperId(Constant.paperid);
                    perOrderAddr.setPaperNum(Integer.parseInt(subdengbao_count.getText().toString()));
                    perOrderAddr.setReceiptInfo(entity);

                    Gson gson = new Gson();
                    String totleprice;
                    // When something is mailed, the total adds the copy fees and postage. On both
                    // paths the coupon (held in display units) comes off after scaling by 100:
                    // 12.5 * 100 * 2 minus 5 * 100 gives 2000.
                    if (pagerorderentity.getIsExp() == 1) {
                        totleprice = "" + (int) (everrealprice * 100 * timecutcount + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString()) + Float.parseFloat(postprice) - (youhuiquancount.equals("") ? 0 : Float.parseFloat(youhuiquancount) * 100));
                    } else {
                        if (youhuiquancount.equals(""))
                            totleprice = "" + (int) (everrealprice * 100 * timecutcount + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString()));
                        else {
                            totleprice = "" + (int) (everrealprice * 100 * timecutcount + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString()) - Float.parseFloat(youhuiquancount) * 100);
                        }
                    }

                    // Dengbao_type 1 sends through Dengbao_messagesubdingdan; any other type uses
                    // Dengbao_messageupdatesubdingdan. Their replies are handled by the 116 and
                    // 117 branches.
                    if (Constant.Dengbao_type == 1)
                        HttpInterface.Dengbao_messagesubdingdan(totleprice, gson.toJson(pagerorderentity), gson.toJson(perOrderAddr), SubdengbaoDingdanActivity.this, new MainHanlder(SubdengbaoDingdanActivity.this));
                    else
                        HttpInterface.Dengbao_messageupdatesubdingdan(totleprice, gson.toJson(pagerorderentity), gson.toJson(perOrderAddr), SubdengbaoDingdanActivity.this, new MainHanlder(SubdengbaoDingdanActivity.this));
                }
                break;
            case R.id.userinformation:
                // The address picker's choice comes back on request 3000.
                Intent intent2 = new Intent(this, DizhiActivity.class);
                recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "15", "317", "" + Constant.cityid, "");
                startActivityForResult(intent2, 3000);
                break;
            default:
                break;

        }
    }

    /**
     * Set from the invoice screen's returned title; add, cut and the 1000 result read it to decide
     * whether postage is counted and whether the address row stays visible.
     */
    private boolean kaipiao = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    boolean hadkaipiao = kaipiao;
                    suredingdanfapiao.setText(data.getExtras().getString("title"));
                    mykaipiaoentity = (Kaipiaoentity) data.getSerializableExtra("kaipiao");
                    // Postage is added only when there are no copies and no invoice was chosen
                    // before, because otherwise it has already been counted.
                    if (data.getExtras().getString("title").equals("开票")) {
                        kaipiao = true;
                        userinformation.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(subdengbao_count.getText().toString()) == 0 && !hadkaipiao) {
                            subdengbaoprice.setText("" + (Float.parseFloat(subdengbaoprice1.getText().toString()) + Float.parseFloat(postprice) / 100));
                            subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                        }
                    } else {
                        kaipiao = false;
                        // Turning the invoice off with no copies removes the postage it added and
                        // hides the address row; with copies the row stays visible.
                        if (Integer.parseInt(subdengbao_count.getText().toString()) == 0 && hadkaipiao) {
                            subdengbaoprice.setText("" + (Float.parseFloat(subdengbaoprice1.getText().toString()) - Float.parseFloat(postprice) / 100));
                            subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                        }
                        if (Integer.parseInt(subdengbao_count.getText().toString()) > 0)
                            userinformation.setVisibility(View.VISIBLE);
                        else {
                            userinformation.setVisibility(View.GONE);
                        }

                    }
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK) {
                    // The new total is the running total with the earlier coupon, if any, given
                    // back and this one taken off: a total of 43 and cutprice "5" give 38.0.
                    float price1 = Float.parseFloat(subdengbaoprice1.getText().toString()) + (youhuiquancount.equals("") ? 0 : Float.parseFloat(youhuiquancount)) - Float.parseFloat(data.getExtras().getString("cutprice"));
                    youhuiquanid = data.getExtras().getString("cutpriceid");
                    // Kept as the display-unit amount that submission subtracts after scaling by
                    // 100 on the non-mailed path.
                    youhuiquancount = data.getExtras().getString("cutprice");
                    suredingdanyouhuiquancount.setText("-" + Float.parseFloat(data.getExtras().getString("cutprice")));
                    subdengbaoprice.setText(String.valueOf(price1));
                    subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                }
                break;

            case 3000:
                if (resultCode == RESULT_OK) {

                    entity = (DizhiItem) data.getExtras().getSerializable("entity");
                    subdingdanusername.setText(entity.getAccepter());
                    subdingdanuseradress.setText(entity.getProvinceId() + " " + entity.getCityId() + " " + entity.getDistrectId() + " " + entity.getAddress());
                    subdingdanuserphone.setText(entity.getPhone());

                }

                break;
            case 4000:
                if (resultCode == RESULT_OK && data != null) {
                    String getstring = data.getExtras().getString("timecut");
                    int getcount = data.getExtras().getInt("timecutcount");
                    suredingdantime.setText(getstring);
                    // The total is rebuilt from the new count: everrealprice * getcount plus copy
                    // fees scaled by 100. Example: everrealprice 12.5, getcount 2, everprice 500,
                    // 1 copy gives 25 + 10 = 35.0. The timecutcount assignment comes after this so
                    // that later steps use getcount.
                    subdengbaoprice.setText("" + (everrealprice * getcount + Float.parseFloat(everprice) * getcount * Integer.parseInt(subdengbao_count.getText().toString()) / 100));
                    subdengbaoprice1.setText(subdengbaoprice.getText().toString());
                    timecutcount = getcount;
                }
                break;
        }
    }

    //与服务器的通讯
    //规定的handler
    public class MainHanlder extends Handler {
        WeakReference<SubdengbaoDingdanActivity> mactivity;

        public MainHanlder(SubdengbaoDingdanActivity activity) {
            mactivity = new WeakReference<SubdengbaoDingdanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A non-200 status exits the switch through break, so no follow-up message is posted
            // and the chain stops there. An empty reply or a JSONException still posts the
            // follow-up.
            switch (msg.what) {
                case 114://地址的获取
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            // A reply without a status field is treated as a success.
                            if (obj.has("status")) {
                                int status = obj.optInt("status");
                                if (status != 200)
                                    break;
                            }
                            JSONArray array = obj.getJSONArray("data");
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DizhiItem item = new DizhiItem();
                                item.setId(object.optString("id"));
                                item.setAccepter(object.optString("accepter"));
                                item.setPhone(object.optString("phone"));
                                // Province and district default to empty strings, since inmit
                                // joins them into the displayed address.
                                item.setProvinceId(object.optString("provinceId", ""));
                                item.setCityId(object.optString("cityId"));
                                item.setDistrectId(object.optString("distrectId", ""));
                                item.setAddress(object.optString("address"));
                                item.setMaster(object.optInt("master"));
                                list.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Message dimsg = new Message();
                    dimsg.what = 1;
                    myhandler.sendMessage(dimsg);
                    break;
                case 115://优惠券
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int status = obj.optInt("status");
                                if (status != 200)
                                    break;
                            }
                            // Unusable coupons are parsed before usable ones, and each count is
                            // set only when its array is non-empty. A missing array throws, and
                            // the catch below still posts 2.
                            JSONObject obj1 = obj.getJSONObject("data");
                            JSONArray array = obj1.getJSONArray("unUseCoupons");
                            if (array.length() != 0) {
                                buyouhuicount = array.length();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    YouhuiquanItem yhqItem = new YouhuiquanItem();
                                    if (item.has("name"))
                                        yhqItem.setTitle(item.getString("name"));
                                    if (item.has("couponval")) {
                                        couponval = item.getString("couponval");
                                        Double couponprice = Double.parseDouble(couponval) / 100;
                                        // The value is split around its decimal point: couponval
                                        // "1250" gives 12.5, formatted as "12.50", so big is "12"
                                        // and small is ".50".
                                        String getbig = fnum.format(couponprice).substring(0, fnum.format(couponprice).lastIndexOf("."));
                                        String getsmall = fnum.format(couponprice).substring(fnum.format(couponprice).lastIndexOf("."));
                                        yhqItem.setJine_big(getbig);
                                        yhqItem.setJine_small(getsmall);
                                    }
                                    if (item.has("limitval"))
                                        yhqItem.setXiane(fnum.format(Double.parseDouble(item.getString("limitval")) / 100));

                                    if (item.has("outTime"))
                                        yhqItem.setYouxiaoqi(item.getString("outTime"));

                                    msgs_bky.add(yhqItem);
                                }
                            }


                            JSONArray array1 = obj1.getJSONArray("useCoupons");
                            if (array1.length() != 0) {
                                youhuicount = array1.length();//有效优惠券的数量
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject item = array1.optJSONObject(i);
                                    YouhuiquanItem yhqItem = new YouhuiquanItem();
                                    if (item.has("name"))
                                        yhqItem.setTitle(item.getString("name"));
                                    if (item.has("couponval")) {
                                        couponval = item.getString("couponval");
                                        Double couponprice = Double.parseDouble(couponval) / 100;
                                        String getbig = fnum.format(couponprice).substring(0, fnum.format(couponprice).lastIndexOf("."));
                                        String getsmall = fnum.format(couponprice).substring(fnum.format(couponprice).lastIndexOf("."));
                                        yhqItem.setJine_big(getbig);
                                        yhqItem.setJine_small(getsmall);
                                    }
                                    if (item.has("limitval"))
                                        yhqItem.setXiane(fnum.format(Double.parseDouble(item.getString("limitval")) / 100));

                                    if (item.has("outTime"))
                                        yhqItem.setYouxiaoqi(item.getString("outTime"));
                                    // Only usable coupons carry an id, because the picker returns
                                    // the chosen id on 2000.
                                    if (item.has("id"))
                                        yhqItem.setId(item.getString("id"));
                                    msgs.add(yhqItem);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message youmsg = new Message();
                    youmsg.what = 2;
                    myhandler.sendMessage(youmsg);
                    break;
                case 116://订单结果，返回订单id和支付金额
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            // Without a status field, dingdanid and dingdanpay stay as they were
                            // but message 3 is still posted.
                            if (obj.has("status")) {
                                int status = obj.optInt("status");
                                if (status != 200)
                                    break;
                                JSONObject obj1 = obj.getJSONObject("data");
                                dingdanid = obj1.optString("pid");
                                dingdanpay = obj1.optString("payPrice");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message dingdanmsg = new Message();
                    dingdanmsg.what = 3;
                    myhandler.sendMessage(dingdanmsg);
                    break;
                case 117://续单返回
                    try {
                        // Cleared before parsing, so the next submission omits the cert number
                        // whatever the reply holds.
                        Constant.CertNumber = 0;
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int status = obj.optInt("status");
                                if (status != 200)
                                    break;
                                JSONObject obj1 = obj.getJSONObject("data");
                                dingdanid = obj1.optString("pid");
                                dingdanpay = obj1.optString("payPrice");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message updingdanmsg = new Message();
                    updingdanmsg.what = 4;
                    myhandler.sendMessage(updingdanmsg);

                    break;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that builds the
     * activity. Each code continues the chain started by a MainHanlder branch.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The price is sent in hundredths and truncated: price "12.5" is sent as
                    // "1250".
                    HttpInterface.Dengbao_messageyouhui(SharedPreferencesUtil.getString(SubdengbaoDingdanActivity.this, "USERINFO", "userid"), "" + (int) (Float.parseFloat(price) * 100), SubdengbaoDingdanActivity.this, new MainHanlder(SubdengbaoDingdanActivity.this));
                    break;
                case 2:
                    // View binding and listener setup happen only here, after the coupon reply.
                    inmit();
                    break;
                case 3:
                    // After a 116 reply the pay screen gets the listing details along with the
                    // order id and pay amount; after a 117 reply (case 4) it gets only the id and
                    // amount.
                    Intent intent = new Intent(SubdengbaoDingdanActivity.this, Dengbao_PayActivity.class);
                    intent.putExtra("payPrice", dingdanpay);
                    intent.putExtra("pid", dingdanid);
                    intent.putExtra("papername", pagername);
                    intent.putExtra("catename", title);
                    intent.putExtra("time", time);
                    intent.putExtra("dengbaotitle", baotitle);
                    intent.putExtra("dengbaocontext", content);
                    recordActivity(SharedPreferencesUtil.getString(SubdengbaoDingdanActivity.this, "USERINFO", "userid"), "15", "18", "" + Constant.cityid, "");
                    startActivity(intent);
                    break;
                case 4:
                    Intent intent1 = new Intent(SubdengbaoDingdanActivity.this, Dengbao_PayActivity.class);
                    intent1.putExtra("payPrice", dingdanpay);
                    intent1.putExtra("pid", dingdanid);
                    recordActivity(SharedPreferencesUtil.getString(SubdengbaoDingdanActivity.this, "USERINFO", "userid"), "15", "18", "" + Constant.cityid, "");
                    startActivity(intent1);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
