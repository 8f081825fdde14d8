/*
 * Shows newspapers three to a row, lets the user pick one, and hands the pick to the rest of the
 * app through static fields of Dengbao_XuanzebaozhiActivity and Constant. getView inflates a row
 * once per recycled view and caches its widgets in ViewHolder. On every binding it redraws the
 * recorded selection, fills the tiles from mList and attaches click and check listeners that write
 * the chosen paper's price, name, time, rule id and paper id. Edits to the title and count boxes
 * go to the gettitlemoney callback. The trailing toggle item flips an expand flag and passes 1 or
 * 2 to baozhicallback before all rows are bound again. The row count comes from the activity's
 * cityentitylist, not from mList.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.Dengbao_ChiocetimeActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.Dengbao_XuanzebaozhiActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoChiocebaozhi;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择报纸列表适配器
 */
public class Dengbao_XuanzebaozhiAdapter extends BaseAdapter {
    /**
     * Rows of papers: position picks a row, and index 0, 1 or 2 picks a tile within it. The list
     * is kept by reference, so later changes the caller makes to it appear at the next rebind.
     * getView reads a row for each position getCount reports (except a last row with no remainder)
     * and three entries from each full row, so the list must be at least that large or get()
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<DengbaoChiocebaozhi>> mList;
    /**
     * Used to inflate rows and to start the time picker; the jump view's click casts it to
     * Activity, so it must be an Activity instance or that tap throws ClassCastException.
     */
    private Context mContext;
    /**
     * Receives the state number 1 or 2 from deallist each time the trailing toggle item is tapped.
     */
    private baozhicallback mBaozhicallback;
    /**
     * Expand state of the trailing toggle. True shows the expand label with the counctyfang image;
     * false shows the collapse label with counctyshou. It is one value for the whole adapter, so
     * every rebind draws the same label, and it starts true.
     */
    private boolean flag = true;
    /**
     * Read only by the click handler of a last row that holds one paper. False means the next tap
     * selects paper 0; true means the next tap clears it. It is one field for the adapter, not one
     * per row.
     */
    private boolean checkboxflag = false;
    /**
     * isFlag1 and isFlag2 record which tile of a two-paper last row was taken by a tile tap. Each
     * tap handler sets its own flag and clears the other one when it takes over.
     */
    private boolean isFlag1 = false;
    private boolean isFlag2 = false;
    /**
     * Guards read by the tile tap handlers attached to every row. While a flag is false a tap
     * selects that tile; while it is true the tap only repaints the tile gray. All three start
     * false.
     */
    private boolean iscFlag1 = false;
    private boolean iscFlag2 = false;
    private boolean iscFlag3 = false;
    /**
     * Row whose stored column is drawn checked at the top of getView. It is static, so every
     * instance of this adapter shares one value and it outlives any single instance; it starts at
     * 0.
     */
    private static int selectorPosition;
    /**
     * Told about every change to the title box and the count box, together with the current rule
     * id.
     */
    private gettitlemoney gettitlemoney;
    /**
     * Rule id of the paper most recently selected through this adapter. The text watchers read it
     * when an edit happens and send it as a string, so before any selection they send "0".
     */
    private int ruleid;
    // index (0..2) of the selected paper within the row at selectorPosition
    private int selectedIndex = 100000;
    /**
     * Callback for the two input boxes: gets the rule id as text and the title box's whole current
     * content.
     */
    public interface gettitlemoney{
        void gettitemoney(String ruleid,String title);
    }


    /**
     * Stores the two callbacks, the context and the row list. Nothing is bound until the list view
     * calls getView.
     */
    public Dengbao_XuanzebaozhiAdapter(gettitlemoney gettitlemoney,baozhicallback baozhicallback, Context context, ArrayList<ArrayList<DengbaoChiocebaozhi>> list) {
        this.mContext = context;
        this.mList = list;
        this.gettitlemoney=gettitlemoney;
        this.mBaozhicallback = baozhicallback;
    }

    /**
     * One row per three papers in the activity's cityentitylist, plus one trailing row. For
     * example, 7 papers give 7 / 3 + 1 = 3 rows: rows 0 and 1 are full and row 2 holds one paper
     * and the toggle. 6 papers also give 3 rows, the last holding only the toggle. An empty list
     * gives a single row.
     */
    @Override
    public int getCount() {
        return Dengbao_XuanzebaozhiActivity.cityentitylist.size() / 3 + 1;
    }

    /**
     * Returns the whole row list at position, not a single paper; a position past the end of mList
     * throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The row position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row view, then works in this order: redraws the recorded selection,
     * copies the count box into Constant.CertNumber, shows timecut, sets the toggle label, fills
     * one, two or three tiles depending on whether this is the last row, and attaches the per-row
     * listeners. Those listeners capture position and holder, and setting a listener replaces the
     * previous one, so after each binding the handlers serve the row the view now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A view is inflated only when the list has none to recycle. The widgets are looked up
        // once and stored in the holder tag, so the else branch only reads them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbaoxuanzebaozhiitem, null);
            holder = new ViewHolder();
            holder.dengbao_xuanzebaolastitem = (RelativeLayout) convertView.findViewById(R.id.dengbao_xuanzebaolastitem);
            holder.Ldengbao_choicebaozhi = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi);
            // Holder field names and layout ids are offset by one: Ldengbao_choicebaozhi1 holds
            // the view with id Ldengbao_choicebaozhi2, the next field holds the third id, and the
            // itemimageL fields below follow the same pattern.
            holder.Ldengbao_choicebaozhi1 = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi2);
            holder.Ldengbao_choicebaozhi2 = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi3);
            holder.check_image = (CheckBox) convertView.findViewById(R.id.check_image);
            holder.xuanzebaozhi_itemname = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname);
            holder.xuanzebaozhi_itemname1 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname1);
            holder.dengbao_xuanzebaolastitemtext = (TextView) convertView.findViewById(R.id.dengbao_xuanzebaolastitemtext);
            holder.dengbao_xuanzebaolastitemimage = (ImageView) convertView.findViewById(R.id.dengbao_xuanzebaolastitemimage);
            holder.xuanzebaozhi_itemimage = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage);
            holder.xuanzebaozhi_biaozhi = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi);
            holder.check_image2 = (CheckBox) convertView.findViewById(R.id.check_image2);
            holder.xuanzebaozhi_itemname2 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname2);
            holder.xuanzebaozhi_itemname12 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname12);
            holder.xuanzebaozhi_itemimage2 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage2);
            holder.xuanzebaozhi_biaozhi2 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi2);
            holder.check_image3 = (CheckBox) convertView.findViewById(R.id.check_image3);
            holder.xuanzebaozhi_itemname3 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname3);
            holder.xuanzebaozhi_itemname13 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname13);
            holder.xuanzebaozhi_itemimage3 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage3);
            holder.xuanzebaozhi_biaozhi3 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi3);

            holder.xuanzebaozhi_itemimageL = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL);
            holder.xuanzebaozhi_itemimageL1 = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL2);
            holder.xuanzebaozhi_itemimageL2 = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL3);
            holder.ishavetitleL = (LinearLayout) convertView.findViewById(R.id.ishavetitleL);
            holder.iscertL = (LinearLayout) convertView.findViewById(R.id.iscertL);
            holder.baozhitime = (TextView) convertView.findViewById(R.id.baozhitime);
            holder.baozhititle = (EditText) convertView.findViewById(R.id.baozhititle);
            holder.baozhicount = (EditText) convertView.findViewById(R.id.baozhicount);
            holder.baozhicontenttext = (TextView) convertView.findViewById(R.id.baozhicontenttext);
            // Each watcher is added once per inflated view, not once per binding, so a recycled
            // view keeps one of each. They capture this holder but read the ruleid field when the
            // edit happens, so they report the paper selected last, whichever row the view is
            // showing.
            TextWatcher titleWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit of the title box and passes the current rule id with
                    // the full title text.
                    gettitlemoney.gettitemoney(ruleid+"",holder.baozhititle.getText().toString());
                    holder.baozhititle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });
                }
            };
            holder.baozhititle.addTextChangedListener(titleWatcher);

            TextWatcher countWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // An empty count box is refilled with 1. That setText runs this watcher again:
                    // the nested call finds "1" and finishes, then the outer call continues with
                    // the same text. The count therefore cannot stay empty; clearing it shows 1 at
                    // once.
                    if(holder.baozhicount.getText().toString().equals("")){
                        holder.baozhicount.setText("1");
                    }
                    // Integer.parseInt accepts only an optional sign and digits within int range;
                    // any other content throws NumberFormatException out of the watcher. The
                    // parsed count is stored in the activity's static baozhicount.
                    Dengbao_XuanzebaozhiActivity.baozhicount=Integer.parseInt(holder.baozhicount.getText().toString());
                    // A count change also sends the title text, so the receiver gets a fresh call
                    // whenever either box changes.
                    gettitlemoney.gettitemoney(ruleid+"",holder.baozhititle.getText().toString());
                    holder.baozhititle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });
                }
            };
            holder.baozhicount.addTextChangedListener(countWatcher);

            // Tapping the jump view opens the time picker. The selection paths below set this view
            // to VISIBLE once a paper is chosen and hide it when a tile is cleared.
            holder.chiocejumpview = (LinearLayout) convertView.findViewById(R.id.chiocejumpview);
            holder.chiocejumpview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity's current baozhi_time goes to the picker under the key
                    // dengbao_time, so the picker gets the time of the last selected paper.
                    Intent intent=new Intent(mContext,Dengbao_ChiocetimeActivity.class);
                    intent.putExtra("dengbao_time",Dengbao_XuanzebaozhiActivity.baozhi_time);
                    // Logs the tap with the user id stored under USERINFO in the preferences, two
                    // fixed codes and the current Constant.cityid, then starts the picker with
                    // request code 1000, so the result arrives in the hosting activity's
                    // onActivityResult.
                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(mContext,"USERINFO", "userid"), "14","16", Constant.cityid + "","");
                    ((Activity)mContext).startActivityForResult(intent,1000);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Only the row recorded by the last selection draws a checked paper. Every other row has
        // all three boxes cleared, so a recycled view cannot keep a check from the row it last
        // showed. The listeners attached during that view's previous binding are still in place
        // here, so these setChecked calls also run them; the box to be checked has its listener
        // taken off first, as that one would record the paper of the row the view showed before.
        if (position == selectorPosition) {
            // Until a tile is first picked, selectedIndex holds 100000, so row selectorPosition (0
            // at start) matches but none of these branches run and its boxes keep their state. For
            // column 0, unchecking boxes 2 and 3 runs their listeners if they were checked, which
            // gray those tiles and hide the jump view; setting it VISIBLE after them brings it
            // back.
            if (selectedIndex == 0) {
                holder.check_image.setOnCheckedChangeListener(null);
                holder.check_image.setChecked(true);
                holder.check_image2.setChecked(false);
                holder.check_image3.setChecked(false);
                holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                holder.chiocejumpview.setVisibility(View.VISIBLE);
                // The selected paper's context text fills the description line under the tiles.
                holder.baozhicontenttext.setText(mList.get(position).get(selectedIndex).getContext());
                // baozhi_time is the value the jump view passes to the picker. The time written to
                // baozhitime on the next line is replaced by timecut later in getView.
                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(selectedIndex).getTime();
                holder.baozhitime.setText(mList.get(position).get(selectedIndex).getTime());
                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(selectedIndex).getPrice();
                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(selectedIndex).getName();
                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(selectedIndex).getPostprice();
                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(selectedIndex).getPaperUnitPrice();
                // The rule id goes both to Constant.ruleid and to this adapter's ruleid field,
                // which is the one the title and count watchers send.
                Constant.ruleid=mList.get(position).get(selectedIndex).getRuleId();
                Constant.paperid = mList.get(position).get(selectedIndex).getId();
                ruleid=mList.get(position).get(selectedIndex).getRuleId();
                // The title row and the iscertL row are shown or removed (GONE) according to the
                // paper's isTitle and isCert flags, so switching papers can change the height of
                // the row.
                if (mList.get(position).get(selectedIndex).isTitle()){
                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                }else {
                    holder.ishavetitleL.setVisibility(View.GONE);
                }
                if (mList.get(position).get(selectedIndex).isCert()){
                    holder.iscertL.setVisibility(View.VISIBLE);
                }else {
                    holder.iscertL.setVisibility(View.GONE);
                }
            }else if(selectedIndex == 1) {
                holder.check_image.setChecked(false);
                holder.check_image2.setOnCheckedChangeListener(null);
                holder.check_image2.setChecked(true);
                holder.check_image3.setChecked(false);
                holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                holder.chiocejumpview.setVisibility(View.VISIBLE);
                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(selectedIndex).getTime();
                holder.baozhitime.setText(mList.get(position).get(selectedIndex).getTime());
                holder.baozhicontenttext.setText(mList.get(position).get(selectedIndex).getContext());
                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(selectedIndex).getName();
                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(selectedIndex).getPostprice();
                Constant.ruleid=mList.get(position).get(selectedIndex).getRuleId();
                Constant.paperid = mList.get(position).get(selectedIndex).getId();
                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(selectedIndex).getPaperUnitPrice();
                ruleid=mList.get(position).get(selectedIndex).getRuleId();
                if (mList.get(position).get(selectedIndex).isTitle()){
                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                }else {
                    holder.ishavetitleL.setVisibility(View.GONE);
                }
                if (mList.get(position).get(selectedIndex).isCert()){
                    holder.iscertL.setVisibility(View.VISIBLE);
                }else {
                    holder.iscertL.setVisibility(View.GONE);
                }
            }else if(selectedIndex == 2) {
                holder.check_image.setChecked(false);
                holder.check_image2.setChecked(false);
                holder.check_image3.setOnCheckedChangeListener(null);
                holder.check_image3.setChecked(true);
                holder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.color.red);
                holder.xuanzebaozhi_itemname3.setTextColor(Color.WHITE);
                holder.xuanzebaozhi_itemname13.setTextColor(Color.WHITE);
                holder.chiocejumpview.setVisibility(View.VISIBLE);
                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(2).getTime();
                holder.baozhitime.setText(mList.get(position).get(2).getTime());
                holder.baozhicontenttext.setText(mList.get(position).get(2).getContext());
                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(2).getPrice();
                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(2).getName();
                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(2).getPostprice();
                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(2).getPaperUnitPrice();
                ruleid=mList.get(position).get(2).getRuleId();
                Constant.ruleid=mList.get(position).get(2).getRuleId();
                Constant.paperid = mList.get(position).get(2).getId();
                if (mList.get(position).get(2).isTitle()){
                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                }else {
                    holder.ishavetitleL.setVisibility(View.GONE);
                }
                if (mList.get(position).get(2).isCert()){
                    holder.iscertL.setVisibility(View.VISIBLE);
                }else {
                    holder.iscertL.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the checked state is reset here. Backgrounds, text colors and the jump view
            // change through the listeners these calls trigger, and a listener runs only if its
            // box was checked before.
            holder.check_image.setChecked(false);
            holder.check_image2.setChecked(false);
            holder.check_image3.setChecked(false);
        }

        // Copies the count box into Constant.CertNumber on every binding. An empty box is skipped;
        // text that parseInt cannot read throws while the row is being bound.
        if (!holder.baozhicount.getText().toString().equals("")){
            Constant.CertNumber=Integer.parseInt(holder.baozhicount.getText().toString());
        }
        // Every row's time label is set to the activity's timecut, overwriting any paper time
        // written above, so all rows show the same value.
        holder.baozhitime.setText(Dengbao_XuanzebaozhiActivity.timecut);
        // ableclick follows that label: an empty timecut sets it false and any text sets it true.
        // Each binding writes it again, so the last row bound decides the value.
        if(holder.baozhitime.getText().toString().equals("")){
            Dengbao_XuanzebaozhiActivity.ableclick = false;
        }else {
            Dengbao_XuanzebaozhiActivity.ableclick = true;
        }
        // The toggle's label and image are redrawn from flag on every binding, so after
        // notifyDataSetChanged they match the state the click handler stored.
        if (flag) {
            holder.dengbao_xuanzebaolastitemtext.setText("点击展开国家级报纸");
            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyfang);
        } else {
            holder.dengbao_xuanzebaolastitemtext.setText("点击收起国家级报纸");
            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyshou);
        }
        // position equals cityentitylist.size() / 3 only for the trailing row, and the remainder
        // decides how many of its three tiles exist. For example, 8 papers give rows 0 to 2: row 2
        // is the last, and 8 % 3 = 2 shows two tiles plus the toggle.
        if (position == Dengbao_XuanzebaozhiActivity.cityentitylist.size() / 3) {
            // With no remainder the last row shows only the toggle item, and this branch reads
            // nothing from mList.
            if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 0) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
            } else if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 1) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
                // The option value picks the corner badge: 1, 2 and 3 each map to one drawable.
                // For any other value no image is set and the badge keeps its current drawable.
                if (mList.get(position).get(0).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobaiguojia);
                } else if (mList.get(position).get(0).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaosheng);
                } else if (mList.get(position).get(0).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaoshi);
                }
                // The picture URL is the fixed server prefix followed by getImg(), and ImageLoader
                // loads it into the tile asynchronously. The price label is ¥ followed by the
                // price, so a price of 50 reads ¥50.
                ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
                holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
                holder.xuanzebaozhi_itemname1.setText("¥"+mList.get(position).get(0).getPrice());
                // This tile tap alternates on checkboxflag. The first tap checks the box, paints
                // the tile red, shows the jump view and publishes paper 0; the next tap unchecks
                // the box, restores the gray square background and hides the jump view.
                holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkboxflag) {
                            checkboxflag = true;
                            holder.check_image.setChecked(true);
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                            holder.chiocejumpview.setVisibility(View.VISIBLE);
                            holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                            Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                            holder.baozhitime.setText(mList.get(position).get(0).getTime());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                            Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid=mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            // Unlike the redraw block at the top of getView, tap handlers also
                            // update the activity's subdengbaoprice label with ¥ and the money
                            // just stored.
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                            ruleid=mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()){
                                holder.ishavetitleL.setVisibility(View.VISIBLE);
                            }else {
                                holder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()){
                                holder.iscertL.setVisibility(View.VISIBLE);
                            }else {
                                holder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            checkboxflag = false;
                            holder.check_image.setChecked(false);
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // Checking the box by any means repeats the publishing of paper 0 and paints the
                // tile red. Unchecking it brings back the gray square background and hides the
                // jump view.
                holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                            holder.chiocejumpview.setVisibility(View.VISIBLE);
                            holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                            Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                            holder.baozhitime.setText(mList.get(position).get(0).getTime());
                            Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid=mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                            ruleid=mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()){
                                holder.ishavetitleL.setVisibility(View.VISIBLE);
                            }else {
                                holder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()){
                                holder.iscertL.setVisibility(View.VISIBLE);
                            }else {
                                holder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // Tapping the toggle flips flag and relabels the item at once. It calls deallist
                // with 1 when flag becomes false and 2 when it becomes true, then rebinds all
                // rows.
                holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            holder.dengbao_xuanzebaolastitemtext.setText("点击收起国家级报纸");
                            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyshou);
                            flag = false;
                            deallist(1);
                            notifyDataSetChanged();
                        } else {
                            holder.dengbao_xuanzebaolastitemtext.setText("点击展开国家级报纸");
                            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyfang);
                            flag = true;
                            deallist(2);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 2) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
                if (mList.get(position).get(0).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobaiguojia);
                } else if (mList.get(position).get(0).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaosheng);
                } else if (mList.get(position).get(0).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaoshi);
                }
                if (mList.get(position).get(1).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobaiguojia);
                } else if (mList.get(position).get(1).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobiaosheng);
                } else if (mList.get(position).get(1).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobiaoshi);
                }
                ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
                holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
                holder.xuanzebaozhi_itemname1.setText("¥"+mList.get(position).get(0).getPrice());
                ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(1).getImg(), holder.xuanzebaozhi_itemimage2);
                holder.xuanzebaozhi_itemname2.setText(mList.get(position).get(1).getName());
                holder.xuanzebaozhi_itemname12.setText("¥"+mList.get(position).get(1).getPrice());
                holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFlag1) {
                            if (isFlag2 = false) {
                                isFlag1 = true;
                                holder.check_image.setChecked(true);
                                holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                                holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                                holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                                holder.chiocejumpview.setVisibility(View.VISIBLE);
                                holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                                holder.baozhitime.setText(mList.get(position).get(0).getTime());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                                Constant.ruleid=mList.get(position).get(0).getRuleId();
                                Constant.paperid = mList.get(position).get(0).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                                ruleid=mList.get(position).get(0).getRuleId();
                                if (mList.get(position).get(0).isTitle()){
                                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(0).isCert()){
                                    holder.iscertL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.iscertL.setVisibility(View.GONE);
                                }
                            } else {
                                // Clears tile 1's flag, box, look and jump view first, then
                                // selects tile 0. The jump view is hidden and then shown again, so
                                // it ends VISIBLE.
                                isFlag2 = false;
                                holder.check_image2.setChecked(false);
                                holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                                holder.xuanzebaozhi_itemname2.setTextColor(Color.BLACK);
                                holder.xuanzebaozhi_itemname12.setTextColor(Color.BLACK);
                                holder.chiocejumpview.setVisibility(View.GONE);

                                isFlag1 = true;
                                holder.check_image.setChecked(true);
                                holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                                holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                                holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                                holder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                                holder.baozhitime.setText(mList.get(position).get(0).getTime());
                                holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                                Constant.ruleid=mList.get(position).get(0).getRuleId();
                                Constant.paperid = mList.get(position).get(0).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                                ruleid=mList.get(position).get(0).getRuleId();
                                if (mList.get(position).get(0).isTitle()){
                                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(0).isCert()){
                                    holder.iscertL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.iscertL.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A tap while isFlag1 is set clears tile 0: the flag goes false, the
                            // box is unchecked and the gray look and hidden jump view return.
                            isFlag1 = false;
                            holder.check_image.setChecked(false);
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // When neither flag is set, this tap selects paper 1. When tile 0 holds the
                // selection, it clears tile 0 first and then selects paper 1. When isFlag2 is
                // already set, it clears tile 1. In each case at most one of isFlag1 and isFlag2
                // is true afterwards.
                holder.Ldengbao_choicebaozhi1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFlag2) {
                            if (isFlag1 == false) {
                                isFlag2 = true;
                                holder.check_image2.setChecked(true);
                                holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                                holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                                holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                                holder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(1).getTime();
                                holder.baozhitime.setText(mList.get(position).get(1).getTime());
                                holder.baozhicontenttext.setText(mList.get(position).get(1).getContext());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(1).getName();
                                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(1).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(1).getPaperUnitPrice();
                                Constant.ruleid=mList.get(position).get(1).getRuleId();
                                Constant.paperid = mList.get(position).get(1).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                                ruleid=mList.get(position).get(1).getRuleId();
                                if (mList.get(position).get(1).isTitle()){
                                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(1).isCert()){
                                    holder.iscertL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.iscertL.setVisibility(View.GONE);
                                }
                            } else {
                                isFlag1 = false;
                                holder.check_image.setChecked(false);
                                holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                                holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                                holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                                holder.chiocejumpview.setVisibility(View.GONE);

                                isFlag2 = true;
                                holder.check_image2.setChecked(true);
                                holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                                holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                                holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                                holder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(1).getTime();
                                holder.baozhitime.setText(mList.get(position).get(1).getTime());
                                holder.baozhicontenttext.setText(mList.get(position).get(1).getContext());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                                Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(1).getName();
                                Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(1).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(1).getPaperUnitPrice();
                                Constant.ruleid=mList.get(position).get(1).getRuleId();
                                Constant.paperid = mList.get(position).get(1).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                                ruleid=mList.get(position).get(1).getRuleId();
                                if (mList.get(position).get(1).isTitle()){
                                    holder.ishavetitleL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(1).isCert()){
                                    holder.iscertL.setVisibility(View.VISIBLE);
                                }else {
                                    holder.iscertL.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isFlag2 = false;
                            holder.check_image2.setChecked(false);
                            holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname2.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname12.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // In a two-tile last row the boxes exclude each other. Checking box 0 unchecks box
                // 1, whose listener grays its tile and hides the jump view, before this one paints
                // tile 0 red and shows the jump view again.
                holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder.check_image2.setChecked(false);
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                            holder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                            holder.baozhitime.setText(mList.get(position).get(0).getTime());
                            holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                            Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid=mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                            ruleid=mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()){
                                holder.ishavetitleL.setVisibility(View.VISIBLE);
                            }else {
                                holder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()){
                                holder.iscertL.setVisibility(View.VISIBLE);
                            }else {
                                holder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // Mirror of the box 0 listener for paper 1: it unchecks box 0 first, then paints
                // tile two red and publishes entry 1.
                holder.check_image2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder.check_image.setChecked(false);
                            holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                            holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                            holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                            holder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(1).getTime();
                            holder.baozhitime.setText(mList.get(position).get(1).getTime());
                            holder.baozhicontenttext.setText(mList.get(position).get(1).getContext());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                            Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(1).getName();
                            Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(1).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(1).getPaperUnitPrice();
                            Constant.ruleid=mList.get(position).get(1).getRuleId();
                            Constant.paperid = mList.get(position).get(1).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                            ruleid=mList.get(position).get(1).getRuleId();
                            if (mList.get(position).get(1).isTitle()){
                                holder.ishavetitleL.setVisibility(View.VISIBLE);
                            }else {
                                holder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(1).isCert()){
                                holder.iscertL.setVisibility(View.VISIBLE);
                            }else {
                                holder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            holder.xuanzebaozhi_itemname2.setTextColor(Color.BLACK);
                            holder.xuanzebaozhi_itemname12.setTextColor(Color.BLACK);
                            holder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                // Same toggle behavior as in the one-paper last row: flip flag, relabel, report 1
                // or 2 through deallist, rebind.
                holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            holder.dengbao_xuanzebaolastitemtext.setText("点击收起国家级报纸");
                            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyshou);
                            flag = false;
                            deallist(1);
                            notifyDataSetChanged();
                        } else {
                            holder.dengbao_xuanzebaolastitemtext.setText("点击展开国家级报纸");
                            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyfang);
                            flag = true;
                            deallist(2);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            // Every row before the last is full: all three tiles are visible, the toggle item is
            // hidden, and entries 0, 1 and 2 of the row are read, so each such row must hold at
            // least three papers.
            holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
            holder.Ldengbao_choicebaozhi1.setVisibility(View.VISIBLE);
            holder.Ldengbao_choicebaozhi2.setVisibility(View.VISIBLE);
            holder.dengbao_xuanzebaolastitem.setVisibility(View.GONE);
            // Badges for the three tiles follow the same option mapping as above; an option
            // outside 1 to 3 leaves that badge's drawable as it was.
            if (mList.get(position).get(0).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobaiguojia);
            } else if (mList.get(position).get(0).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaosheng);
            } else if (mList.get(position).get(0).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.mipmap.baozhijiaobiaoshi);
            }
            if (mList.get(position).get(1).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobaiguojia);
            } else if (mList.get(position).get(1).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobiaosheng);
            } else if (mList.get(position).get(1).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.mipmap.baozhijiaobiaoshi);
            }
            if (mList.get(position).get(2).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.mipmap.baozhijiaobaiguojia);
            } else if (mList.get(position).get(2).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.mipmap.baozhijiaobiaosheng);
            } else if (mList.get(position).get(2).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.mipmap.baozhijiaobiaoshi);
            }
            // Each tile loads its picture from the server prefix plus getImg() and shows its name
            // and its price after a ¥ sign.
            ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
            holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
            holder.xuanzebaozhi_itemname1.setText("¥"+mList.get(position).get(0).getPrice());
            ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(1).getImg(), holder.xuanzebaozhi_itemimage2);
            holder.xuanzebaozhi_itemname2.setText(mList.get(position).get(1).getName());
            holder.xuanzebaozhi_itemname12.setText("¥"+mList.get(position).get(1).getPrice());
            ImageLoader.getInstance().displayImage("https://app.newspaper.example/" + mList.get(position).get(2).getImg(), holder.xuanzebaozhi_itemimage3);
            holder.xuanzebaozhi_itemname3.setText(mList.get(position).get(2).getName());
            holder.xuanzebaozhi_itemname13.setText("¥"+mList.get(position).get(2).getPrice());
        }
            // From here on, listeners are attached on every row, the last row included, after
            // whichever branch ran above. The tile 0 tap unchecks boxes 2 and 3, checks box 0,
            // publishes paper 0, records selectedIndex 0 with this position, and rebinds so the
            // block at the top of getView redraws the choice.
            holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iscFlag1 == false) {
                        // The unchecks come before the check: their listeners hide the jump view,
                        // and checking box 0 afterwards shows it again, so it ends VISIBLE.
                        holder.check_image2.setChecked(false);
                        holder.check_image3.setChecked(false);
                        // If box 0 was unchecked, this call runs its listener, which repeats the
                        // publishing and calls notifyDataSetChanged as well, so a single tap can
                        // request two rebinds.
                        holder.check_image.setChecked(true);
                        holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                        holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                        holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                        holder.chiocejumpview.setVisibility(View.VISIBLE);
                        Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                        holder.baozhitime.setText(mList.get(position).get(0).getTime());
                        holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                        Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                        Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                        Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                        Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                        // subdengbaoprice shows ¥ followed by the price just stored; a price of 80
                        // reads ¥80.
                        Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                        Constant.ruleid=mList.get(position).get(0).getRuleId();
                        Constant.paperid = mList.get(position).get(0).getId();
                        ruleid=mList.get(position).get(0).getRuleId();
                        if (mList.get(position).get(0).isTitle()){
                            holder.ishavetitleL.setVisibility(View.VISIBLE);
                        }else {
                            holder.ishavetitleL.setVisibility(View.GONE);
                        }
                        if (mList.get(position).get(0).isCert()){
                            holder.iscertL.setVisibility(View.VISIBLE);
                        }else {
                            holder.iscertL.setVisibility(View.GONE);
                        }
                        // selectedIndex and selectorPosition together are the state that survives
                        // view recycling; the widget changes above last only until the next
                        // rebind.
                        selectedIndex = 0;
                        selectorPosition = position;
                        // Rebinding clears the checks on all other rows and redraws this one, so
                        // one selection holds across the whole list.
                        notifyDataSetChanged();
                    } else {
                        holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                        holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                        holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                        holder.chiocejumpview.setVisibility(View.GONE);
                    }
                }
            });
            // The tile 1 tap does the same for paper 1: it unchecks boxes 0 and 3 first, checks
            // box two and records selectedIndex 1.
            holder.Ldengbao_choicebaozhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iscFlag2) {
                        holder.check_image.setChecked(false);
                        holder.check_image3.setChecked(false);
                        holder.check_image2.setChecked(true);
                        holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                        holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                        holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                        holder.chiocejumpview.setVisibility(View.VISIBLE);
                        Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(1).getTime();
                        holder.baozhitime.setText(mList.get(position).get(1).getTime());
                        holder.baozhicontenttext.setText(mList.get(position).get(1).getContext());
                        Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                        Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(1).getName();
                        Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(1).getPostprice();
                        Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(1).getPaperUnitPrice();
                        Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                        Constant.ruleid=mList.get(position).get(1).getRuleId();
                        Constant.paperid = mList.get(position).get(1).getId();
                        ruleid=mList.get(position).get(1).getRuleId();
                        if (mList.get(position).get(1).isTitle()){
                            holder.ishavetitleL.setVisibility(View.VISIBLE);
                        }else {
                            holder.ishavetitleL.setVisibility(View.GONE);
                        }
                        if (mList.get(position).get(1).isCert()){
                            holder.iscertL.setVisibility(View.VISIBLE);
                        }else {
                            holder.iscertL.setVisibility(View.GONE);
                        }
                        selectedIndex = 1;
                        selectorPosition = position;
                        notifyDataSetChanged();
                    } else {
                        holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                        holder.xuanzebaozhi_itemname2.setTextColor(Color.BLACK);
                        holder.xuanzebaozhi_itemname12.setTextColor(Color.BLACK);
                        holder.chiocejumpview.setVisibility(View.GONE);
                    }
                }
            });
            // The tile 2 tap does the same for paper 2 and records selectedIndex 2. In a last row
            // with fewer papers this tile is GONE, and a GONE view receives no taps.
            holder.Ldengbao_choicebaozhi2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iscFlag3) {
                        holder.check_image.setChecked(false);
                        holder.check_image2.setChecked(false);
                        holder.check_image3.setChecked(true);
                        holder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.color.red);
                        holder.xuanzebaozhi_itemname3.setTextColor(Color.WHITE);
                        holder.xuanzebaozhi_itemname13.setTextColor(Color.WHITE);
                        holder.chiocejumpview.setVisibility(View.VISIBLE);
                        Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(2).getTime();
                        holder.baozhitime.setText(mList.get(position).get(2).getTime());
                        holder.baozhicontenttext.setText(mList.get(position).get(2).getContext());
                        Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(2).getPrice();
                        Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(2).getName();
                        Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(2).getPostprice();
                        Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(2).getPaperUnitPrice();
                        Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                        ruleid=mList.get(position).get(2).getRuleId();
                        Constant.ruleid=mList.get(position).get(2).getRuleId();
                        Constant.paperid = mList.get(position).get(2).getId();
                        if (mList.get(position).get(2).isTitle()){
                            holder.ishavetitleL.setVisibility(View.VISIBLE);
                        }else {
                            holder.ishavetitleL.setVisibility(View.GONE);
                        }
                        if (mList.get(position).get(2).isCert()){
                            holder.iscertL.setVisibility(View.VISIBLE);
                        }else {
                            holder.iscertL.setVisibility(View.GONE);
                        }
                        selectedIndex = 2;
                        selectorPosition = position;
                        notifyDataSetChanged();
                    } else {
                        holder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                        holder.xuanzebaozhi_itemname3.setTextColor(Color.BLACK);
                        holder.xuanzebaozhi_itemname13.setTextColor(Color.BLACK);
                        holder.chiocejumpview.setVisibility(View.GONE);
                    }
                }
            });
            // Checking box 0 unchecks the other two boxes first, so their listeners run before
            // this one paints tile 0 red and shows the jump view. It then publishes paper 0 and
            // records it as the selection. Unchecking only restores the gray look and hides the
            // jump view; the recorded selection stays.
            holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.check_image2.setChecked(false);
                        holder.check_image3.setChecked(false);
                        holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                        holder.xuanzebaozhi_itemname.setTextColor(Color.WHITE);
                        holder.xuanzebaozhi_itemname1.setTextColor(Color.WHITE);
                        holder.chiocejumpview.setVisibility(View.VISIBLE);
                        Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(0).getTime();
                        holder.baozhitime.setText(mList.get(position).get(0).getTime());
                        holder.baozhicontenttext.setText(mList.get(position).get(0).getContext());
                        Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                        Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(0).getName();
                        Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(0).getPostprice();
                        Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(0).getPaperUnitPrice();
                        Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                        Constant.ruleid=mList.get(position).get(0).getRuleId();
                        Constant.paperid = mList.get(position).get(0).getId();
                        ruleid=mList.get(position).get(0).getRuleId();
                        if (mList.get(position).get(0).isTitle()){
                            holder.ishavetitleL.setVisibility(View.VISIBLE);
                        }else {
                            holder.ishavetitleL.setVisibility(View.GONE);
                        }
                        if (mList.get(position).get(0).isCert()){
                            holder.iscertL.setVisibility(View.VISIBLE);
                        }else {
                            holder.iscertL.setVisibility(View.GONE);
                        }
                        // Recording the selection here as well covers any path that checks the
                        // box, not only a tap on the tile.
                        selectedIndex = 0;
                        selectorPosition = position;
                        // The rebind this triggers checks this box on this row again with its
                        // listener detached first, so the selection does not run itself a second
                        // time.
                        notifyDataSetChanged();
                    } else {
                        holder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                        holder.xuanzebaozhi_itemname.setTextColor(Color.BLACK);
                        holder.xuanzebaozhi_itemname1.setTextColor(Color.BLACK);
                        holder.chiocejumpview.setVisibility(View.GONE);
                    }
                }
            });
        // Box 1 listener: works like the box 0 listener for paper 1; it unchecks boxes 0 and 3,
        // publishes entry 1 and records selectedIndex 1.
        holder.check_image2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.check_image.setChecked(false);
                    holder.check_image3.setChecked(false);
                    holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                    holder.xuanzebaozhi_itemname2.setTextColor(Color.WHITE);
                    holder.xuanzebaozhi_itemname12.setTextColor(Color.WHITE);
                    holder.chiocejumpview.setVisibility(View.VISIBLE);
                    Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(1).getTime();
                    holder.baozhitime.setText(mList.get(position).get(1).getTime());
                    holder.baozhicontenttext.setText(mList.get(position).get(1).getContext());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                    Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(1).getName();
                    Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(1).getPostprice();
                    Constant.ruleid=mList.get(position).get(1).getRuleId();
                    Constant.paperid = mList.get(position).get(1).getId();
                    Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(1).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                    ruleid=mList.get(position).get(1).getRuleId();
                    if (mList.get(position).get(1).isTitle()){
                        holder.ishavetitleL.setVisibility(View.VISIBLE);
                    }else {
                        holder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(1).isCert()){
                        holder.iscertL.setVisibility(View.VISIBLE);
                    }else {
                    holder.iscertL.setVisibility(View.GONE);
                    }
                    selectedIndex = 1;
                    selectorPosition = position;
                    notifyDataSetChanged();
                } else {
                    holder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    holder.xuanzebaozhi_itemname2.setTextColor(Color.BLACK);
                    holder.xuanzebaozhi_itemname12.setTextColor(Color.BLACK);
                    holder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // Box 2 listener: the same steps for paper 2; it unchecks boxes 0 and 1, publishes entry 2
        // and records selectedIndex 2.
        holder.check_image3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.check_image.setChecked(false);
                    holder.check_image2.setChecked(false);
                    holder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.color.red);
                    holder.xuanzebaozhi_itemname3.setTextColor(Color.WHITE);
                    holder.xuanzebaozhi_itemname13.setTextColor(Color.WHITE);
                    holder.chiocejumpview.setVisibility(View.VISIBLE);
                    Dengbao_XuanzebaozhiActivity.baozhi_time=mList.get(position).get(2).getTime();
                    holder.baozhitime.setText(mList.get(position).get(2).getTime());
                    holder.baozhicontenttext.setText(mList.get(position).get(2).getContext());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(2).getPrice();
                    Dengbao_XuanzebaozhiActivity.papername=mList.get(position).get(2).getName();
                    Dengbao_XuanzebaozhiActivity.postprice=mList.get(position).get(2).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice=mList.get(position).get(2).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText("¥" + Dengbao_XuanzebaozhiActivity.money);
                    ruleid=mList.get(position).get(2).getRuleId();
                    Constant.ruleid=mList.get(position).get(2).getRuleId();
                    Constant.paperid = mList.get(position).get(2).getId();
                    if (mList.get(position).get(2).isTitle()){
                        holder.ishavetitleL.setVisibility(View.VISIBLE);
                    }else {
                        holder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(2).isCert()){
                        holder.iscertL.setVisibility(View.VISIBLE);
                    }else {
                        holder.iscertL.setVisibility(View.GONE);
                    }
                    selectedIndex = 2;
                    selectorPosition = position;
                    notifyDataSetChanged();
                } else {
                    holder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    holder.xuanzebaozhi_itemname3.setTextColor(Color.BLACK);
                    holder.xuanzebaozhi_itemname13.setTextColor(Color.BLACK);
                    holder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });

        // This toggle handler is attached to every row, but only the last row makes the toggle
        // item visible, so only that row receives these taps. The label changes at once, and the
        // rebind redraws it from flag.
        holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    holder.dengbao_xuanzebaolastitemtext.setText("点击收起国家级报纸");
                    holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyshou);
                    flag = false;
                    // deallist(1) goes with flag becoming false (collapse label shown) and
                    // deallist(2) with flag becoming true; the callback gets the number before the
                    // rows are bound again.
                    deallist(1);
                    notifyDataSetChanged();
                } else {
                    holder.dengbao_xuanzebaolastitemtext.setText("点击展开国家级报纸");
                    holder.dengbao_xuanzebaolastitemimage.setImageResource(R.mipmap.counctyfang);
                    flag = true;
                    deallist(2);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Forwards the state number to the baozhicallback passed to the constructor; that callback
     * decides what 1 and 2 cause.
     */
    public void deallist(int state) {
        Dengbao_XuanzebaozhiAdapter.this.mBaozhicallback.callback(state);
    }

    /**
     * Moves the recorded row to pos and rebinds. selectedIndex is left as it was, so the same
     * column is drawn checked on the new row. Because selectorPosition is static, this also
     * changes what other instances of this adapter draw.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Widget references found once per inflated row and stored as the view's tag. Tile one uses
     * the unnumbered fields, with itemname1 as its price. Tile two uses itemname2, itemname12,
     * itemimage2, biaozhi2, itemimageL1, Ldengbao_choicebaozhi1 and check_image2. Tile three uses
     * the matching 3, 13 and 2 fields.
     */
    private class ViewHolder {
        public TextView xuanzebaozhi_itemname;
        public TextView xuanzebaozhi_itemname1;
        public TextView xuanzebaozhi_itemname2;
        public TextView xuanzebaozhi_itemname12;
        public TextView xuanzebaozhi_itemname3;
        public TextView xuanzebaozhi_itemname13;
        public LinearLayout chiocejumpview;
        public TextView dengbao_xuanzebaolastitemtext;
        public ImageView dengbao_xuanzebaolastitemimage;
        public ImageView xuanzebaozhi_itemimage;
        public ImageView xuanzebaozhi_itemimage2;
        public ImageView xuanzebaozhi_itemimage3;
        public ImageView xuanzebaozhi_biaozhi;
        public ImageView xuanzebaozhi_biaozhi2;
        public ImageView xuanzebaozhi_biaozhi3;
        public RelativeLayout dengbao_xuanzebaolastitem;
        public LinearLayout Ldengbao_choicebaozhi;
        public LinearLayout Ldengbao_choicebaozhi1;
        public LinearLayout Ldengbao_choicebaozhi2;

        public LinearLayout xuanzebaozhi_itemimageL;
        public LinearLayout xuanzebaozhi_itemimageL1;
        public LinearLayout xuanzebaozhi_itemimageL2;
        /**
         * Shown or removed according to the selected paper's isTitle and isCert flags, whichever
         * path makes the selection.
         */
        public LinearLayout ishavetitleL;
        public LinearLayout iscertL;

        /**
         * One box per tile; the listeners make the three act as a single choice within a row, and
         * the redraw block makes it a single choice across rows.
         */
        public CheckBox check_image;
        public CheckBox check_image2;
        public CheckBox check_image3;
        public TextView baozhicontenttext;
        /**
         * baozhitime shows timecut after each binding; baozhititle and baozhicount feed the
         * watchers added when the view was inflated.
         */
        public TextView baozhitime;
        public EditText baozhititle;
        public EditText baozhicount;
    }

    /**
     * Receives the toggle's state number from deallist: 1 when the toggle switches to its collapse
     * label, 2 when it switches back.
     */
    public interface baozhicallback {
        public void callback(int state);
    }
}
