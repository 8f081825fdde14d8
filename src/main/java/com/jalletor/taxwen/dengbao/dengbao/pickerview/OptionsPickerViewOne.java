/*
 * Shows one wheel filled from a list of any item type, each row showing the String.valueOf text of
 * its item. On confirm the listener gets the index of the current row. Call setPicker before
 * setSelectOptions, since the wheel's range comes from the list.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

import android.content.Context;

import com.jalletor.taxwen.dengbao.R;

import java.util.ArrayList;

/** A picker of one wheel, such as the sex on the profile screen. */
public class OptionsPickerViewOne<T> extends BasePickerView {
    private final WheelView wv_option1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerViewOne(Context context) {
        super(context, R.layout.pickerview_options_one);
        wv_option1 = (WheelView) findViewById(R.id.options1);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        wv_option1.setAdapter(new ArrayWheelAdapter<T>(optionsItems));
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
    }

    public void setSelectOptions(int option1) {
        wv_option1.setCurrentItem(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            // An index, not the item; the caller looks it up in the list it passed to setPicker.
            optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options);
    }
}
