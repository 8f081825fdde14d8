/*
 * Picks a slide-in or slide-out animation resource for a gravity, and returns -1 when there is
 * none.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

import android.view.Gravity;

import com.jalletor.taxwen.dengbao.R;

/**
 * 描述     ：动画管理类，用于获取动画
 */

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationRes = INVALID;
        // Only Gravity.BOTTOM matches, so any other gravity, TOP included, keeps the INVALID
        // value.
        switch (gravity) {
            case Gravity.BOTTOM:
                animationRes = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }

        return animationRes;
    }
}
