/*
 * A vertical LinearLayout that inflates its layout into itself and keeps references to the
 * status-bar spacer, the title and each side's icon and text. setData fills those parts and wires
 * the listener to the left and right containers. setStatusBarHeight sizes the spacer, which
 * otherwise keeps whatever height the layout gives it.
 */
package com.jalletor.taxwen.dengbao.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.impl.ActionBarClickListener;

/**
 * Title bar drawn under a translucent status bar: a spacer as tall as the status bar, then a
 * left button (icon and/or text), the title and a right button.
 */
public class TranslucentActionBar extends LinearLayout {
    private View vStatusBar;
    private TextView tvTitle;
    private ImageView ivLeft;
    private TextView tvLeft;
    private ImageView ivRight;
    private TextView tvRight;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's views as children of this bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.actionbar_translucent, this, true);
        vStatusBar = findViewById(R.id.v_translucent_statusbar);
        tvTitle = findViewById(R.id.tv_translucent_title);
        ivLeft = findViewById(R.id.iv_translucent_left);
        tvLeft = findViewById(R.id.tv_translucent_left);
        ivRight = findViewById(R.id.iv_translucent_right);
        tvRight = findViewById(R.id.tv_translucent_right);
    }

    /**
     * An icon of 0 or an empty text hides that part; the listener hears taps on either side.
     */
    public void setData(String title, int leftIconRes, String leftText, int rightIconRes, String rightText, final ActionBarClickListener listener) {
        tvTitle.setText(title);
        show(ivLeft, leftIconRes);
        show(tvLeft, leftText);
        show(ivRight, rightIconRes);
        show(tvRight, rightText);
        // Listeners go on the containers around icon and text, so a tap on either responds; a null
        // listener leaves any earlier listeners in place.
        if (listener != null) {
            findViewById(R.id.lay_translucent_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });
            findViewById(R.id.lay_translucent_right).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
    }

    public void setStatusBarHeight(int statusBarHeight) {
        // LayoutParams here is LinearLayout's nested class, so the spacer must sit directly in a
        // LinearLayout for the cast to hold.
        LayoutParams params = (LayoutParams) vStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        vStatusBar.setLayoutParams(params);
    }

    private static void show(ImageView view, int res) {
        if (res == 0) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(res);
            view.setVisibility(VISIBLE);
        }
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Text is set even when empty, so a hidden view also loses its old text.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
