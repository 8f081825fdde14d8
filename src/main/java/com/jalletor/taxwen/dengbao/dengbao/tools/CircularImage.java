package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.util.AttributeSet;

import com.jalletor.taxwen.dengbao.Utils.CircleImageView;

/** The older tree's name for the round avatar view, CircleImageView. */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
