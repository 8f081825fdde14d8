/*
 * Form for entering a recipient, phone, detailed address and a region chosen from a three-level
 * picker. The picker lists are built once in initview from the local chengshi.db city table:
 * distinct id values form the first level, the name rows for each id form the second, and the "s"
 * entries of each row's JSON array column form the third. Saving checks the fields and sends them
 * through HttpInterface.updateoradddizhi with an MHanlder. A successful what 122 reply shows a
 * toast, waits two seconds on a background thread, then posts what 1 to handler, which sets result
 * 2 and finishes.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.changecity.DBManager;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.OnItemSelectedListener;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.OptionsPickerView;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressActivity extends BaseActivity implements View.OnClickListener, OnItemSelectedListener {
    AddAdressActivity activity;
    private Button bt;
    private View diqu_lay, setmoren_layout;
    private View back_lay;

    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i holds the cities of province i.
     * options3Items.get(i).get(j) holds the counties of city j in province i, and the picker's
     * indexes depend on this alignment.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;

    private ImageView setmoren_img;
    private TextView diqu_tv;
    private boolean flag;
    private EditText shoujianren_et, dianhua_et, xiangxi_et;
    /**
     * These hold the picked display texts, not numeric ids, and city_id carries an added "市". They
     * stay null until a region is picked, and save sends them as they are.
     */
    private String province_id, city_id, distrect_id;

    private DBManager dbManager;
    private static SQLiteDatabase database;
    private Cursor cursor;
    private String userid;
    /**
     * Sent as the default-address flag: 1 means default and 0 means not. The toggle sets it; the
     * save branch sets it to 1 when the intent's "flag" extra is 1.
     */
    private int master;//1默认 0不是默认
    private static Context mContext;


    /**
     * Created on the main thread during field setup, so the delayed message from MHanlder's worker
     * thread is handled on the UI thread, where setResult and finish belong.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setResult(2);
                    finish();
                    break;

            }
        }
    };

    /**
     * 监听back键的事件 用于取消当前activity返回上一个activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 查看当前事件是否是按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the back key's down event is consumed, and it finishes the screen. Every other
            // key returns false without calling super.
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addadresslayout);
        dbManager = new DBManager(this);
        dbManager.openDateBase();
        // Must be open before initview, since getpro, getcity and getcounty all query this
        // database.
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/chengshi.db", null);
        mContext = this;
        activity = this;
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");
        // false means the default toggle starts unselected; it is inverted on each tap of
        // setmoren_layout.
        flag = false;

        initview();
    }

    private void initview() {
        setmoren_img = (ImageView) findViewById(R.id.setmoren_img);
        setmoren_layout = findViewById(R.id.setmoren_layout);
        diqu_tv = (TextView) findViewById(R.id.diqu_tv);
        bt = (Button) findViewById(R.id.bt);
        back_lay = findViewById(R.id.back_lay);
        diqu_lay = findViewById(R.id.diqu_lay);
        shoujianren_et = (EditText) findViewById(R.id.shoujianren_et);
        dianhua_et = (EditText) findViewById(R.id.dianhua_et);
        xiangxi_et = (EditText) findViewById(R.id.xiangxi_et);
        back_lay.setOnClickListener(this);
        setmoren_layout.setOnClickListener(this);
        diqu_lay.setOnClickListener(this);
        bt.setOnClickListener(this);
        pvOptions = new OptionsPickerView(this);
        // getpro appends to the options1Items field itself and returns that same list, so running
        // initview twice would duplicate the provinces.
        options1Items = getpro();
        // Runs one city query per province and one county query per city. For example, a province
        // with two cities adds a two-name list to options2Items and a list of two county lists to
        // options3Items.
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> options2Items_01 = new ArrayList<>();//城市列表
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();//县区列表
            ArrayList<ArrayList<String>> options3Itemsh = new ArrayList<>();
            options2Items_01 = getcity(options1Items.get(i));
            options2Items.add(options2Items_01);
            for (int j = 0; j < options2Items_01.size(); j++) {

                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                options3Items_01_01 = getcounty(options2Items_01.get(j));

                options3Itemsh.add(options3Items_01_01);

            }

            options3Items.add(options3Itemsh);

        }


        // true links the wheels, so the second and third columns follow the selection in the
        // columns before them.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + " " + options2Items.get(options1)
                        .get(option2) + "市 "
                        + options3Items.get(options1).get(option2).get(options3);
                diqu_tv.setText(tx);
                province_id = options1Items.get(options1);
                city_id = options2Items.get(options1).get(option2) + "市";
                distrect_id = options3Items.get(options1).get(option2).get(options3);

            }
        });


    }

    private ArrayList<String> getpro() {

        try {
            // Takes each distinct value of the id column as one province entry. The query has no
            // ORDER BY, so the order is whatever SQLite returns.
            cursor = database.rawQuery("select DISTINCT(id) from city ", null);
            if (cursor.moveToFirst()) {
                do {

                    String prov = cursor.getString(cursor.getColumnIndex("id"));
                    System.out.println("prov----------" + prov);
                    options1Items.add(prov);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return options1Items;
    }


    private ArrayList<String> getcity(String sheng) {
        ArrayList<String> options2Items_01 = new ArrayList<>();

        try {
            // The province value is bound as a parameter, so the cities returned are the name rows
            // whose id equals it.
            cursor = database.rawQuery(
                    "select name from city where id = ?",
                    new String[]{sheng});

            if (cursor.moveToFirst()) {
                do {

                    String city = cursor.getString(cursor.getColumnIndex("name"));
                    System.out.println("city----------" + city);
                    options2Items_01.add(city);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options2Items_01;
    }

    private ArrayList<String> getcounty(String name) {
        ArrayList<String> options3Items_01_01 = new ArrayList<>();
        try {
            // Every row with this name is read. If several rows share the name, their counties are
            // joined into one list.
            cursor = database.rawQuery(
                    "select array from city where name = ?",
                    new String[]{name});

            if (cursor.moveToFirst()) {
                do {

                    String cityModelArray = cursor.getString(cursor.getColumnIndex("array"));
                    try {
                        // A row whose array is not valid JSON is logged and skipped, and later
                        // rows still load. Counties read before a failing element stay in the
                        // list.
                        JSONArray jsonArray = new JSONArray(cityModelArray.toString());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String qu = jsonArray.getJSONObject(j).getString("s");
                            options3Items_01_01.add(qu);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options3Items_01_01;
    }


    @Override
    public void onClick(View v) {
        if (v == back_lay) {
            finish();
        } else if (v == bt) { //保存
            // The checks run in a fixed order: recipient empty, phone empty, phone format through
            // Utils.isMobileNO, then detailed address empty. The first one that fails shows its
            // toast and stops the save.
            if (shoujianren_et.getText().toString().length() == 0) { //收件人为能为空
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.shoujianrennull));
                return;
            }
            if (dianhua_et.getText().toString().length() == 0) { //联系电话不能为空
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.lianxidianhuanull));
                return;
            }
            if (!Utils.isMobileNO(dianhua_et.getText().toString())) {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mobile_error));
                return;
            }
            if (xiangxi_et.getText().toString().length() == 0) {//详细地址不能为空
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.dizhiull));
                return;
            }
            // An intent "flag" extra of 1 sends master as 1; any other value sends what the toggle
            // shows.
            if (getIntent().getExtras().getInt("flag") == 1) {
                master = 1;
            }
            HttpInterface.updateoradddizhi(mContext, userid, dianhua_et.getText().toString(), "", shoujianren_et.getText().toString()
                    , province_id, city_id, distrect_id, xiangxi_et.getText().toString(), String.valueOf(master), new MHanlder(activity));

        }
        // A separate if chain, but each click carries one view, so after a save this branch
        // matches nothing.
        if (v == diqu_lay) {
            pvOptions.show();
        } else if (v == setmoren_layout) {
            // Switches master and the checkmark image together, and flips flag so the next tap
            // undoes it.
            if (!flag) {//选中
                master = 1;
                setmoren_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_saoma_chose));
                flag = !flag;

            } else { //默认
                master = 0;
                setmoren_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_saoma_unchose_b));
                flag = !flag;
            }
        }


    }


    @Override
    public void onItemSelected(int index) {

    }

    /**
     * The weak reference is stored, but handleMessage uses the outer activity's mContext and
     * handler fields directly.
     */
    public class MHanlder extends Handler {
        WeakReference<AddAdressActivity> mactivity;

        public MHanlder(AddAdressActivity activity) {
            mactivity = new WeakReference<AddAdressActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 122:
                    try {
                        String res = msg.obj.toString();
                        // An empty reply is ignored, with no toast and no finish.
                        if (!"".equals(res)) {

                            JSONObject obj = new JSONObject(res);
                            // A missing status counts as success, like 200. Either way the
                            // server's statusMessage is shown, with toast type 1 for failure and 0
                            // for success.
                            if (obj.has("status") && obj.optInt("status") != 200) {
                                ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
                            } else {//成功
                                ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                                // The two-second pause happens off the UI thread so the success
                                // toast stays visible before handler closes the screen.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            Message message = new Message();
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }


    }

}
