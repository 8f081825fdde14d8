/*
 * Builds a dialog pinned to the bottom of the screen around an inflated picker layout. The
 * layout's cancel button dismisses it, and its confirm button calls onSubmit and then dismisses
 * it. Subclasses pass a layout that holds tvTitle, btnCancel and btnSubmit. They look up their
 * wheels through findViewById and override onSubmit to report what is picked. Callers then use
 * setTitle and show.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

/**
 * What the pickers share: a panel at the bottom of the screen with a title, a cancel and a
 * confirm button above the wheels of the given layout.
 */
public class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final View contentContainer;
    private final TextView tvTitle;

    protected BasePickerView(Context context, int layout) {
        this.context = context;
        // Inflated with no parent, so the root's own layout params are dropped; the window's
        // MATCH_PARENT width and WRAP_CONTENT height set below decide the panel's size.
        contentContainer = LayoutInflater.from(context).inflate(layout, null);
        tvTitle = (TextView) contentContainer.findViewById(R.id.tvTitle);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        // A transparent window background removes the dialog's default frame, so only the layout's
        // own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first and the panel closes after; the cancel button closes
                // it without calling onSubmit.
                onSubmit();
                dismiss();
            }
        });
    }

    protected View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /** Tells the listener what is picked; called by the confirm button. */
    protected void onSubmit() {
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        dialog.show();
        // The entrance animation is started on the content after the dialog is shown, so it
        // replays on every call to show.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
