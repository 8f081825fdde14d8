/*
 * Provides a LinearLayout that makes room for the system status bar in one of two ways, chosen by
 * the use_type XML attribute. With type 0 it measures exactly as tall as the status bar. With type
 * 1 it sets its top padding to that height and measures its children normally. The height is read
 * from the platform's status_bar_height dimension in init.
 */
package com.jalletor.taxwen.dengbao.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalletor.taxwen.dengbao.R;

public class StatusBarHeightView extends LinearLayout {

    /**
     * Height in pixels; it stays 0 when init does not run or the resource is missing.
     */
    private int statusBarHeight;
    /**
     * 0 means the view is a fixed strip; 1 means it pads its content; any other value measures
     * normally with no added padding.
     */
    private int type;


    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when inflating from XML, runs init.
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        // init is not called here, so statusBarHeight and type stay 0 and onMeasure gives a height
        // of 0.
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs) {
        // 获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Before API 19 the height is forced to 0, so both modes add nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // getIdentifier returns 0 when the dimension is not found, which leaves the height at
            // 0.
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            //直接获取到资源对应的int值即可
            type = typedArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            typedArray.recycle();
        }

        // Only the top padding is replaced; any top padding set in XML is overwritten, while the
        // left, right and bottom padding are kept.
        if (type == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (type == 0) {
            // Children are not measured and the height spec is ignored: with a 72 px status bar
            // the view is 72 px tall whatever its parent allows, and its width follows the width
            // spec.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
