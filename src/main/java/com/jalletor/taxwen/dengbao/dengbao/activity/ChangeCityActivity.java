/*
 * A district picker that chooses the current city from saved preferences and looks up that city's
 * row in the SQLite file chengshi.db under DBManager.DB_PATH. It fills a grid with district names
 * parsed from the row's JSON array column. Tapping a district saves the district and the city's
 * id, then returns the district as the "place" result. The back key and the back row return the
 * shown city instead. The bottom row opens SelectCityActivity for request 107 when a network is
 * available; its answer is saved, shown in the header and used to rebuild the grid.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.PopWindowAdapter;
import com.jalletor.taxwen.dengbao.dengbao.changecity.DBManager;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChangeCityActivity extends BaseActivity implements
        View.OnClickListener {
    private View back_layout;
    private TextView curentShowCity;
    private GridView gv;
    private PopWindowAdapter popAdapter;
    private List<String> listArea = new ArrayList<String>();
    /**
     * Opened in onCreate and closed in onDestroy; getAreaList and the district tap both query it,
     * so they need it open.
     */
    private static SQLiteDatabase database;
    private DBManager dbManager;
    private String cit,prov;
    private Context mContext;
    private ChangeCityActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changecity_layout);
        mContext = ChangeCityActivity.this.getApplicationContext();
        activity= ChangeCityActivity.this;
        dbManager = new DBManager(this);
        // DBManager.openDateBase runs before the file is opened directly. getcity then runs before
        // initview, so cit and listArea are filled before the header text and the adapter use
        // them.
        dbManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH+"/"+"chengshi.db", null);
        getcity();
        initview();
    }

    private void initview() {
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        curentShowCity = (TextView) findViewById(R.id.textView1_pop_show_city);
        curentShowCity.setText(cit);
        gv = (GridView) findViewById(R.id.gridView1_popwindow);
        // The adapter gets listArea itself, so grid positions match the indexes the tap handler
        // reads.
        popAdapter = new PopWindowAdapter(this, listArea);
        gv.setAdapter(popAdapter);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int location,
                                    long arg3) {
                // Stores the tapped district name before looking up the city id.
                SharedPreferencesUtil.saveString(mContext, "district",
                        "district", listArea.get(location).toString());

                // prov takes the id from the matching row; if no row matches, prov keeps its
                // earlier value, which is null on first use.
                Cursor cursor = database
                        .rawQuery("select id from city where name = ?", new String[]{cit});// 查询并获得游标
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);// 游标移动到第几项
                    prov = cursor.getString(cursor.getColumnIndex("id"));
                    cursor.close();// 关闭游标
                }
                SharedPreferencesUtil.saveString(mContext, "prov",
                        "prov", prov);

                popAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                listArea.get(location).toString();
                intent.putExtra("place", listArea.get(location).toString());
                ChangeCityActivity.this.setResult(RESULT_OK, intent);
                ChangeCityActivity.this.finish();
            }
        });
        RelativeLayout popRl = (RelativeLayout) findViewById(R.id.RelativeLayout_Popwindow_botom_select_city);
        popRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, the picker is not opened and a network-error toast appears
                // instead.
                if (Utils.isConnect(mContext)) {
                    Intent i = new Intent();
                    i.setClass(ChangeCityActivity.this, SelectCityActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(i, 107);

                } else {
                    ToastUtil.showzidingyiToast(
                            mContext,
                            1,
                            mContext.getResources().getString(
                                    R.string.network_error));
                }
            }
        });


    }
    /**
     * 获取城市
     */
    private void getcity() {
        // A saved selectcity takes priority over LocationCity, and the hard-coded fallback is used
        // only when both are empty. For example, LocationCity "A" with an empty selectcity gives
        // cit "A".
        if (!"".equals(SharedPreferencesUtil.getString(mContext,
                "LocationCity", "LocationCity"))) {
            cit = SharedPreferencesUtil
                    .getString(mContext, "LocationCity",
                            "LocationCity");
        }
        if (!"".equals(SharedPreferencesUtil.getString(mContext, "selectcity",
                "selectcity"))) {
            cit = SharedPreferencesUtil
                    .getString(mContext, "selectcity","selectcity");
        } else if (cit == null) {
            cit ="杭州";
        }
        getAreaList(cit);
    }



    private void getAreaList(String city) {

        // Clearing first means a rebuild for a new city replaces the old districts instead of
        // adding to them.
        if (listArea.size() > 0) {
            listArea.clear();
        }
        Cursor cursor = database
                .rawQuery("select array from city where name = ?", new String[]{city});// 查询并获得游标
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);// 游标移动到第几项
            String cityModelArray = cursor.getString(cursor
                    .getColumnIndex("array"));
            try {
                // Each element's "s" string is one district; [{"s":"X"},{"s":"Y"}] adds X then Y.
                // A parse error part-way keeps the names added so far and prints the error.
                JSONArray jsonArray = new JSONArray(cityModelArray.toString());
                for (int j = 0; j < jsonArray.length(); j++) {
                    String area = jsonArray.getJSONObject(j).getString("s");
                    listArea.add(area);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();// 关闭游标
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the city shown in the header as "place", with RESULT_OK, in the same way as the
        // back row.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            String place = curentShowCity.getText().toString();
            intent.putExtra("place", place);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Uses the same result as the back key, so callers receive the shown city either way.
        if (v == back_layout) {
            Intent intent = new Intent();
            String place = curentShowCity.getText().toString();

            intent.putExtra("place", place);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
    @Override
    protected void onDestroy() {
        // Releases the database handle that onCreate opened.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 107:
                if (resultCode == RESULT_OK) {
                    // The picker hands the city back as the "place" extra; it is kept where the
                    // lines below (and the search page) read the chosen city.
                    SharedPreferencesUtil.saveString(mContext, "selectcity", "selectcity", data.getStringExtra("place"));
                    // The success flag is set to 1 and the saved district is cleared, because a
                    // district from the previous city no longer fits the new one.
                    SharedPreferencesUtil.saveInteger(
                            mContext, "SelectCitySuccess",
                            "SelectCitySuccess", 1);
                    SharedPreferencesUtil.saveString(mContext,
                            "district", "district", "");
                    // Chooses the header text with the same priority as getcity: selectcity, then
                    // LocationCity, then the fixed fallback.
                    if (SharedPreferencesUtil.getInteger(mContext,
                            "SelectCitySuccess", "SelectCitySuccess") == 1) {
                        String city = SharedPreferencesUtil.getString(mContext,"LocationCity","LocationCity");
                        String selectCity = SharedPreferencesUtil.getString(mContext,"selectcity","selectcity");
                        if(!"".equals(selectCity)){
                            curentShowCity.setText(selectCity);
                        }else {
                            if(!"".equals(city)){
                                curentShowCity.setText(city);
                            }else {
                                curentShowCity.setText("杭州");
                            }
                        }

                        // The list is rebuilt from the city now shown and handed to the adapter so
                        // the grid reflects the new city; cit follows it for the district tap.
                        cit = curentShowCity.getText().toString();
                        getAreaList(curentShowCity.getText().toString());
                        popAdapter.refresh(listArea);
                    }
                }
                break;

            default:
                break;
        }
    }

}
