/*
 * Runs a keyword search and keeps a search history, stored as a JSON list of strings in Prefer.
 * Pressing Done or Enter in the search field sends the term to DengbaoSeachPresenter, which
 * answers through setListData, and records the term through addInforHistoryList. sethistory runs
 * once from operation and again after each deletion; it reloads the history from Prefer and
 * rebuilds the history list. Each history method reassigns historylist from the stored JSON. The
 * flag his decides whether a new term is recorded without first checking that list.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaoSeachBean;
import com.jalletor.taxwen.dengbao.MyApplication;
import com.jalletor.taxwen.dengbao.Presenter.DengbaoSeachPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.View.DengbaoSeachView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class SeachActivity extends BasemvpActivity<DengbaoSeachView, DengbaoSeachPresenter> implements DengbaoSeachView, View.OnClickListener {

    private LinearLayout mActionbar;
    private EditText mEtDengbaoSearch;
    private TextView mTvDengbaoClose;
    private RecyclerView mRlDengbaoData;
    private LinearLayout mLlDengbaoHistory;
    private ImageView mIvDengbaoSearch;
    private RecyclerView mRlDengbaoHistory;

    private DengbaoSeachPresenter dengbaoSeachPresenter;
    private BaseRVAdapter searchadapter;
    private BaseRVAdapter historyadapter;
    /**
     * Last submitted term; it is also the text highlighted in each result row.
     */
    private String dengbaoname = "";
    /**
     * True at start and after the history is cleared; while true, the next search is recorded
     * without checking historylist.
     */
    private boolean his = true;
    /**
     * In-memory copy of the stored history; the history adapter's rows read this field.
     */
    private List<String> historylist = new ArrayList<>();

    @Override
    public DengbaoSeachPresenter initPresenter() {
        dengbaoSeachPresenter = new DengbaoSeachPresenter(this);
        return dengbaoSeachPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        mActionbar = (LinearLayout) findViewById(R.id.actionbar);
        mEtDengbaoSearch = (EditText) findViewById(R.id.et_dengbao_search);
        mTvDengbaoClose = (TextView) findViewById(R.id.tv_dengbao_close);
        mLlDengbaoHistory = (LinearLayout) findViewById(R.id.ll_dengbao_history);
        mIvDengbaoSearch = findViewById(R.id.iv_dengbao_search);
        mRlDengbaoHistory = findViewById(R.id.rl_dengbao_history);
        mRlDengbaoData = (RecyclerView) findViewById(R.id.rl_dengbao_data);
        mTvDengbaoClose.setOnClickListener(this);
        mIvDengbaoSearch.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mRlDengbaoHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRlDengbaoData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mEtDengbaoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the action comes from the keyboard's action button, so it is
                // checked before the key code is read.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    dengbaoname = mEtDengbaoSearch.getText().toString();
                    dengbaoSeachPresenter.getdata(dengbaoname);
                    // Once his is false, a term is recorded only if historylist lacks it, and
                    // addInforHistoryList checks again against the stored list.
                    if (his || !historylist.contains(dengbaoname)) {
                        addInforHistoryList(dengbaoname);
                        his = false;
                    }
                    // The keyboard is closed only when a focused view with a window token exists.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        MyApplication.closeSoftInput(SeachActivity.this, getCurrentFocus());
                    }
                    // Returning true consumes the action so the field does no further handling of
                    // it.
                    return true;
                }
                return false;
            }
        });
        sethistory();

    }

    @Override
    public void onSuccess(int flag) {

    }

    @Override
    public void onError(int flag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dengbao_close: {
                finish();
            }
            break;

            case R.id.iv_dengbao_search: {
                // Removes the stored list and hides the panel; his is set so the next search is
                // recorded without checking historylist.
                Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
                mLlDengbaoHistory.setVisibility(View.GONE);
                his = true;
            }
            break;
        }

    }

    @Override
    public void setListData(final List<DengbaoSeachBean.DataBean.SearchListBean> listdata) {
        mLlDengbaoHistory.setVisibility(View.GONE);
        searchadapter = new BaseRVAdapter(this, listdata) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // matcherSearchText gets the main color, the row's name and dengbaoname, and its
                // result is what the row displays.
                holder.getTextView(R.id.tv_dengbaoseach_name)
                        .setText(matcherSearchText(getResources().getColor(R.color.maincolor),
                                listdata.get(position).getName(), dengbaoname));
                holder.getTextView(R.id.tv_dengbaoseach_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the row's id as a string and its type name.
                        startActivity(DengbaoDetilActivity.createIntent(SeachActivity.this,
                                String.valueOf(listdata.get(position).getId()), listdata.get(position).getTypeName()));
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_dengbaoseach;
            }
        };
        mRlDengbaoData.setAdapter(searchadapter);
    }

    /**
     * Reads the stored list and appends the term only when no entry equals it, then writes the
     * list back. zhengzhe gets one character per entry, '1' for a match: history [a, b] with term
     * b gives "01", which contains '1', so nothing is added. When nothing is stored, or the stored
     * list is empty, the term is appended to historylist directly and saved.
     */
    public void addInforHistoryList(String inforSearch) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() { }.getType());
            if (historylist != null && historylist.size() > 0) {
                String zhengzhe = "";
                for (int i = 0; i < historylist.size(); i++) {
                    if (inforSearch.equals(historylist.get(i))) {
                        zhengzhe += "1";
                    } else {
                        zhengzhe += "0";
                    }

                }
                if (!zhengzhe.contains("1")) {
                    historylist.add(inforSearch);
                    Prefer.getInstance().setInforHistoryList(historylist);
                }
            } else {
                historylist.add(inforSearch);
                Prefer.getInstance().setInforHistoryList(historylist);
            }

        } else {
            historylist.add(inforSearch);
            Prefer.getInstance().setInforHistoryList(historylist);
        }
    }

    /**
     * Shows the panel with a fresh adapter when the stored list has entries; otherwise the panel
     * is hidden.
     */
    private void sethistory() {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() { }.getType());
            if (historylist != null && historylist.size() > 0) {
                mLlDengbaoHistory.setVisibility(View.VISIBLE);
                historyadapter = new BaseRVAdapter(this, historylist) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        holder.getTextView(R.id.tv_history_item)
                                .setText(historylist.get(position));
                        holder.getImageView(R.id.iv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the panel before the last remaining entry is removed.
                                if (historylist.size() == 1) {
                                    mLlDengbaoHistory.setVisibility(View.GONE);
                                }
                                // position is fixed when the row is bound, but each deletion
                                // rebuilds the adapter through sethistory, so the indices follow
                                // the new list.
                                deleteInforHistoryList(position);
                            }
                        });
                        holder.getTextView(R.id.tv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Choosing an entry only fills the search field; nothing is
                                // searched until Done or Enter is pressed.
                                mEtDengbaoSearch.setText(historylist.get(position));
                                mLlDengbaoHistory.setVisibility(View.GONE);
                                his = false;
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.history_item_list;
                    }
                };
                mRlDengbaoHistory.setAdapter(historyadapter);
            } else {
                mLlDengbaoHistory.setVisibility(View.GONE);
            }
        } else {
            mLlDengbaoHistory.setVisibility(View.GONE);
        }

    }

    /**
     * Removes by index from a fresh read of the stored list, rewrites the store and rebuilds the
     * history view; the index must lie within the stored list, and nothing happens when the store
     * is empty.
     */
    public void deleteInforHistoryList(int position) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() { }.getType());
            if (historylist != null && historylist.size() > 0) {
                historylist.remove(position);
                // The old key is deleted before the shortened list is written.
                Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
                Prefer.getInstance().setInforHistoryList(historylist);
                sethistory();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll stops every pending OkGo request in the app, including a search still in
        // flight.
        OkGo.getInstance().cancelAll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                final float x = event.getX();
                final float y = event.getY();
                final int pointerId = event.getAction();
                // getActionButton exists only from API 23 (M), hence the version check.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    final int actionButton = event.getActionButton();
                }
                final int actionIndex = event.getActionIndex();
                final int deviceId = event.getDeviceId();
                break;
        }
        // The event always goes on to the superclass, and its result is returned unchanged.
        return super.onTouchEvent(event);
    }
}
