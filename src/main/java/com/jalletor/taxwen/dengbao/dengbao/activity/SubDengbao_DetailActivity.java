/*
 * Shows the details of one newspaper-notice order and lets the user pay for it, cancel it, change
 * it, track its delivery or open its attachments. onCreate reads the order id and flags from the
 * Intent, shows a loading dialog and requests the order detail. MainHanlder parses the JSON reply
 * into the shared field entity, plus the sheet, category and city ids and the delivery and invoice
 * flags, then posts message 1 to myhandler. That message closes the dialog and calls inmit, which
 * binds every view. The button clicks in onClick all read entity, so they depend on that first
 * reply having been parsed.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.Dengbao_fujianadapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoOrder;
import com.jalletor.taxwen.dengbao.dengbao.tools.HorizontalListView;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.DateUtils;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both HTTP reply handling and follow-up UI steps are split over two handlers: MainHanlder parses
 * replies and myhandler acts on their outcome by message code.
 */
public class SubDengbao_DetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * title
     */
    private LinearLayout back_layout;

    /** 登报订单详情 */

    // 信息模块
    private TextView new_dengbaoorderstute, dingdan_price;
    private TextView new_dengbaoorderprice;
    private LinearLayout new_dengbaotitlename_L, new_dengbaoremark_L;
    private TextView new_dengbaopagername;
    private TextView new_dengbaocatename;
    private TextView new_dengbaotime;
    private TextView new_dengbaotitlename;
    private TextView new_dengbaopagercontext;
    private TextView new_dengbaorderremark;
    private LinearLayout dengbao_detailwuliuL;
    private LinearLayout fapiaoLin;
    private TextView subdingdanwuliutext;
    private ImageView new_dengbaoorderstatusimage;
    private Button subupdate, submore;

    //alert信息模块
    private Dialog infodialog;

    // 投递单位
    private LinearLayout personinformationL;
    private TextView dingdan_username, dingdan_userphone, dingdan_useradress;
    // 报纸信息
    private TextView subdengbao_titlename, subdengbao_titlecontextname,
            subdengbao_context, dingdan_baozhicount;
    // 通知信息
    private TextView subdengbao_tongzhi;

    // 时间规划
    private TextView dingdan_Ftime, dingdan_Ytime;
    // 发票
    private TextView dingdanfapiao1content, dingdanfapiao2content,
            dingdanfapiao2content5, dingdanfapiao2content6,
            dingdanfapiao2content7, dingdanfapiao3content,
            dingdanfapiao4content;

    // 订单信息
    private TextView dingdannum1cpntent, dingdantime2content;
    /**
     * 订单信息传过来的值
     */
    private int paystute; //支付状态 0代表未支付
    /**
     * Taken from the "fflag" extra. inmit and onClick compare it with "2001" to choose between the
     * pay/cancel actions and the change path.
     */
    private String fflag;
    private LoadingDialog mDialog;
    /**
     * Filled from the detail reply (sheetId, cityCode, cateId) and passed on unchanged when the
     * user changes the order from submore.
     */
    private int sheetid, cid, fid;
    /**
     * Stays null until a detail reply with status 200 is parsed. myhandler checks it before
     * calling inmit.
     */
    private DengbaoOrder entity;

    /**
     * The order id from the Intent. It is reused for the detail, cancel, tracking and payment
     * requests.
     */
    private String pid;
    // 订单总金额（元）
    private double totalYuan;
    // 附件
    private LinearLayout dengbaofujian_Lin;
    private  HorizontalListView Hlist;
    private Dengbao_fujianadapter adapter;
    /**
     * getfujian fills it with attachment URLs. The HorizontalListView adapter and its item clicks
     * index into it.
     */
    private ArrayList<String> fujianlist = new ArrayList<String>();
    /**
     * Set only when the reply's receiptInfo has receiptType "2". inmit hides the invoice block
     * while it is false.
     */
    private boolean fapiao = false;
    /**
     * Set only when the reply holds an expOrder object. inmit hides the delivery-contact block
     * while it is false.
     */
    private boolean personinformation = false;
    private Button dengbaoorder_detailinfor;
    /**
     * Filled from the pid and payPrice of a reply handled by case 118. myhandler case 2 forwards
     * them to the payment screen.
     */
    private String dingdanid, dingdanpay;
    /**
     * The bottom bar holding the pay and cancel buttons. inmit hides it whenever those actions
     * don't apply.
     */
    private RelativeLayout subdengbao_jie;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbaodetail);
        // getExtras() must be non-null and carry "fflag" and "pid". Both are later dereferenced
        // with equals or sent to the server.
        fflag = getIntent().getExtras().getString("fflag");
        pid = getIntent().getExtras().getString("pid");
        // Bundle.getInt returns 0 for a missing key, so an Intent without "payid" is treated as
        // unpaid.
        paystute = getIntent().getExtras().getInt("payid");
        mDialog = new LoadingDialog(SubDengbao_DetailActivity.this, "数据请求中……");
        // The dialog stays up until myhandler receives message 1 after a parsed detail reply.
        mDialog.show();
        subdengbao_jie = (RelativeLayout) findViewById(R.id.subdengbao_jie);
        // The detail request runs asynchronously. Every view binding waits for the reply to reach
        // MainHanlder, so nothing in inmit may run before it.
        HttpInterface.Dengbao_getdengbaorecorddetail(pid, this, new MainHanlder(this));


    }

    //获取附件
    public void getfujian() {
        // Splits entity's comma-separated infoImg into segments and prefixes each with a fixed URL
        // base. For example "a.jpg,b.jpg" yields two entries, ending in a.jpg and b.jpg.
        String strs = "";
        StringBuffer infoimg_sb = new StringBuffer(
                entity.getInfoImg());

        for (int i = 0; i < infoimg_sb.length(); i++) {

            // Each comma closes the current segment, which is added, and the buffer restarts
            // empty.
            if (infoimg_sb.charAt(i) == ',') {
                fujianlist.add("https://files.example/" + strs);
                strs = "";

            } else {
                strs += infoimg_sb.charAt(i);

            }

        }

        // The last segment has no comma after it, so it is added here once the loop ends.
        fujianlist.add("https://files.example/" + strs);

    }

    //将括号替换为空格
    public String deletekuohao(String message){
        // Replaces every curly or square bracket with one space and keeps the length. For example
        // "{x}[y]" becomes " x  y ". The result is used wherever the content is shown as plain
        // text.
        String strs = "";
        for (int i = 0; i < message.length(); i++) {

            if (message.charAt(i) == '{'||message.charAt(i) == '}'||message.charAt(i) == '['||message.charAt(i) == ']') {

                strs+=" ";

            } else {
                strs += message.charAt(i);

            }

        }
        return strs;
    }

    /**
     * 主要渲染的方法
     */
    public void inmit() {
        //标题
        new_dengbaotitlename_L=(LinearLayout)findViewById(R.id.new_dengbaotitlename_L);
        // Title comes from optString, which yields "" rather than null for a missing key, so an
        // equals check is enough to hide the title row.
        if(entity.getTitle().equals("")){
            new_dengbaotitlename_L.setVisibility(View.GONE);
        }
        // The totalPrice string is divided by 100 to get the amount in yuan. For example "1500"
        // gives 15.0, which the price labels print as "¥15.0".
        totalYuan = Double.parseDouble(entity.getTotalPrice()) / 100;
        dengbaoorder_detailinfor=(Button)findViewById(R.id.dengbaoorder_detailinfor);
        dengbaoorder_detailinfor.setOnClickListener(this);
         new_dengbaoremark_L=(LinearLayout)findViewById(R.id.new_dengbaoremark_L);
        new_dengbaoorderstatusimage = (ImageView) findViewById(R.id.new_dengbaoorderstatusimage);
        new_dengbaopagername = (TextView) findViewById(R.id.new_dengbaopagername);
        new_dengbaopagername.setText(entity.getPaperName());//报纸名称
        new_dengbaocatename = (TextView) findViewById(R.id.new_dengbaocatename);
        new_dengbaocatename.setText(entity.getCateName());//类别名称
        new_dengbaotime = (TextView) findViewById(R.id.new_dengbaotime);
        new_dengbaotime.setText(entity.getExpectDate());//登报日期
        new_dengbaotitlename = (TextView) findViewById(R.id.new_dengbaotitlename);
        new_dengbaotitlename.setText(entity.getTitle());//标题
        new_dengbaopagercontext = (TextView) findViewById(R.id.new_dengbaopagercontext);
        new_dengbaopagercontext.setText(deletekuohao(entity.getContent()));//报纸内容
        //登报备注
        new_dengbaorderremark=(TextView)findViewById(R.id.new_dengbaorderremark);
        if(!entity.getDengbaoremark().equals("")){
            new_dengbaorderremark.setText(entity.getDengbaoremark());
        }else{
            new_dengbaoremark_L.setVisibility(View.GONE);
        }

        //订单状态
        new_dengbaoorderstute = (TextView) findViewById(R.id.new_dengbaoorderstute);
        // This raw status text is always overwritten by one of the branches below.
        new_dengbaoorderstute.setText(entity.getStatus()); //订单状态
        //订单金额

            new_dengbaoorderprice = (TextView) findViewById(R.id.new_dengbaoorderprice);
            // Status "2001" with paystute 0 shows a due amount and keeps the status image. With
            // any non-zero paystute it shows a paid amount and hides the image. Any other status
            // shows the server's status string instead.
            if(entity.getStatus().equals("2001")){
                if(paystute==0){
                    new_dengbaoorderstute.setText("等待付款");
                    new_dengbaoorderprice.setText("需付款：" + "¥" + totalYuan);
                }else{
                    new_dengbaoorderstute.setText("正在处理");
                    new_dengbaoorderprice.setText("已付款："+ "¥" + totalYuan);
                    new_dengbaoorderstatusimage.setVisibility(View.GONE);
                }
            }
            else{
                new_dengbaoorderstute.setText(entity.getStringExpStatus());
                new_dengbaoorderprice.setText("金额：" + "¥" + totalYuan);
                new_dengbaoorderstatusimage.setVisibility(View.GONE);


            }

        //物流跟踪
        dengbao_detailwuliuL=(LinearLayout)findViewById(R.id.dengbao_detailwuliuL);
        dengbao_detailwuliuL.setOnClickListener(this);
        // Only hasAddr 1 shows the tracking row; every other value, including a missing key parsed
        // as 0, hides it.
        if(entity.getHasAddr() == 1){
            dengbao_detailwuliuL.setVisibility(View.VISIBLE);
        }else{
            dengbao_detailwuliuL.setVisibility(View.GONE);

        }


        //判断人员信息是否显示

        personinformationL=(LinearLayout)findViewById(R.id.personinformationL);
        if(!personinformation){

       personinformationL.setVisibility(View.GONE);
        }

        //处理附件信息

        dengbaofujian_Lin=(LinearLayout)findViewById(R.id.dengbaofujian_Lin);
        // optString returns "" for a missing infoImg, so the empty check is what skips attachment
        // parsing.
        if (entity.getInfoImg() != null&&!entity.getInfoImg().equals("")) {
            getfujian();

        }
        // With no attachments the whole attachment block is hidden and the list view is never
        // bound.
        if (fujianlist.size() == 0){
            dengbaofujian_Lin.setVisibility(View.GONE);
        }else {
            Hlist=(HorizontalListView)findViewById(R.id.Hlist);
            Hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Opens the tapped attachment full-screen, passing its URL and its index in
                    // fujianlist.
                    Intent it=new Intent(SubDengbao_DetailActivity.this,DengbaoImageDetailActivity.class);
                    it.putExtra("imageurl",fujianlist.get(i));
                    it.putExtra("imagepo",i);
                    it.putExtra("flag",1);
                    SubDengbao_DetailActivity.this.startActivityForResult(it, 5000);
                }
            });

            adapter = new Dengbao_fujianadapter(this,fujianlist);
            Hlist.setAdapter(adapter);

        }

        // 发票信息

        fapiaoLin=(LinearLayout)findViewById(R.id.fapiaoLin);
        if(!fapiao){
            fapiaoLin.setVisibility(View.GONE);
        }

        //底部付款标签
        dingdan_price = (TextView) findViewById(R.id.dingdan_price);
        // The same yuan amount as the header.
        dingdan_price.setText("¥" + totalYuan); //付款金额
        // 回退
        back_layout = (LinearLayout) findViewById(R.id.back_layout); //返回
        back_layout.setOnClickListener(this);
        //物流跟踪状态
        subdingdanwuliutext=(TextView)findViewById(R.id.subdingdanwuliutext);
        // onClick reads this text back and sends it as the tracking screen's "name" extra.
        subdingdanwuliutext.setText(entity.getStringExpStatus());
        subdingdanwuliutext.setOnClickListener(this);
        // 投递单位
        dingdan_username = (TextView) findViewById(R.id.dingdan_username);
        dingdan_username.setText(entity.getExpAccepter());
        dingdan_userphone = (TextView) findViewById(R.id.dingdan_userphone);
        dingdan_userphone.setText(entity.getExpPhone());
        dingdan_useradress = (TextView) findViewById(R.id.dingdan_useradress);
        dingdan_useradress.setText(entity.getExpAddress());
        subdengbao_titlename=(TextView)findViewById(R.id.subdengbao_titlename);//类别名称
        subdengbao_titlename.setText(entity.getCateName());
        subdengbao_titlecontextname=(TextView)findViewById(R.id.subdengbao_titlecontextname);
        //  标题
        if (!entity.getTitle().equals("")) {
            subdengbao_titlecontextname.setText(entity.getTitle());
        }else{
            subdengbao_titlecontextname.setVisibility(View.GONE);
        }
        // 报纸内容
        subdengbao_context=(TextView)findViewById(R.id.subdengbao_context);
        subdengbao_context.setText(entity.getContent());
        // 报纸期数
        dingdan_baozhicount=(TextView)findViewById(R.id.dingdan_baozhicount);
        dingdan_baozhicount.setText(String.valueOf(entity.getPaperNum()));
        //信息备注（通知)
        subdengbao_tongzhi=(TextView)findViewById(R.id.subdengbao_tongzhi);
        subdengbao_tongzhi.setText(entity.getMsg());
        // 时间
        dingdan_Ftime = (TextView) findViewById(R.id.dingdan_Ftime);
        // A null real publication date shows a "to be decided" placeholder instead of an empty
        // field.
        if (entity.getRealDate() == null) {
            dingdan_Ftime.setText("待确定");
        } else {
            dingdan_Ftime.setText(entity.getRealDate());// 实际刊登日期
        }
        //预计日期
        dingdan_Ytime = (TextView) findViewById(R.id.dingdan_Ytime);
        dingdan_Ytime.setText(entity.getExpectDate());
        // 发票信息
        dingdanfapiao1content = (TextView) findViewById(R.id.dingdanfapiao1content);
        // The invoice type label is always fixed text, whatever receiptType the reply held.
        dingdanfapiao1content.setText("电子发票");
        dingdanfapiao2content = (TextView) findViewById(R.id.dingdanfapiao2content);
        dingdanfapiao2content.setText(entity.getReceiptTitle());
        dingdanfapiao2content5 = (TextView) findViewById(R.id.dingdanfapiao2content5);
        dingdanfapiao2content5.setText(entity.getDuty());
        dingdanfapiao2content6 = (TextView) findViewById(R.id.dingdanfapiao2content6);
        dingdanfapiao2content6.setText(entity.getMoney());
        dingdanfapiao2content7 = (TextView) findViewById(R.id.dingdanfapiao2content7);
        dingdanfapiao2content7.setText(entity.getRemark());
        dingdanfapiao3content = (TextView) findViewById(R.id.dingdanfapiao3content);
        dingdanfapiao3content.setText(entity.getTaxPhone());
        dingdanfapiao4content = (TextView) findViewById(R.id.dingdanfapiao4content);
        dingdanfapiao4content.setText(entity.getTaxEmail());

        // 订单信息
        dingdannum1cpntent=(TextView)findViewById(R.id.dingdannum1cpntent);
        dingdannum1cpntent.setText(entity.getPid());
        dingdantime2content=(TextView)findViewById(R.id.dingdantime2content);
        dingdantime2content.setText(entity.getCreateTime());
        //支付、取消订单或再次登报
        subupdate=(Button)findViewById(R.id.subupdate);
        subupdate.setOnClickListener(this);
        submore=(Button)findViewById(R.id.submore);
        submore.setOnClickListener(this);


        //订单状态
        if(fflag.equals("2001")){
            if(paystute==0){
                submore.setText("支付");
                subupdate.setText("取消订单");
            }else{
                // A paid order not yet taken up can still be changed: submore goes back to the
                // notice form.
                submore.setText("修改订单");
                subupdate.setVisibility(View.GONE);
            }

        }
        else{
            submore.setText("再次登报");
            submore.setVisibility(View.GONE);
            subupdate.setVisibility(View.GONE);
            subdengbao_jie.setVisibility(View.GONE);


        }




    }


    public class MainHanlder extends Handler {
        /**
         * The activity is held weakly, but the handler body reads and writes the enclosing
         * activity's fields directly.
         */
        WeakReference<SubDengbao_DetailActivity> mactivity;

        public MainHanlder(SubDengbao_DetailActivity activity) {
            mactivity = new WeakReference<SubDengbao_DetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 *  订单详情
                 */
                case 139:
                    // An empty reply string skips parsing and posts nothing, so the loading dialog
                    // stays up.
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A non-200 status skips building entity, yet message 1 is still
                            // posted below. myhandler then sees entity as null and skips inmit.
                            if (obj.optInt("status") == 200) {
                                entity = new DengbaoOrder();
                                JSONObject obj1 = obj.optJSONObject("data");
                                // These ids are kept only to prefill the notice form when the user
                                // changes the order.
                                cid = obj1.optInt("cityCode");

                                fid = obj1.optInt("cateId");
                                sheetid = obj1.optInt("sheetId");
                                entity.setMsg(obj1.optString("tip"));//通知信息
                                entity.setPid(obj1.optString("pid"));//订单编号
                                entity.setHasAddr(obj1.optInt("hasAddr"));//是否有物流地址 (0=无，1=有)
                                entity.setPaperName(obj1.optString("paperName"));//报纸名称
                                // An absent remark is stored as "" so inmit's equals check hides
                                // the remark row instead of failing.
                                if(obj1.has("remark")){
                                    entity.setDengbaoremark(obj1.optString("remark"));//登报备注
                                }
                                else{
                                    entity.setDengbaoremark("");
                                }
                                entity.setStatus(obj1.optString("status"));//订单状态
                                entity.setContent(obj1.optString("content"));//内容
                                entity.setCertNumber(obj1.optInt("certNumber"));//认证号
                                entity.setExpectDate(obj1.optString("expectDate"));//期望日
                                entity.setRealDate(obj1.isNull("realDate") ? null : obj1.optString("realDate"));//实际刊登日期
                                entity.setCreateTime(DateUtils.getDateToString(obj1.optLong("createTime")));//订单创建时间
                                entity.setTitle(obj1.optString("title"));//标题
                                entity.setCateName(obj1.optString("cateName"));//类别名称
                                entity.setStringExpStatus(obj1.optString("stringOrderStatus"));//字符串物流状态
                                entity.setTotalPrice(obj1.optString("totalPrice"));//总金额
                                entity.setInfoImg(obj1.optString("infoImg"));//关联的附件（信息附件）
                                entity.setPrice(obj1.optInt("price"));//价格
                                // The coupon object is read only when the key exists and holds a
                                // JSON object.
                                if (obj1.has("userCoupons")) {
                                    JSONObject obj2 = obj1.optJSONObject("userCoupons");
                                    if (obj2 != null) {
                                        entity.setUserCouponsid(obj2.optString("id"));
                                        entity.setUserCouponsname(obj2.optString("name"));
                                    }
                                }
                                // optJSONObject returns null when expOrder is missing or isn't an
                                // object. In that case the delivery fields stay unset and
                                // personinformation stays false.
                                JSONObject obj3 = obj1.optJSONObject("expOrder");
                                if (obj3 != null) {
                                    personinformation = true;

                                    entity.setExpAccepter(obj3.optString("expAccepter"));//签收人
                                    entity.setExpPhone(obj3.optString("expPhone"));//签收人电话
                                    entity.setExpAddress(obj3.optString("expAddress"));//快递地址
                                    entity.setExpCompany(obj3.optString("expCompany"));//快递公司
                                    entity.setExpCompanyNo(obj3.optString("expCompanyNo"));//物流单号
                                    entity.setPaperNum(obj3.optInt("paperNum"));//报纸期数
                                    if (obj3.has("receiptInfo")) {
                                        // receiptInfo arrives as a JSON string. It is parsed with
                                        // Gson's JsonParser, and "{}" and "" both mean there is no
                                        // invoice.
                                        String wfapiao = obj3.optString("receiptInfo");
                                        if (!wfapiao.equals("{}")&&!wfapiao.equals("")) {
                                            // Gson throws unchecked exceptions on text that is not
                                            // an object and on a missing or null field; the order
                                            // then shows with the invoice fields read before it.
                                            try {
                                            JsonObject obj4 = new JsonParser().parse(wfapiao).getAsJsonObject();
                                            if (obj4 != null&&!wfapiao.equals("{}")) {
                                                entity.setReceiptType(obj4.get("receiptType").getAsString());
                                                // Only receiptType "2" fills the invoice fields and
                                                // sets fapiao. Any other type records the type
                                                // alone, and inmit keeps the invoice block hidden.
                                                if(obj4.get("receiptType").getAsString().equals("2")){
                                                    // 有无发票信息
                                                    fapiao = true;
                                                    entity.setReceiptTitle(obj4.get("title").getAsString());//发票抬头
                                                    entity.setTaxPhone(obj4.get("telPhone").getAsString());//电话
                                                    entity.setTaxEmail(obj4.get("email").getAsString());//邮箱
                                                    entity.setDuty(obj4.get("duty").getAsString());//税号
                                                    entity.setMoney(obj4.get("money").getAsString());//金额
                                                    entity.setRemark(obj4.get("remarkInfo").getAsString());//备注

                                                }




                                            }
                                            } catch (RuntimeException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                }
                            }
                            // Posted whenever the reply parses as JSON, whatever its status. A
                            // JSONException skips this, so myhandler never closes the loading
                            // dialog.
                            Message wuliumsg = new Message();
                            wuliumsg.what=1;
                            myhandler.sendMessage(wuliumsg);



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //取消订单
                case 168:
                    // Cancel-order reply. An empty body posts 7 for a failure toast, and status
                    // 200 posts 8 for a success toast and finish. Any other status posts nothing.
                    String result2 = msg.obj.toString();
                    if ("".equals(result2)) {
                        Message wuliumsg = new Message();
                        wuliumsg.what=7;
                        myhandler.sendMessage(wuliumsg);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result2);
                            if (obj.optInt("status") == 200) {
                              Message wuliumsg = new Message();
                                wuliumsg.what=8;
                                myhandler.sendMessage(wuliumsg);



                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    break;
                // Payment-order reply. getString throws JSONException when pid or payPrice is
                // absent, and the catch then posts nothing. Status 200 posts 2, and any other
                // status posts 3.
                case 118:
                    String resultpay = msg.obj.toString();
                    if (!"".equals(resultpay)) {
                        try {
                            JSONObject obj = new JSONObject(resultpay);
                            if (obj.optInt("status") == 200) {
                                JSONObject obj1 = obj.optJSONObject("data");
                              // Stored in fields because the message posted next carries no data
                              // of its own. myhandler case 2 reads these fields directly.
                              dingdanid    = obj1.getString("pid");
                                dingdanpay  = obj1.getString("payPrice");
                                Message wuliumsg = new Message();
                                wuliumsg.what=2;
                                myhandler.sendMessage(wuliumsg);

                            }else {
                                Message wuliumsg = new Message();
                                wuliumsg.what=3;
                                myhandler.sendMessage(wuliumsg);

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    }
   /**
    * Built during field initialisation with no Looper given, so it uses the looper of the thread
    * constructing the activity and runs its callback there. Returning false still lets Handler's
    * own handleMessage run afterwards.
    */
   Handler myhandler=new Handler(new Handler.Callback() {
       @Override
       public boolean handleMessage(Message message) {
           switch (message.what){
               case 1:
                   mDialog.cancel();
                   // 请求失败时没有订单数据
                   if (entity != null) {
                       // inmit reads entity throughout, so it is called only when a detail reply
                       // with status 200 built the entity.
                       inmit();
                   }
                   break;
               case 2:
                   //跳转付款
                   Intent it = new Intent(SubDengbao_DetailActivity.this, Dengbao_PayActivity.class);
                   // Sends the price and order id from the last payment reply to the payment
                   // screen.
                   it.putExtra("payPrice",dingdanpay);
                   it.putExtra("pid", dingdanid);
                   startActivity(it);

                   break;
               case 3:
                   ToastUtil.showzidingyiToast(SubDengbao_DetailActivity.this, 1,  "失败");

                   break;
               case 7:
                   ToastUtil.showzidingyiToast(SubDengbao_DetailActivity.this, 1, "删除失败");
                   break;
               case 8:
                   ToastUtil.showzidingyiToast(SubDengbao_DetailActivity.this, 0, "删除成功");
                   // After a successful cancel the screen closes, since the order it shows no
                   // longer applies.
                   SubDengbao_DetailActivity .this.finish();
                   break;
           }

           return false;
       }
   });

    /**
     * 弹出框显示
     */

  public void jumpDialog(){
      // 初始化窗口
      infodialog = new Dialog(SubDengbao_DetailActivity.this, R.style.dialog);
      // A new Dialog is built on every call. It shows the order's paper, category, date, title and
      // bracket-free content.
      infodialog
              .setContentView(R.layout.activity_orderdetailinfordialog);
      // Outside taps don't close it, so the image click handler below is the close path the code
      // sets up.
      infodialog.setCanceledOnTouchOutside(false);
      infodialog.show();
      TextView infodialogtext1 = (TextView) infodialog
              .findViewById(R.id.dnew_dengbaopagername);
      infodialogtext1.setText(entity.getPaperName());//报纸名称
      TextView infodialogtext2 = (TextView) infodialog
              .findViewById(R.id.dnew_dengbaocatename);
      infodialogtext2.setText(entity.getCateName());//类别名称
      TextView infodialogtext3 = (TextView) infodialog
              .findViewById(R.id.dnew_dengbaotime);
      infodialogtext3.setText(entity.getExpectDate());//日期
      LinearLayout title_L=(LinearLayout)infodialog.findViewById(R.id.title_L);
      TextView infodialogtext4 = (TextView) infodialog
              .findViewById(R.id.dnew_dengbaotitlename);
      // An empty title hides the whole title row rather than showing a blank value.
      if(entity.getTitle().equals("")){
          title_L.setVisibility(View.GONE);
      }else{
          infodialogtext4.setText(entity.getTitle());
      }
      TextView infodialogtext5 = (TextView) infodialog
              .findViewById(R.id.dnew_dengbaopagercontext);
      infodialogtext5.setText(deletekuohao(entity.getContent()));//登报内容
      ImageView new_dengbaoimage = (ImageView) infodialog
              .findViewById(R.id.new_dengbaoimage);
      new_dengbaoimage.setOnClickListener(new View.OnClickListener()
      {

          @Override
          public void onClick(View v)
          {
              infodialog.dismiss();
          }
      });
  }

    @Override
    public void onClick(View v) {
        // Every case except back reads entity or fields filled by the detail reply, so these
        // clicks assume inmit has already run.
        Intent it;
        switch (v.getId()) {

            // 回退
            case R.id.back_layout:
                this.finish();
                break;
            // 物流跟踪
            case R.id.dengbao_detailwuliuL:
                it=new Intent(SubDengbao_DetailActivity.this, Dengbao_FollowWuliuActivity.class);
                // Passes the current tracking status text shown on this screen, with the order id.
                it.putExtra("name",subdingdanwuliutext.getText().toString());
                it.putExtra("pid",pid);
                // Logs the action through recordActivity with the stored user id and the current
                // city id from Constant.
                recordActivity(SharedPreferencesUtil.getString(SubDengbao_DetailActivity.this, "USERINFO", "userid"), "21", "22", Constant.cityid + "","");
                startActivity(it);
                break;
            // 订单信息
            case R.id.dengbaoorder_detailinfor:
                jumpDialog();
                break;
            case R.id.submore:
                // Uses the Intent flags, matching the choice inmit made for the button label.
                if(fflag.equals("2001")&&paystute==0){
                    it = new Intent(SubDengbao_DetailActivity.this, Dengbao_PayActivity.class);
                    // The amount in yuan, for example "15.0", as the order list's pay button sends it.
                    it.putExtra("payPrice",String.valueOf(totalYuan));
                    it.putExtra("pid", pid);
                    it.putExtra("papername", entity.getPaperName());
                    it.putExtra("catename", entity.getCateName());
                    it.putExtra("time", entity.getExpectDate());
                    it.putExtra("dengbaotitle", entity.getTitle());
                    it.putExtra("dengbaocontext", deletekuohao(entity.getContent()));
                    // Sets a global flag in Constant before opening the payment screen, so other
                    // screens can read it.
                    Constant.payflag=1;
                    recordActivity(SharedPreferencesUtil.getString(SubDengbao_DetailActivity.this, "USERINFO", "userid"), "21", "18", Constant.cityid + "","");
                    startActivity(it);
                }else{
                    // The change path sets type 2 in Constant, so the notice form modifies this
                    // order (pid), and prefills it with the category name and the sheet, category
                    // and city ids from the detail reply.
                    Constant.Dengbao_type=2;
                    it = new Intent(SubDengbao_DetailActivity.this, SubDengbaoActivity.class);
                    it.putExtra("pid", pid);
                    it.putExtra("name", entity.getCateName());
                    it.putExtra("sheetId", sheetid);
                    it.putExtra("cateId", fid);
                    it.putExtra("cityid", cid);
                    startActivity(it);

                }
                break;
            case R.id.subupdate:
                // Sends a cancel request. Its reply reaches a new MainHanlder, and myhandler shows
                // the result by message 7 or 8.
                HttpInterface.Dengbao_cancelrecordlist(pid, this, new MainHanlder(this));

                break;

        }


    }

}
