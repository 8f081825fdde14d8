/*
 * Runs a search screen for newspaper-notice categories, with local search history shown as
 * clickable tags. onCreate opens dsDBHelper and calls inmit, which loads the history into label
 * and builds up to five tags in the XCFlowLayout. Text typed or set from a tag goes to searchtext,
 * which sends the city name and query through HttpInterface.Dengbao_search. The reply reaches
 * MainHanlder, which fills Wlist and Llist and then posts code 1 (show results) or 2 (show nothing
 * found) to myhandler. clickflag is shared by the tag clicks, the text watcher and the search
 * action, so that text set from a tag is searched without being saved to history again.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.Dengbao_searchWadapter;
import com.jalletor.taxwen.dengbao.dengbao.db.dsDBHelper;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.XCFlowLayout;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//登报搜索界面
public class DengbaoSearchActivity extends BaseActivity implements View.OnClickListener {
    //左上角返回按钮
    private LinearLayout back_layout;
    //地址列表
    private LinearLayout dengbao_dizhi;
    //城市名
    private TextView dengbao_dizhiname;
    //搜索的editview文本框
    private EditText et_searchtext_edit;
    //类型标题列表
    private ArrayList<String> Wlist = new ArrayList<String>();
    //子类型列表
    private ArrayList<DengbaoSortentity> lllist;
    //列表
    private ArrayList<ArrayList<DengbaoSortentity>> Llist = new ArrayList<ArrayList<DengbaoSortentity>>();
    //ListView适配器
    private Dengbao_searchWadapter adapter;
    //搜索结果的ListView
    private ListView search_result;
    //第一次搜索判断
    private boolean fristflag = true;
    //没有搜索到的文字
    private TextView search_resulttext,search_resulttext1;
    //控制删除输入和清空历史按钮
    private ImageView ib_searchtext_delete,dsccdelateimage;
    //控制历史搜索标签显示隐藏
    private LinearLayout reasch_listtitle, reasch_listcontentL;
    //标签流
    private XCFlowLayout flowlayout;
    //布局参数
    private ViewGroup.MarginLayoutParams lp;
    //所有搜索的内容列表
    private ArrayList<String> label = new ArrayList<String>();
    //判断是否点击历史标签引起的文本修改
    private boolean clickflag = true;
    //控制第一次添加标签
    private boolean isFristflag = true;
    //写一个数据库对象
    private dsDBHelper helper;
    //统计编辑框text字体的长度
    private int beforetextlenth,aftertextlenth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inmit runs, because inmit looks up every view with
        // findViewById.
        setContentView(R.layout.activity_dengbaosearch);
        /**创建即得到数据库对象
         * */
        helper=new dsDBHelper(DengbaoSearchActivity.this);
        /**初始化所有控件*/
        inmit();
    }
    /*
    * 写一个插入数据的方法
    * */
    public void charu(){
        // Saves the current box text as a new history row, then rebuilds label from the whole
        // table. label is cleared first because chaxun only appends.
        ContentValues values=new ContentValues();
        values.put("name",et_searchtext_edit.getText().toString());
        helper.insert(values);
        label.clear();
        chaxun();
    }

    /*
    * 写一个查询数据的方法
    * */
    public void chaxun()
    {
        /**查询刷新*/
        Cursor c=helper.query();
        // Appends every stored name to label in cursor order without clearing it, so callers clear
        // label first to avoid duplicates. An empty table leaves label unchanged.
        if (c.moveToFirst()) {
            /**循环遍历cursor游标.*/
            do {
                String name = c.getString(c.getColumnIndex("name"));
                label.add(name);
            }while(c.moveToNext());
        }
       // The first call comes from inmit before flowlayout and lp exist, so tags are only built on
       // later calls, once isFristflag is false. Nothing is built when label is empty, so the old
       // tags stay.
       if(!isFristflag)//不是第一次添加标签，isFristflag=false;
       {
          if(label.size()>0) {
              // Caps the tag count at five, e.g. 8 saved names give 5 and 3 names give 3.
              addview(label.size() > 5 ? 5 : label.size(), lp);
          }
       }
    }

    /*
    * 写一个删除表数据的方法
    * */
    public void deletess() {
        /**删除*/
        Cursor c1=helper.query();
        if (c1.moveToFirst()) {
            do {
                // Removes rows one at a time by their _id, walking the full result of query, so
                // the table ends up empty.
                int id=c1.getInt(c1.getColumnIndex("_id"));
                helper.del(id);
            }while (c1.moveToNext());
        }
    }

    /*
       * 写方法控制标签流的添加
       * */
    public void addview(int count, ViewGroup.MarginLayoutParams lp) {
        /*每次首先移除所有组件*/
        flowlayout.removeAllViews();
        // With exactly five tags, the last five entries of label are shown, last one first: for 7
        // names, i=0 reads index 6 and i=4 reads index 2.
        if (count == 5) {
            for (int i = 0; i < 5; i++) {
                TextView view = new TextView(DengbaoSearchActivity.this);
                view.setText(label.get(label.size() - i - 1));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing clickflag marks the coming text change as coming from a tag, so
                        // the watcher and the search action skip saving it to history.
                        clickflag = false;
                        et_searchtext_edit.setText(view.getText().toString());
                    }
                });
                view.setTextColor(getResources().getColor(R.color.dstc));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dstextviewbg));
                flowlayout.addView(view, lp);
            }
        } else {
            // With fewer than five names, label is shown from index 0 upward in its stored order.
            for (int j = 0; j < count; j++) {
                TextView view = new TextView(DengbaoSearchActivity.this);
                view.setText(label.get(j));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickflag = false;
                        et_searchtext_edit.setText(view.getText().toString());
                    }
                });
                view.setTextColor(getResources().getColor(R.color.dstc));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dstextviewbg));
                flowlayout.addView(view, lp);
            }
        }
    }
    /*
       * 搜索监听
       * */
    public void watchSearch() {
        // setOnEditorActionListener holds a single listener, so each call from the text watcher
        // replaces the previous one instead of stacking them.
        et_searchtext_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_searchtext_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索的搜索历史是隐藏
                    reasch_listcontentL.setVisibility(View.GONE);
                    reasch_listtitle.setVisibility(View.GONE);
                    // Typed text is saved through charu before searching. Text that came from a
                    // tag is not saved, and the flag is reset so the next typed search is saved
                    // again.
                    if(clickflag)
                       charu();
                       else {
                        clickflag=true;
                    }
                    searchtext();
                    return true;
                }
                return false;
            }
        });
    }

    /*
    * 初始化方法
    * */
    public void inmit() {
        /**每次进来都要刷新*/
        chaxun();
        // Set right after the first chaxun so that every later chaxun call rebuilds the tags
        // itself.
        isFristflag = false;
        search_resulttext1 = (TextView) findViewById(R.id.search_resulttext1);
        /*点击删除记录*/
        dsccdelateimage = (ImageView) findViewById(R.id.dsccdelateimage);
        dsccdelateimage.setOnClickListener(this);
        /*删除输入文字的按钮*/
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        ib_searchtext_delete.setOnClickListener(this);
        /*搜索历史标题和内容，若搜索历史为空则隐藏*/
        reasch_listtitle = (LinearLayout) findViewById(R.id.reasch_listtitle);
        reasch_listcontentL = (LinearLayout) findViewById(R.id.reasch_listcontentL);
        // History is shown only when the database already held at least one name at startup.
        if (label.size() > 0) {
            reasch_listtitle.setVisibility(View.VISIBLE);
            reasch_listcontentL.setVisibility(View.VISIBLE);
        } else {
            reasch_listtitle.setVisibility(View.GONE);
            reasch_listcontentL.setVisibility(View.GONE);
        }
        flowlayout = (XCFlowLayout) findViewById(R.id.flowlayout);
        /**
         * 实例化布局参数
         */
        lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Each tag gets a 5-pixel margin on every side inside the flow layout.
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        // Builds the first tags here, because chaxun skipped them while flowlayout and lp were
        // still unset.
        if(label.size()>0) {
            addview(label.size() > 5 ? 5 : label.size(), lp);
        }

        /*左上角的返回按钮*/
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        /*城市名称*/
        dengbao_dizhiname = (TextView) findViewById(R.id.dengbao_dizhiname);
        dengbao_dizhi = (LinearLayout) findViewById(R.id.dengbao_dizhi);
        dengbao_dizhi.setOnClickListener(this);
        /*没有搜索到的文字*/
        search_resulttext = (TextView) findViewById(R.id.search_resulttext);
        /*搜索结果*/
        search_result = (ListView) findViewById(R.id.search_result);
        /*搜索框*/
        et_searchtext_edit = (EditText) findViewById(R.id.et_searchtext_edit);
        /*监听输入框的变化*/
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("-1-onTextChanged-->" + et_searchtext_edit.getText().toString() + "<--");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("-2-beforeTextChanged-->" + et_searchtext_edit.getText().toString() + "<--");
                // Records the length before the edit so afterTextChanged can tell growth from
                // deletion.
                beforetextlenth=et_searchtext_edit.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("-3-afterTextChanged-->" + et_searchtext_edit.getText().toString() + "<--");
                aftertextlenth=et_searchtext_edit.getText().toString().length();
                // Reacts when the text got longer, e.g. "ab" to "abc" (2 to 3), or was set from a
                // tag whatever its length. Deleting from "abc" to "ab" triggers nothing here.
                if((aftertextlenth>beforetextlenth||!clickflag)&&aftertextlenth!=0) {
                    // For typed input this only installs the search-key listener, so the search
                    // waits for the search action. Text set from a tag (clickflag false) is
                    // searched at once, and the flag is restored.
                    if(clickflag)
                    watchSearch();
                    else{
                        clickflag=true;
                        searchtext();
                    }
                }
                // Emptying the box, by the delete button or by hand, shows history again, hides
                // results and reloads label. Because isFristflag is false by now, chaxun also
                // rebuilds the tags.
                if(et_searchtext_edit.getText().toString().equals(""))
                {
                    reasch_listcontentL.setVisibility(View.VISIBLE);
                    reasch_listtitle.setVisibility(View.VISIBLE);
                    search_result.setVisibility(View.GONE);
                    search_resulttext1.setVisibility(View.GONE);
                    label.clear();
                      /**清空后再次执行查询*/
                      chaxun();
                    }
                }

        };
        et_searchtext_edit.addTextChangedListener(textWatcher);
    }

    //重新显示时
    @Override
    protected void onResume() {
        super.onResume();
        //从本地获取城市
        String city = SharedPreferencesUtil.getString(DengbaoSearchActivity.this, "selectcity", "selectcity");
        //从本地获取到的定位城市
        String city2 = SharedPreferencesUtil.getString(DengbaoSearchActivity.this, "LocationCity", "LocationCity");
        // Uses the chosen city first, then the located city, and falls back to 杭州 when both stored
        // values are empty. This runs on every resume, so a city picked in ChangeCityActivity
        // shows when the user comes back.
        if (!"".equals(city)) {
            dengbao_dizhiname.setText(Util.getwords(city));
        } else if (!"".equals(city2)) {
            dengbao_dizhiname.setText(Util.getwords(city2));
        }else {
            dengbao_dizhiname.setText("杭州");
        }
    }

    //写一个网络请求得到数据的方法
    public void searchtext() {
        // fristflag stays true until the first results are displayed, so earlier searches append
        // to lists that start out empty. After that, each search starts from cleared lists.
        if(!fristflag)
          {
              Wlist.clear();
              Llist.clear();
           }
            // The request carries the displayed city name and the current box text. Its reply is
            // delivered to a new MainHanlder.
            HttpInterface.Dengbao_search(dengbao_dizhiname.getText().toString(),et_searchtext_edit.getText().toString(),DengbaoSearchActivity.this,new MainHanlder(DengbaoSearchActivity.this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // The database helper is closed only on this back button, right before the screen
                // finishes.
                helper.close();
                finish();
                break;
            case R.id.dengbao_dizhi:
                Intent intent = new Intent(DengbaoSearchActivity.this, ChangeCityActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_searchtext_delete://右边的删除
                et_searchtext_edit.setText("");
                break;
            case R.id.dsccdelateimage://清空历史的删除
                // Deletes every stored row, then re-queries into the emptied label. chaxun builds
                // no tags for an empty list, so addview(0, lp) clears the old ones.
                deletess();
                label.clear();
                chaxun();
                addview(label.size(),lp);
                reasch_listtitle.setVisibility(View.GONE);
                reasch_listcontentL.setVisibility(View.GONE);
                break;
        }
    }
    //自定义handler
    public class MainHanlder extends Handler{
        /**
         * Holds the activity weakly. The parsing below reads the outer activity's fields directly.
         */
        WeakReference<DengbaoSearchActivity> mactivity;
        public MainHanlder(DengbaoSearchActivity activity)
        {
            mactivity=new WeakReference<DengbaoSearchActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                //搜索
                case 142:
                    // Message code 142 carries the response body as text. An empty body is ignored
                    // and posts nothing to myhandler.
                    String obj=msg.obj.toString();
                    if(!"".equals(obj))
                    {
                        try {
                            JSONObject datas=new JSONObject(obj);
                        int status=datas.optInt("status");
                        // A body without status gives 0 from optInt, so it does not count as 200.
                        if(status==200)
                        {
                            if(datas.has("data"))
                            {
                            JSONObject data1=datas.getJSONObject("data");
                            // The returned cityId is stored in the shared Constant.cityid for use
                            // outside this screen.
                            Constant.cityid=data1.getInt("cityId");
                            JSONArray arrobj=data1.getJSONArray("cateList");
                            if(arrobj.length()!= 0){
                            for (int t = 0; t < arrobj.length(); t++) {
                                JSONObject obj2 = arrobj.getJSONObject(t);
                                // Each top-level entry adds its pName to Wlist and, at the same
                                // index, its own list of sub-categories to Llist. This keeps the
                                // two lists aligned for the adapter.
                                Wlist.add(obj2.getString("pName"));
                                JSONArray arrayobj = obj2.getJSONArray("cateList");
                                lllist = new ArrayList<DengbaoSortentity>();
                                for (int p = 0; p < arrayobj.length(); p++) {
                                    JSONObject obj3 = arrayobj.getJSONObject(p);
                                    DengbaoSortentity entity = new DengbaoSortentity();
                                    entity.setName(obj3.getString("name"));
                                    entity.setSheetId(obj3.getInt("sheetId"));
                                    entity.setId(obj3.getInt("id"));
                                    lllist.add(entity);
                                }
                                /*将得到的lllist保存到上一个集合中*/
                                Llist.add(lllist);
                            }
                            }
                            else{
                                // An empty category list posts code 2, and the break leaves the
                                // switch case before code 1 is posted.
                                Message searmsg=new Message();
                                searmsg.what=2;
                                myhandler.sendMessage(searmsg);
                                break;
                            }
                          }
                            else {
                                // A status-200 reply with no data field also posts code 2.
                                Message searmsg=new Message();
                                searmsg.what=2;
                                myhandler.sendMessage(searmsg);
                                break;
                            }
                            }
                        // Reached after a filled category list, and also whenever status is not
                        // 200, in which case Wlist and Llist stay as searchtext left them.
                        Message searmsg=new Message();
                        searmsg.what=1;
                        myhandler.sendMessage(searmsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse failure, such as a missing cityId or sheetId, is shown as
                            // a short toast with the exception message, and no code is posted.
                            Toast.makeText(DengbaoSearchActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                     }
                    break;
            }
        }
    }

    //本界面的handler
   Handler myhandler=new Handler(new Handler.Callback() {
       @Override
       public boolean handleMessage(Message msg) {
              switch (msg.what)
              {
                  case 1:
                      //显示搜索结果
                      search_result.setVisibility(View.VISIBLE);
                      search_resulttext.setVisibility(View.GONE);
                      //隐藏搜索历史
                      reasch_listtitle.setVisibility(View.GONE);
                      reasch_listcontentL.setVisibility(View.GONE);
                      search_resulttext1.setVisibility(View.VISIBLE);
                      // A new adapter is built from the shared Wlist and Llist and the current
                      // query text each time results arrive.
                      adapter = new Dengbao_searchWadapter(DengbaoSearchActivity.this,Wlist,Llist,et_searchtext_edit.getText().toString());
                      search_result.setAdapter(adapter);
                      // From now on searchtext clears Wlist and Llist before each request.
                      fristflag=false;
                      break;
                  case 2:
                      //隐藏搜索历史
                      reasch_listtitle.setVisibility(View.GONE);
                      reasch_listcontentL.setVisibility(View.GONE);
                      //隐藏搜索结果
                      search_result.setVisibility(View.GONE);
                      //显示没有搜索到的提示
                      search_resulttext.setVisibility(View.VISIBLE);
                      // Hides search_resulttext1, which code 1 shows together with the results.
                      search_resulttext1.setVisibility(View.GONE);
                      break;
              }
           // Returning false lets the Handler's own handleMessage run after this callback.
           return false;
       }
   });
}
