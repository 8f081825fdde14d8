/*
 * Builds a popup of three buttons from select_pic_popup that fills the screen width and is as tall
 * as its content. Take-photo and pick-photo both call the listener the caller passes in. Cancel
 * only closes the popup. Where the popup appears is left to the caller.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalletor.taxwen.dengbao.R;

/** A popup at the bottom of the screen: take a photo, pick a picture, or cancel. */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
        // Both buttons share one listener, so the caller must tell them apart by the clicked
        // view's id.
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        // Cancel closes the popup itself and never reaches the caller's listener.
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key and touch focus.
        setFocusable(true);
        // A half-transparent black backdrop (alpha 0x80 of 0xFF).
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
