/*
 * Callback that is told the index of a newly selected item.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
