/*
 * Drives a countdown on a TextView, such as a verification-code button. On each tick the view
 * shows the whole seconds left, is made non-clickable, and is tinted grey. onFinish restores the
 * text 获取验证码, makes the view clickable again and, unless hasBg is set, colours the text blue0.
 * Counting begins only once the caller invokes CountDownTimer.start().
 */
package com.jalletor.taxwen.dengbao.Utils;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.MyApplication;
import com.jalletor.taxwen.dengbao.R;

/**
 *验证码点击倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;//倒计时的控件
    /**
     * When true, the view's own text colour is left unchanged; the grey spans set in onTick still
     * colour the text.
     */
    private boolean hasBg=false;

    public CountDownTimerUtils(TextView mTextView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
    }

    public void setHasBg(boolean b){
        hasBg=b;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);// 设置不能点击
        // Integer division drops the fraction: 59,800 ms left shows "59s" and 9,500 ms shows "9s".
        mTextView.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间

        if (!hasBg)
            mTextView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.greyline));

        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.greyline));
        // The text always has at least two characters (a digit plus "s"), so the 0..2 range is
        // valid. For "9s" this span covers all of it and the second span is empty.
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.greyline));
        // This covers from index 2 to the end, for example the "s" of "59s"; both spans use
        // greyline.
        spannableString.setSpan(colorSpan2, 2, mTextView.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);// 重新获得点击
        if (!hasBg)
            mTextView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue0));

    }

}
