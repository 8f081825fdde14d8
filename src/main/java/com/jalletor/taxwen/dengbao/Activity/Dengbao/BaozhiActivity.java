/*
 * Lists selectable items in a three-column grid and, once one is picked, opens MakeOrderActivity
 * with that item's details. onCreate binds the views, reads the typeId and content extras, then
 * asks the presenter for data. The presenter answers through setListData, which builds an adapter
 * only for a non-empty list. Tapping a cell writes its image address, price and id into fields
 * that onClick reads. The choose button forwards these only when both image and price are set, and
 * shows a toast otherwise.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.BaozhiBean;
import com.jalletor.taxwen.dengbao.Presenter.BaozhiPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.View.BaozhiView;

import java.util.List;

public class BaozhiActivity extends BasemvpActivity<BaozhiView, BaozhiPresenter> implements BaozhiView, View.OnClickListener {

    private RecyclerView mRvBaozhiData;

    /**
     * typeId and content come from the intent extras. baozhiimg, price and baozhiid stay empty
     * until a grid cell is tapped.
     */
    private String typeId = "";
    private String content = "";
    private String baozhiimg = "";
    private String price = "";
    private String baozhiid = "";

    public static Intent createIntent(Context context, String typeId, String content) {
        Intent intent = new Intent(context, BaozhiActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("content", content);
        return intent;
    }

    private BaseRVAdapter adapter;
    private BaozhiPresenter baozhiPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhi);
        initView();
        parseIntent();
        operation();
    }

    @Override
    public BaozhiPresenter initPresenter() {
        // operation calls getdata on this field, so this presenter must already be created when
        // onCreate reaches operation.
        baozhiPresenter = new BaozhiPresenter(this);
        return baozhiPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        RelativeLayout layActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView tvBaozhiBack = (TextView) findViewById(R.id.tv_baozhi_back);
        TextView tvBaozhiChoose = (TextView) findViewById(R.id.tv_baozhi_choose);
        mTvBaozhiContent = (TextView) findViewById(R.id.tv_baozhi_content);
        mRvBaozhiData = (RecyclerView) findViewById(R.id.rv_baozhi_data);

        layActionbarLeft.setOnClickListener(this);
        tvBaozhiBack.setOnClickListener(this);
        tvBaozhiChoose.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(BaozhiActivity.this, false);
        // Arguments in order are two values read from Prefer, the content extra, the literal "1"
        // and typeId. The result comes back through setListData, and the content text is shown
        // straight away without waiting for it.
        baozhiPresenter.getdata(Prefer.getInstance().getDengbaoWeiShi(), content, "1", Prefer.getInstance().getDengbaoWeiSheng(), typeId);
        mTvBaozhiContent.setText(content);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeId");
        content = intent.getStringExtra("content");
    }

    private TextView mTvBaozhiContent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_baozhi_back:
                finish();
                break;
            case R.id.tv_baozhi_choose:
                // TextUtils.isEmpty is true for both null and "", so the toast shows until a cell
                // tap has set both fields. baozhiid is not part of this check.
                if (TextUtils.isEmpty(baozhiimg) || TextUtils.isEmpty(price)) {
                    Toast.makeText(BaozhiActivity.this, "请选择报纸", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(MakeOrderActivity.createIntent(BaozhiActivity.this, content, baozhiimg, price, baozhiid, typeId));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setListData(final List<BaozhiBean.DataBean> listdata) {
        // The layout manager is set on every call, including when the list is null or empty and no
        // adapter is attached.
        mRvBaozhiData.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        if (listdata != null && listdata.size() != 0) {
            adapter = new BaseRVAdapter(BaozhiActivity.this, listdata) {
                // -1 matches no position, so every cell draws as unchecked until the first tap.
                private int selectedPosition = -1;

                @Override
                public void setSelectedPosition(int selectedPosition) {
                    this.selectedPosition = selectedPosition;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    Glide.with(BaozhiActivity.this).load("https://api.newsapp.example/newspaper/paperlogo/" + listdata.get(position).getImgpath()).apply(options).into(holder.getImageView(R.id.iv_baozhi_pic));
                    holder.getTextView(R.id.tv_baozhi_name).setText(listdata.get(position).getName());
                    holder.getTextView(R.id.tv_baozhi_price).setText(listdata.get(position).getPrice());

                    // priv values 0, 1 and 2 each pick one of three level drawables. Any other
                    // value sets no drawable here.
                    if (listdata.get(position).getPriv() == 0) {
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.guojiaji3x));
                    } else if (listdata.get(position).getPriv() == 1) {
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.shengji3x));
                    } else if (listdata.get(position).getPriv() == 2) {
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.shiji3x));
                    }

                    // Only the cell whose position equals selectedPosition gets the main colour
                    // and the check icon. Every other cell gets the grey background and the
                    // unchecked icon, which gives a single selection.
                    if (selectedPosition == position) {
                        holder.getView(R.id.fl_baozhi).setBackgroundColor(getResources().getColor(R.color.maincolor));
                        holder.getImageView(R.id.iv_baozhi_check).setImageDrawable(getResources().getDrawable(R.drawable.dengbao_check));
                    } else {
                        holder.getView(R.id.fl_baozhi).setBackgroundColor(getResources().getColor(R.color.grye123));
                        holder.getImageView(R.id.iv_baozhi_check).setImageDrawable(getResources().getDrawable(R.drawable.dengbao_uncheck));
                    }
                    holder.getView(R.id.fl_baozhi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the tapped position, then redraws all cells. For example,
                            // tapping position 4 after position 1 turns 1 back to unchecked and 4
                            // to checked. The three fields are overwritten on each tap, so the
                            // last tap wins.
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                            // Builds the same full image address that Glide loads for this cell,
                            // so MakeOrderActivity receives a loadable address rather than the
                            // bare path.
                            baozhiimg = "https://api.newsapp.example/newspaper/paperlogo/" + listdata.get(position).getImgpath();
                            price = listdata.get(position).getPrice();
                            // Appending "" turns the numeric id into the String that createIntent
                            // expects.
                            baozhiid = listdata.get(position).getId() + "";
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_baozhi;
                }
            };
            mRvBaozhiData.setAdapter(adapter);
        }
    }

    /**
     * Both request callbacks are empty, so success and error codes from the presenter have no
     * visible effect on this screen.
     */
    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
