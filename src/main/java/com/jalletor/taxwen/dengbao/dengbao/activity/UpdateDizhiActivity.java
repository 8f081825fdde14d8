/*
 * Lets the user edit one saved delivery address and send it back to the server. onCreate takes the
 * address item from the launching Intent and opens a local city database. initview fills the form
 * and builds a three-level province/city/district picker from that database; a pick overwrites the
 * region fields that the save request sends. onClick checks the form and calls
 * HttpInterface.updateoradddizhi with an MHanlder. When MHanlder gets a status-200 reply, it shows
 * a toast and, after a delay, the activity closes with result code 2.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.changecity.DBManager;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;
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

/**
 * The activity is its own click listener for the back, region, save and default-address views, so
 * onClick tells them apart by comparing the clicked View against the stored fields.
 */
public class UpdateDizhiActivity extends BaseActivity implements
		View.OnClickListener, OnItemSelectedListener {
	private View back_lay; // 左上角返回
	private LinearLayout setmoren_layout; // 设为默认地址
	private ImageView setmoren_img;

	private View diqu_lay; // 点击变色布局
	private TextView diqu_tv;

	private Button bt;
	private EditText shoujianren_et;
	private EditText dianhua_et;
	private EditText xiangxi_et;
	private Context mContext;
	private UpdateDizhiActivity activity;
	private DBManager dbManager;
	/**
	 * getpro, getcity and getcounty all reuse this one cursor, and each overwrites and closes it.
	 * The queries must therefore run one after another and never nest.
	 */
	private Cursor cursor;

	private SQLiteDatabase database;
	/**
	 * These three lists are indexed in parallel: options2Items.get(i) holds the cities of
	 * options1Items.get(i), and options3Items.get(i).get(j) holds the districts of that city.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
	/**
	 * These start as the item's stored values and change only when the picker reports a selection,
	 * so saving without picking sends the original region unchanged.
	 */
	private String city_id;
	private String distrect_id;
	private String province_id;
	private OptionsPickerView pvOptions;

	private DizhiItem item;
	private String id;
	/**
	 * master is sent as the string master + "", which is "1" or "0" once the default toggle has
	 * been tapped; until then it is the value the item carried.
	 */
	private int master;
	private String userid;

	/**
	 * This starts false whatever master the item had, so the first tap on setmoren_layout always
	 * sets master to 1.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dizhibianjilayout);
		// The database must be open before initview runs, because initview's picker queries read
		// the database field.
		dbManager = new DBManager(this);
		dbManager.openDateBase();
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
				+ "/chengshi.db", null);
		mContext = this;
		activity = this;
		// Everything else in onCreate reads from this item, so the activity needs the "dizhiItem"
		// extra to be present.
		item = (DizhiItem) this.getIntent().getSerializableExtra("dizhiItem");
		id = item.getId();
		master = item.getMaster();
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
				"userid");
		province_id = item.getProvinceId();
		city_id = item.getCityId();
		distrect_id = item.getDistrectId();
		initview();
	}

	private void initview() {
		setmoren_layout = (LinearLayout) this
				.findViewById(R.id.setmoren_layout);
		setmoren_layout.setOnClickListener(this);

		setmoren_img = (ImageView) this.findViewById(R.id.setmoren_img);
		setmoren_img.setOnClickListener(this);

		diqu_tv = (TextView) this.findViewById(R.id.diqu_tv);
		bt = (Button) this.findViewById(R.id.bt);
		back_lay = this.findViewById(R.id.back_lay);
		diqu_lay = this.findViewById(R.id.diqu_lay);

		shoujianren_et = (EditText) this.findViewById(R.id.shoujianren_et);
		dianhua_et = (EditText) this.findViewById(R.id.dianhua_et);
		xiangxi_et = (EditText) this.findViewById(R.id.xiangxi_et);

		back_lay.setOnClickListener(this);
		diqu_lay.setOnClickListener(this);
		bt.setOnClickListener(this);

		pvOptions = new OptionsPickerView(this);

		// Before any pick, the label shows the three stored values joined by single spaces.
		diqu_tv.setText(item.getProvinceId() + " " + item.getCityId() + " "
				+ item.getDistrectId());

		shoujianren_et.setText(item.getAccepter());
		dianhua_et.setText(item.getPhone());
		xiangxi_et.setText(item.getAddress());

		// For each province, the loop fetches its cities and then the districts of each city. For
		// example, 2 provinces with 3 cities each cause 2 getcity and 6 getcounty queries.
		options1Items = getpro();
		for (int i = 0; i < options1Items.size(); i++) {
			ArrayList<String> options2Items_01 = new ArrayList<String>();
			ArrayList<String> options3Items_01 = new ArrayList<String>();
			ArrayList<ArrayList<String>> options3Itemsh = new ArrayList<ArrayList<String>>();
			options2Items_01 = getcity(options1Items.get(i));
			options2Items.add(options2Items_01);
			for (int j = 0; j < options2Items_01.size(); j++) {
				options3Items_01 = getcounty(options2Items_01.get(j));
				options3Itemsh.add(options3Items_01);
			}
			options3Items.add(options3Itemsh);
		}

		pvOptions.setPicker(options1Items, options2Items, options3Items, true);
		pvOptions.setTitle("选择城市");
		pvOptions.setCyclic(false, false, false);
		// The picker always opens at the first entry of each column, not at the item's current
		// region.
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			// A pick of (0, 1, 2) sets the label to province 0, city 1 of that province with "市"
			// appended, and district 2 of that city. city_id also gets the "市" suffix, so it
			// differs from the raw name stored in the table.
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1) + " "
						+ options2Items.get(options1).get(option2) + "市 "
						+ options3Items.get(options1).get(option2)
								.get(options3);
				diqu_tv.setText(tx);
				province_id = options1Items.get(options1);
				city_id = options2Items.get(options1).get(option2) + "市";
				distrect_id = options3Items.get(options1).get(option2)
						.get(options3);
			}

		});

	}

	@Override
	public void onItemSelected(int index) {
	}

	/**
	 * Rows are appended straight into the options1Items field, and that same list is returned. Any
	 * exception is swallowed, and whatever was read before it is kept.
	 */
	private ArrayList<String> getpro() {
		try {
			cursor = database.rawQuery("select DISTINCT(id) from city ", null);
			if (cursor.moveToFirst()) {
				do {
					String prov = cursor.getString(cursor
							.getColumnIndex("id"));
					options1Items.add(prov);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		}
		return options1Items;
	}

	/**
	 * Returns one city name per row whose id column equals procode, or an empty list when nothing
	 * matches or the query fails.
	 */
	private ArrayList<String> getcity(String procode) {
		ArrayList<String> options2Items_01 = new ArrayList<String>();
		try {
			cursor = database.rawQuery(
					"select name from city where id = ?",
					new String[] { procode });
			if (cursor.moveToFirst()) {
				do {
					String city = cursor.getString(cursor
							.getColumnIndex("name"));
					options2Items_01.add(city);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		}
		return options2Items_01;
	}

	/**
	 * Each matching row's array column is parsed as a JSON array, and the "s" string of every
	 * object is added, concatenated across rows. If one row fails to parse, it is logged and only
	 * that row's remaining entries are lost.
	 */
	private ArrayList<String> getcounty(String name) {
		ArrayList<String> options3Items_01_01 = new ArrayList<String>();
		try {
			cursor = database.rawQuery(
					"select array from city where name = ?",
					new String[] { name });
			if (cursor.moveToFirst()) {
				do {
					String cityModelArray = cursor.getString(cursor
							.getColumnIndex("array"));
					try {
						JSONArray jsonArray = new JSONArray(
								cityModelArray.toString());

						for (int j = 0; j < jsonArray.length(); j++) {
							String qu = jsonArray.getJSONObject(j).getString(
									"s");
							options3Items_01_01.add(qu);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		}
		return options3Items_01_01;
	}

	@Override
	public void onClick(View v) {
		if (v == back_lay) {
			this.finish();
		} else if (v == bt) {
			// 判断收货人，联系电话，地址
			if (shoujianren_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.shoujianrennull));
				return;
			}
			if (dianhua_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(
						mContext,
						1,
						mContext.getResources()
								.getString(R.string.lianxidianhuanull));
				return;
			}
			// This local variable shadows the field flag, so checking the phone number never
			// changes the default-address toggle state.
			boolean flag = Utils.isMobileNO(dianhua_et.getText().toString());
			if (flag == false) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.mobile_error));
				return;
			}

			if (xiangxi_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.dizhiull));
				return;
			}
			// The reply arrives in MHanlder as what 122. The id from the item identifies which
			// address is being updated.
			HttpInterface.updateoradddizhi(mContext, userid, dianhua_et
					.getText().toString(), id, shoujianren_et.getText()
					.toString(), province_id, city_id, distrect_id, xiangxi_et
					.getText().toString(), master + "", new MHanlder(activity));
		}

		// These checks sit outside the else-if chain, but a click can match only one view, so at
		// most one branch runs.
		if (v == diqu_lay) {
			pvOptions.show();
		}
		// Each tap alternates master between 1 and 0 and swaps the icon to match, using flag to
		// remember the current state.
		if (v == setmoren_layout) {
			if (!flag) {
				master = 1;
				setmoren_img.setBackgroundDrawable(getResources().getDrawable(
						R.mipmap.icon_saoma_chose));
				flag = !flag;
			} else {
				master = 0;
				setmoren_img.setBackgroundDrawable(getResources().getDrawable(
						R.mipmap.icon_saoma_unchose_b));
				flag = flag ? false : true;
			}
		}

	}

	/**
	 * This handler is built during construction on the main thread, so what 1 is handled there: it
	 * sets result code 2 and then finishes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				activity.setResult(2);
				activity.finish();
				break;
			}
		};
	};

	/**
	 * MHanlder handles only what 122. An empty response string is ignored with no toast.
	 */
	public class MHanlder extends Handler {
		WeakReference<UpdateDizhiActivity> mactivity;

		public MHanlder(UpdateDizhiActivity activity) {
			mactivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 122:
				try {
					String res_address = msg.obj.toString();
					if (!"".equals(res_address)) {

						JSONObject obj = new JSONObject(res_address);
						// A reply with no "status" key skips this check and takes the success
						// path. A status other than 200, or a missing or non-numeric one, which
						// optInt turns into -1, shows result_error and stops.
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								ToastUtil.showzidingyiToast(
										activity.mContext,
										1,
										activity.mContext.getResources()
												.getString(R.string.result_error));
								return;
							}
						}
						ToastUtil.showzidingyiToast(activity.mContext, 0,
								obj.optString("statusMessage"));

						// This thread sleeps 2000 ms before telling the handler to finish, so the
						// statusMessage toast stays visible first.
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	}
}
