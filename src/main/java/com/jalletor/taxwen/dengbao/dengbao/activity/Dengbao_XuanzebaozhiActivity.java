/*
 * Loads a list of newspapers for the city, category and content passed in the launching Intent,
 * and lets the user pick one and see a running price before opening the order screen. getdata
 * sends the request, and MainHanlder parses the reply into a local list and a nationwide list.
 * myhandler then either builds the grid rows and first sets up the views through inmit, or
 * rebuilds them through refreshlist. A separate request fetches the title fee, and myhandler
 * recomputes the price once it arrives. The public static pricing and selection fields are read
 * here to build the price and the order, and are cleared whenever the user leaves by the back
 * button or key.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.Dengbao_XuanzebaozhiAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoChiocebaozhi;
import com.jalletor.taxwen.dengbao.dengbao.tools.HeaderGridView;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dengbao_XuanzebaozhiActivity extends BaseActivity implements View.OnClickListener, Dengbao_XuanzebaozhiAdapter.baozhicallback, Dengbao_XuanzebaozhiAdapter.gettitlemoney {
    private LinearLayout back_layout;
    private ArrayList<DengbaoChiocebaozhi> datacityentitylist = new ArrayList<DengbaoChiocebaozhi>();//存放报纸列表数据
    private ArrayList<DengbaoChiocebaozhi> countryentitylist = new ArrayList<DengbaoChiocebaozhi>();//全国报纸界面数据
    /**
     * Being static, this list outlives any single screen, so both exit paths clear it explicitly
     * before finish().
     */
    public static ArrayList<DengbaoChiocebaozhi> cityentitylist = new ArrayList<DengbaoChiocebaozhi>();//存放全部展示的报纸数据
    private boolean flag = true;
    private TextView zuijishi;
    private TextView zuiyouhui, sub_xuanzebaozhicontent;
    private HeaderGridView dengbao_xuanzebaozhigridview;
    private Dengbao_XuanzebaozhiAdapter adapter;

    public static String papername;

    public static TextView subdengbaoprice;

    /**
     * timecutcount starts at 1, so the period multiplier leaves the price unchanged until a result
     * with another count comes back on request 1000.
     */
    private int listcount = 0, cid, fid, timecutcount = 1;
    public static String timecut = "", baozhi_time, money = "", postprice = "", everprice = "";
    public static int baozhicount = 1;
    public static boolean ableclick = false;

    /**
     * fristlist stays true until a sort tab in the header is tapped. While it is true, a list
     * reply builds the rows and calls inmit; once it is false, a reply goes through refreshlist(2)
     * instead.
     */
    private boolean baozhisort = true, fristlist = true;

    /**
     * Each inner list is one grid row of at most three papers. The adapter receives this same list
     * object, so rows are cleared and refilled in place and then signalled with
     * notifyDataSetChanged.
     */
    private ArrayList<ArrayList<DengbaoChiocebaozhi>> titlelist = new ArrayList<ArrayList<DengbaoChiocebaozhi>>();
    private View gridheardview;
    private Button subdengbaogop;

    private String title, mycontent, mycontent1, contentStripped, contenttext;
    /**
     * The default of "0" keeps Float.parseFloat working in the price formulas before any title fee
     * has been fetched; replies store the fee in yuan.
     */
    private String titlenamemoney = "0";//存储标题费用
    private String baotitle = "";

    private String pid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao_subxuanzebaozhi);
        getdata();
    }

    /**
     * Every extra is read from the launching Intent, so the Intent must carry an extras Bundle;
     * pid is only present and read when Constant.Dengbao_type is 2.
     */
    public void getdata() {
        if (Constant.Dengbao_type == 2) {
            pid = getIntent().getExtras().getString("pid");
        }
        title = getIntent().getExtras().getString("title");
        cid = getIntent().getExtras().getInt("cityid");
        fid = getIntent().getExtras().getInt("cateId");
        mycontent = getIntent().getExtras().getString("content");
        mycontent1 = getIntent().getExtras().getString("content1");
        // Drops the first and last character, e.g. "[abc]" becomes "abc". A content1 shorter than
        // two characters makes substring throw StringIndexOutOfBoundsException.
        contentStripped = mycontent1.substring(1, mycontent1.length() - 1);
        //获取报纸列表源数据
        HttpInterface.Dengbao_getbaozhi(String.valueOf(cid), String.valueOf(fid), contentStripped, "0", this, new MainHanlder(this));
    }

    @Override
    public void gettitemoney(String key, String title) {
        baotitle = title;
        HttpInterface.Dengbao_getbaozhititlemoney(key, title, this, new MainHanlder(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        timecut = data.getExtras().getString("timecut");
                        timecutcount = data.getExtras().getInt("timecutcount");
                        // As in myhandler case 2, the base money is scaled by baozhicount, the title
                        // fee is added once, and the sum is multiplied by the period count. With
                        // money "20", baozhicount 2, fee 5 and timecutcount 3 this gives
                        // (40 + 5) * 3 = 135.0. An empty money string makes parseFloat throw
                        // NumberFormatException.
                        float titlemoney = Float.parseFloat(titlenamemoney);
                        float price = (Float.parseFloat(money) * baozhicount + titlemoney) * timecutcount;
                        adapter.notifyDataSetChanged();
                        subdengbaoprice.setText(String.valueOf(price));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化视图和adapter
     */
    public void inmit() {
        // inmit runs only from myhandler case 1 on the first list reply, so the views, the adapter
        // and the static price label exist only after that reply.
        subdengbaoprice = (TextView) findViewById(R.id.subdengbaoprice);
        subdengbaogop = (Button) findViewById(R.id.subdengbaogop);
        subdengbaogop.setOnClickListener(this);

        gridheardview = LayoutInflater.from(this).inflate(R.layout.activity_dengbao_subxuanzebaozhiheard, null);
        dengbao_xuanzebaozhigridview = (HeaderGridView) findViewById(R.id.dengbao_xuanzebaozhigridview);
        // The inflated header holds the sort tabs and the content text, so the lookups at the end
        // of this method search gridheardview rather than the activity layout.
        dengbao_xuanzebaozhigridview.addHeaderView(gridheardview);//加到 gridview的header里
        adapter = new Dengbao_XuanzebaozhiAdapter(this, this, this, titlelist);
        dengbao_xuanzebaozhigridview.setAdapter(adapter);
        dengbao_xuanzebaozhigridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter handles the selection; the raw grid position is passed through
                // unchanged.
                adapter.changeState(position);
            }
        });

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        zuijishi = (TextView) gridheardview.findViewById(R.id.zuijishi);
        zuijishi.setOnClickListener(this);
        zuiyouhui = (TextView) gridheardview.findViewById(R.id.zuiyouhui);
        zuiyouhui.setOnClickListener(this);
        sub_xuanzebaozhicontent = (TextView) gridheardview.findViewById(R.id.sub_xuanzebaozhicontent);
        sub_xuanzebaozhicontent.setText(contentStripped);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // Resets the shared static state so the next visit starts empty. timecut is set to
                // null and then "", so it ends as "".
                cityentitylist.clear();
                timecut = null;
                baozhicount = 1;
                timecut = "";
                money = "";
                postprice = "";
                everprice = "";
                finish();
                break;
            case R.id.subdengbaogop:
                // CertNumber is updated even when the order cannot be submitted yet.
                Constant.CertNumber = baozhicount;
                // ableclick gates submission; when it is false only the toast asking the user to
                // choose a time is shown.
                if (ableclick) {
                    Intent intent = new Intent(this, SubdengbaoDingdanActivity.class);
                    intent.putExtra("dengbaoflag", title);
                    intent.putExtra("dengbaotitle", baotitle);
                    intent.putExtra("dengbaocontent", sub_xuanzebaozhicontent.getText().toString());
                    intent.putExtra("dengbaotime", timecut);
                    intent.putExtra("dengbaoprice", subdengbaoprice.getText().toString());
                    intent.putExtra("postprice", postprice);
                    intent.putExtra("everprice", everprice);
                    // The per-period price is the displayed total divided by the period count,
                    // e.g. "90.0" / 3 = 30.0. The label text must parse as a float or this line
                    // throws.
                    intent.putExtra("everrealprice", Float.parseFloat(subdengbaoprice.getText().toString()) / timecutcount);
                    intent.putExtra("cid", cid);
                    intent.putExtra("fid", fid);
                    intent.putExtra("timecut", timecutcount);
                    intent.putExtra("imageurl", getIntent().getExtras().getString("imageurl"));
                    intent.putExtra("dengbaocontent1", contentStripped);
                    intent.putExtra("tip", contenttext);
                    intent.putExtra("pagername", papername);
                    if (Constant.Dengbao_type == 2) {
                        intent.putExtra("pid", pid);
                    }
                    recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "14", "15", Constant.cityid + "", "");
                    startActivity(intent);
                    // Clears timecut after launching the order screen, so submitting again sends a
                    // null time unless a new period is picked.
                    timecut = null;
                } else {
                    ToastUtil.showzidingyiToast(this, 1, "请选择时间");
                }
                break;
            case R.id.zuijishi:
                zuijishi.setTextColor(getResources().getColor(R.color.cff6633));
                zuiyouhui.setTextColor(getResources().getColor(R.color.bg));
                // baozhisort true makes a later refreshlist(1) append the nationwide papers to
                // cityentitylist instead of replacing its contents.
                baozhisort = true;
                // The reply rebuilds the rows in place rather than adding them a second time.
                fristlist = false;
                // Both source lists are emptied before the new request because the reply handler
                // only appends to them.
                datacityentitylist.clear();
                countryentitylist.clear();
                HttpInterface.Dengbao_getbaozhi(String.valueOf(cid), String.valueOf(fid), mycontent, "0", this, new MainHanlder(this));
                break;
            case R.id.zuiyouhui:
                zuijishi.setTextColor(getResources().getColor(R.color.bg));
                zuiyouhui.setTextColor(getResources().getColor(R.color.cff6633));
                baozhisort = false;
                // Setting fristlist to false is never undone here, so from now on every list reply
                // takes the refreshlist(2) path.
                fristlist = false;
                datacityentitylist.clear();
                countryentitylist.clear();
                HttpInterface.Dengbao_getbaozhi(String.valueOf(cid), String.valueOf(fid), mycontent, "1", this, new MainHanlder(this));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves like the back_layout tap: it resets the same static fields, finishes, and
        // returns true so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cityentitylist.clear();
            timecut = null;
            baozhicount = 1;
            timecut = "";
            money = "";
            postprice = "";
            everprice = "";
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 此方法用于封装数据并刷新列表
     */
    public void refreshlist(int sortType) {
        // sortType 1 takes rows from the nationwide list; any other value replaces cityentitylist
        // with the local papers.
        if(sortType == 1) {
            if (baozhisort) {
                // This branch does not clear first, so the nationwide papers are added after
                // whatever cityentitylist already holds.
                for (int t = 0; t < countryentitylist.size(); t++) {
                cityentitylist.add(countryentitylist.get(t));
            }
        } else {
            cityentitylist.clear();
            for (int t = 0; t < countryentitylist.size(); t++) {
                cityentitylist.add(countryentitylist.get(t));
            }
        }
    } else {
        cityentitylist.clear();
        for (int t = 0; t < datacityentitylist.size(); t++) {
            cityentitylist.add(datacityentitylist.get(t));
        }
    }
        titlelist.clear();
        int count = 0;
        if (cityentitylist.size() != 0) {
            // listcount is the ceiling of size / 3. For example, 7 papers give 3 rows of 3, 3 and
            // 1, while 6 give 2 full rows.
            if (cityentitylist.size() % 3 != 0) {
                listcount = cityentitylist.size() / 3 + 1;
            } else {
                listcount = cityentitylist.size() / 3;
            }
            for (int t = 0; t < listcount; t++) {
                ArrayList<DengbaoChiocebaozhi> listentity = new ArrayList<DengbaoChiocebaozhi>();
                int ncount;
                // Only the last row can be short; it takes size % 3 items, or a full 3 when the
                // size divides evenly.
                if (t == listcount - 1) {
                    if (cityentitylist.size() % 3 != 0) {
                        ncount = cityentitylist.size() % 3;
                    } else {
                        ncount = 3;
                    }
                } else {
                    ncount = 3;
                }
                for (int n = 0; n < ncount; n++) {
                    // The count guard stops the copy at the end of cityentitylist, so the row loop
                    // never reads past it.
                    if (count == cityentitylist.size()) {
                        break;
                    }
                    // Rows hold field-by-field copies rather than the source objects, so later
                    // changes to cityentitylist leave the adapter's rows as they were.
                    DengbaoChiocebaozhi entity = new DengbaoChiocebaozhi();
                    entity.setContext(cityentitylist.get(count).getContext());
                    entity.setImg(cityentitylist.get(count).getImg());
                    entity.setName(cityentitylist.get(count).getName());
                    entity.setOption(cityentitylist.get(count).getOption());
                    // Re-parsing normalises the price text, so "12" becomes "12.0"; a non-numeric
                    // price throws NumberFormatException.
                    entity.setPrice(String.valueOf(Float.parseFloat(cityentitylist.get(count).getPrice())));
                    entity.setTime(cityentitylist.get(count).getTime());
                    entity.setTitle(cityentitylist.get(count).isTitle());
                    entity.setCert(cityentitylist.get(count).isCert());
                    entity.setRuleId(cityentitylist.get(count).getRuleId());
                    entity.setPostprice(cityentitylist.get(count).getPostprice());
                    entity.setId(cityentitylist.get(count).getId());
                    entity.setPaperUnitPrice(cityentitylist.get(count).getPaperUnitPrice());
                    listentity.add(entity);
                    count++;
                }
                titlelist.add(listentity);
            }
        }
        // With an empty source, titlelist stays empty and the grid is simply notified with no
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callback(int sortType) {
        // Adapter callback that rebuilds the rows with the requested sortType through refreshlist.
        refreshlist(sortType);
    }

    public class MainHanlder extends Handler {

        WeakReference<Dengbao_XuanzebaozhiActivity> mactivity;

        public MainHanlder(Dengbao_XuanzebaozhiActivity activity) {
            mactivity = new WeakReference<Dengbao_XuanzebaozhiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 110 carries the newspaper list reply and what 111 carries the title fee reply,
            // both as response text in msg.obj.
            switch (msg.what) {
                case 110:
                    String result = msg.obj.toString();
                    // An empty reply posts nothing to myhandler, so neither the grid nor the views
                    // are built.
                    if (!"".equals(result)) {

                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            if (obj.optInt("status") == 200) {
                                // data.paperList fills the local list and data.countryPaperList
                                // fills the nationwide list; both lists are appended to, never
                                // cleared, here.
                                JSONObject obj1 = obj.getJSONObject("data");
                                JSONArray arrayobj1 = obj1.getJSONArray("paperList");
                                for (int t = 0; t < arrayobj1.length(); t++) {
                                    JSONObject obj2 = arrayobj1.getJSONObject(t);
                                    DengbaoChiocebaozhi entity = new DengbaoChiocebaozhi();
                                    entity.setTime(obj2.optString("paperDate"));
                                    entity.setPaperUnitPrice(obj2.optString("paperUnitPrice"));
                                    entity.setId(obj2.optInt("id"));
                                    // Prices arrive in cents and are stored in yuan, so "1250"
                                    // becomes "12.5".
                                    entity.setPrice(String.valueOf(Float.parseFloat(obj2.optString("paperOrderPrice")) / 100f));
                                    entity.setOption(obj2.optInt("paperLevel"));
                                    entity.setName(obj2.optString("paperName"));
                                    entity.setContext(obj2.optString("tip"));
                                    // contenttext is overwritten for every paper, so the tip sent
                                    // with the order is the one from the last paper parsed.
                                    contenttext = obj2.optString("tip");
                                    // getInt throws JSONException when ruleId is missing, which
                                    // stops parsing at that entry. Entities added before it stay
                                    // in the list.
                                    entity.setRuleId(obj2.getInt("ruleId"));
                                    entity.setTitle(obj2.optBoolean("isTitle"));
                                    entity.setCert(obj2.optBoolean("isCert"));
                                    entity.setImg(obj2.optString("paperLogo"));
                                    entity.setPostprice(obj2.optString("paperPostPrice"));
                                    datacityentitylist.add(entity);
                                }
                                JSONArray arrayobj2 = obj1.getJSONArray("countryPaperList");
                                for (int t = 0; t < arrayobj2.length(); t++) {
                                    JSONObject obj3 = arrayobj2.getJSONObject(t);
                                    DengbaoChiocebaozhi entity = new DengbaoChiocebaozhi();
                                    entity.setTime(obj3.optString("paperDate"));
                                    entity.setId(obj3.optInt("id"));
                                    entity.setPrice(String.valueOf(Float.parseFloat(obj3.optString("paperOrderPrice")) / 100f));
                                    entity.setOption(obj3.optInt("paperLevel"));
                                    entity.setName(obj3.optString("paperName"));
                                    entity.setContext(obj3.optString("tip"));
                                    contenttext = obj3.optString("tip");
                                    entity.setPaperUnitPrice(obj3.optString("paperUnitPrice"));
                                    entity.setRuleId(obj3.getInt("ruleId"));
                                    entity.setTitle(obj3.optBoolean("isTitle"));
                                    entity.setCert(obj3.optBoolean("isCert"));
                                    entity.setImg(obj3.optString("paperLogo"));
                                    entity.setPostprice(obj3.optString("paperPostPrice"));
                                    countryentitylist.add(entity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Posted even when the status is not 200 or parsing failed, so myhandler
                        // still builds or refreshes the grid from whatever was collected.
                        Message sheetmsg = new Message();
                        sheetmsg.what = 1;
                        myhandler.sendMessage(sheetmsg);
                    }
                    break;
                case 111:
                    String resultmoney = msg.obj.toString();
                    if (!"".equals(resultmoney)) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultmoney);
                            if (jsonObject.optInt("status") == 200) {
                                // An empty data value keeps the previous fee; otherwise cents
                                // become yuan, e.g. "500" becomes "5.0".
                                if (!jsonObject.getString("data").equals("")) {
                                    titlenamemoney = String.valueOf(Float.parseFloat(jsonObject.getString("data")) / 100f);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The price refresh is posted whatever the status is, so a failed fee
                        // lookup recomputes the price with the fee already stored.
                        Message ruleidmsg = new Message();
                        ruleidmsg.what = 2;
                        myhandler.sendMessage(ruleidmsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This handler is created when the activity is constructed, so it runs callbacks on that
     * thread's looper. Returning false lets Handler's own handleMessage run afterwards.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On the first reply, cityentitylist is refilled with the local papers, which
                    // are grouped into rows of three with the same ceiling arithmetic as
                    // refreshlist. inmit then creates the views that use them.
                    if (fristlist) {
                        cityentitylist.clear();
                        for (int t = 0; t < datacityentitylist.size(); t++) {
                            cityentitylist.add(datacityentitylist.get(t));
                        }
                        int count = 0;
                        if (cityentitylist.size() != 0) {
                            if (cityentitylist.size() % 3 != 0) {
                                listcount = cityentitylist.size() / 3 + 1;
                            } else {
                                listcount = cityentitylist.size() / 3;
                            }
                            for (int t = 0; t < listcount; t++) {
                                ArrayList<DengbaoChiocebaozhi> listentity = new ArrayList<DengbaoChiocebaozhi>();
                                int ncount;
                                if (t == listcount - 1) {
                                    if (cityentitylist.size() % 3 != 0) {
                                        ncount = cityentitylist.size() % 3;
                                    } else {
                                        ncount = 3;
                                    }
                                } else {
                                    ncount = 3;
                                }
                                for (int n = 0; n < ncount; n++) {
                                    if (count == cityentitylist.size()) {
                                        break;
                                    }
                                    DengbaoChiocebaozhi entity = new DengbaoChiocebaozhi();
                                    entity.setContext(cityentitylist.get(count).getContext());
                                    entity.setImg(cityentitylist.get(count).getImg());
                                    entity.setName(cityentitylist.get(count).getName());
                                    entity.setOption(cityentitylist.get(count).getOption());
                                    entity.setTitle(cityentitylist.get(count).isTitle());
                                    entity.setCert(cityentitylist.get(count).isCert());
                                    entity.setPrice(String.valueOf(Float.parseFloat(cityentitylist.get(count).getPrice())));
                                    entity.setRuleId(cityentitylist.get(count).getRuleId());
                                    entity.setTime(cityentitylist.get(count).getTime());
                                    entity.setPostprice(cityentitylist.get(count).getPostprice());
                                    entity.setId(cityentitylist.get(count).getId());
                                    entity.setPaperUnitPrice(cityentitylist.get(count).getPaperUnitPrice());
                                    listentity.add(entity);
                                    count++;
                                }
                                titlelist.add(listentity);
                            }
                        }
                        // inmit attaches the header and adapter here, so a second pass down this
                        // branch would run that setup again.
                        inmit();
                    } else {
                        // After the sort tabs have been used, the grid is rebuilt from the freshly
                        // fetched local papers, replacing the old rows.
                        refreshlist(2);
                    }
                    break;
                case 2:
                    // Here base money is scaled by baozhicount and the title fee is added once,
                    // then the sum is multiplied by the period count. With money "20", baozhicount
                    // 2, fee 5 and timecutcount 3 this gives (40 + 5) * 3 = 135.0, as in
                    // onActivityResult.
                    float baozhimoney = Float.parseFloat(money) * baozhicount;
                    float titlemoney = Float.parseFloat(titlenamemoney);
                    subdengbaoprice.setText(String.valueOf((baozhimoney + titlemoney) * timecutcount));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
