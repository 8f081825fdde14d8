/*
 * Callback that receives the dismissed object, passed as a plain Object.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
