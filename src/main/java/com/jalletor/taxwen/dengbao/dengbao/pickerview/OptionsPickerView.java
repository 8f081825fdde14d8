/*
 * Shows three wheels filled from nested lists. The first wheel shows a flat list, the second the
 * sublist at the first wheel's row, and the third the list found at both rows. With linkage on,
 * turning the first wheel refills the second and third and resets them to row 0, and turning the
 * second refills the third. With linkage off, the second and third wheels show the lists at index
 * 0 whatever the first wheel shows. On confirm the listener gets the three current row indexes,
 * not the strings.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

import android.content.Context;

import com.jalletor.taxwen.dengbao.R;

import java.util.ArrayList;

/**
 * A picker of three wheels, such as province, city and district. Linked, the second wheel shows
 * the items under the first wheel's pick and the third those under the second's.
 */
public class OptionsPickerView extends BasePickerView {
    private final WheelView wv_option1;
    private final WheelView wv_option2;
    private final WheelView wv_option3;
    /**
     * The caller's lists are held by reference, so showSecond and showThird read them as they are
     * at the time of each turn.
     */
    private ArrayList<String> mOptions1Items;
    private ArrayList<ArrayList<String>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        wv_option1 = (WheelView) findViewById(R.id.options1);
        wv_option2 = (WheelView) findViewById(R.id.options2);
        wv_option3 = (WheelView) findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;
        wv_option1.setAdapter(new ArrayWheelAdapter<String>(options1Items));
        // setPicker always restarts every wheel at row 0; a saved pick is restored with
        // setSelectOptions afterwards.
        wv_option1.setCurrentItem(0);
        showSecond(0);
        showThird(0, 0);
        wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.linkage) {
                    showSecond(index);
                    showThird(index, 0);
                }
            }
        });
        wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.linkage) {
                    showThird(wv_option1.getCurrentItem(), index);
                }
            }
        });
    }

    private void showSecond(int option1) {
        // With linkage, option1 = 2 shows mOptions2Items.get(2). Without it, index 0 is used. A
        // null outer list or an index at or past its end gives an empty list, which WheelView
        // shows as one empty row.
        wv_option2.setAdapter(new ArrayWheelAdapter<String>(linkage ? item(mOptions2Items, option1) : item(mOptions2Items, 0)));
        wv_option2.setCurrentItem(0);
    }

    private void showThird(int option1, int option2) {
        // Takes the sublists under the first wheel's row, then the list under the second wheel's
        // row; without linkage both indexes become 0.
        ArrayList<ArrayList<String>> under = linkage ? item(mOptions3Items, option1) : item(mOptions3Items, 0);
        wv_option3.setAdapter(new ArrayWheelAdapter<String>(linkage ? item(under, option2) : item(under, 0)));
        wv_option3.setCurrentItem(0);
    }

    private static <E> ArrayList<E> item(ArrayList<ArrayList<E>> lists, int index) {
        // Returns a fresh empty list for a null outer list or an index at or past its end, so
        // callers never get null.
        return lists != null && index < lists.size() ? lists.get(index) : new ArrayList<E>();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // Order matters: each lower wheel is refilled for the row above before its own row is set,
        // or setCurrentItem would apply to the old range. Here the lower wheels are refilled even
        // without linkage, from the lists at index 0.
        wv_option1.setCurrentItem(option1);
        showSecond(option1);
        wv_option2.setCurrentItem(option2);
        showThird(option1, option2);
        wv_option3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            // Row indexes only; the caller maps them back into the lists it gave setPicker.
            optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
