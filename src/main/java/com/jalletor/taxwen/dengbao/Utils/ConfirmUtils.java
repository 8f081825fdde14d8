package com.jalletor.taxwen.dengbao.Utils;

import android.text.TextUtils;

/**
 * Checks on what the user types.
 */
public class ConfirmUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNO(String mobiles) {
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("1[3-9]\\d{9}");
    }
}
