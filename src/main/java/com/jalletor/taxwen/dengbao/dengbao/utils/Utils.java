/*
 * Stateless helpers for screens: network and soft-keyboard checks through a Context or Activity,
 * mobile-number checking and masking, a device label, list joining, and comma and blank trimming.
 * replaceBlank hands off to Util.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class Utils {

    /** Whether the device has a connected network. */
    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no network.
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard of the activity. */
    public static void hidejianpan(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left alone.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether the text is a mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so a +86 prefix or any spaces make it fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** The account with its middle hidden: 13812345678 → 138****5678. */
    public static String getjiamiString(String account) {
        // Below 8 characters only the first is kept, so 1234567 becomes 1****.
        if (account.length() < 8) {
            return account.charAt(0) + "****";
        }
        // With 8 or more characters, the first 3 and last 4 are kept: 12345678 gives 123****5678.
        return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
    }

    public static String getdevicetype() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static Drawable getdrawablefrombitmap(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives an empty string, and no separator goes before the first item.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** The text without leading and trailing commas. */
    public static String qudouhao(String text) {
        // Inner commas are kept: ,,a,b, becomes a,b.
        return text.replaceAll("^,+|,+$", "");
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String text) {
        return Util.replaceBlank(text);
    }
}
