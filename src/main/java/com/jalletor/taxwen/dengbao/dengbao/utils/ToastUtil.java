package com.jalletor.taxwen.dengbao.dengbao.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /** A toast with the text; kind 0 tells of a success (short), any other of a failure (long). */
    public static void showzidingyiToast(Context context, int kind, String text) {
        Toast.makeText(context, text, kind == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** Asks whether to call the phone and, if so, opens the dialler with it. */
    public static void showzidingyicallphone(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        } catch (ActivityNotFoundException e) {
                            showzidingyiToast(context, 1, phone);
                        }
                    }
                })
                .show();
    }

    /** A longer toast in the middle of the screen, for a hint. */
    public static void showzidingtihsi(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
