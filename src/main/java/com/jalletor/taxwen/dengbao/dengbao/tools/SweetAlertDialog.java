/*
 * Dialog whose title, button texts and cancel-button visibility are set through chained setters
 * before or after it is shown. Each setter stores its value and also applies it once onCreate has
 * found the views. onCreate replays all the stored values. Both buttons go to one onClick, which
 * runs the matching listener or, when there is none, dismisses the dialog. The back key closes it,
 * but a touch outside does not.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;

/** A confirm dialog: a title, an optional cancel button and a confirm button (layout alert_dialog). */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    private String titleText;
    /**
     * Button texts used unless setCancelText or setConfirmText replaces them.
     */
    private String cancelText = "取消";
    private String confirmText = "确定";
    /**
     * The cancel button stays hidden unless showCancelButton(true) is called.
     */
    private boolean showCancel;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;
    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        titleView = (TextView) findViewById(R.id.title_text);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Applies what the setters stored before the views existed; without this, values set
        // before the first show would never reach the screen.
        setTitleText(titleText);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        showCancelButton(showCancel);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        // The view is null until onCreate runs when the dialog is first created, so until then the
        // value is only stored.
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        if (cancelButton != null) {
            cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** A button without a listener just closes the dialog. */
    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any click that is not the cancel button is the
        // confirm button.
        OnSweetClickListener listener = v == cancelButton ? cancelClickListener : confirmClickListener;
        if (listener != null) {
            // The dialog stays open after the listener returns; a listener that wants it closed
            // must dismiss it itself.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
