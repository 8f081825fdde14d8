/*
 * Builds a list of dates from a DatePicker and returns it to the caller. Add reads the picker into
 * a TimeEntity of unpadded year, month and day strings, refuses a date already listed and
 * refreshes RecupyAdapter, which calls deletetime to remove an entry. Submit needs at least one
 * date and pads month and day only while joining them.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.RecupyAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.TimeEntity;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Picks the publication dates of the chosen paper. The paper's publication days come in as extra
 * dengbao_time; each date taken from the picker is added to the list (RecupyAdapter), where it can
 * be deleted. Confirm returns the dates as timecut ("yyyy-MM-dd" joined by ",") and their number as
 * timecutcount.
 */
public class Dengbao_ChiocetimeActivity extends BaseActivity implements View.OnClickListener, RecupyAdapter.timeflagcallback {
    private LinearLayout back_layout;
    private DatePicker chiocetime_datepicker;
    /**
     * RecupyAdapter is given this same list object, so every change here needs
     * notifyDataSetChanged to show.
     */
    private ArrayList<TimeEntity> timelist = new ArrayList<TimeEntity>();
    private RecupyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao_chiocetime);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        ((TextView) findViewById(R.id.chiocetime_papertime)).setText(getIntent().getStringExtra("dengbao_time"));
        chiocetime_datepicker = (DatePicker) findViewById(R.id.chiocetime_datepicker);
        // Days before today are blocked; the minimum sits one second before now.
        chiocetime_datepicker.setMinDate(System.currentTimeMillis() - 1000);
        ((Button) findViewById(R.id.chiocetime_add)).setOnClickListener(this);
        ((Button) findViewById(R.id.chiocetime_submit)).setOnClickListener(this);
        adapter = new RecupyAdapter(this, timelist, this);
        ((ListView) findViewById(R.id.chiocetime_list)).setAdapter(adapter);
    }

    @Override
    public void deletetime(int position, ArrayList<TimeEntity> list) {
        list.remove(position);
        adapter.notifyDataSetChanged();
    }

    private static String twoDigits(String number) {
        // Pads a one-digit month or day: "3" becomes "03", while "12" is unchanged.
        return number.length() < 2 ? "0" + number : number;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.chiocetime_add:
                TimeEntity entity = new TimeEntity();
                entity.setYears(String.valueOf(chiocetime_datepicker.getYear()));
                // DatePicker months are 0-based, so March arrives as 2 and is stored as "3".
                entity.setMounths(String.valueOf(chiocetime_datepicker.getMonth() + 1));
                entity.setDays(String.valueOf(chiocetime_datepicker.getDayOfMonth()));
                for (TimeEntity t : timelist) {
                    // Duplicates are found by comparing the three strings, and every entry is
                    // built the same unpadded way, so equal dates always give equal strings.
                    if (t.getYears().equals(entity.getYears()) && t.getMounths().equals(entity.getMounths()) && t.getDays().equals(entity.getDays())) {
                        ToastUtil.showzidingyiToast(this, 1, "该日期已添加");
                        return;
                    }
                }
                timelist.add(entity);
                adapter.notifyDataSetChanged();
                break;
            case R.id.chiocetime_submit:
                // With no dates it only warns, and the screen stays open.
                if (timelist.size() == 0) {
                    ToastUtil.showzidingyiToast(this, 1, "请选择刊登日期");
                    break;
                }
                StringBuilder timecut = new StringBuilder();
                for (TimeEntity t : timelist) {
                    if (timecut.length() > 0) {
                        timecut.append(",");
                    }
                    // Dates keep the order they were added: March 7 and then December 25 of one
                    // year give "yyyy-03-07,yyyy-12-25", with that year in place of yyyy.
                    timecut.append(t.getYears()).append("-").append(twoDigits(t.getMounths())).append("-").append(twoDigits(t.getDays()));
                }
                Intent intent = new Intent();
                intent.putExtra("timecut", timecut.toString());
                intent.putExtra("timecutcount", timelist.size());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
