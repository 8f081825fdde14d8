/*
 * Shows one of two fixed text screens, chosen by the "where" extra that createIntent puts on the
 * launching intent. onCreate binds the views first, then reads the extra, then calls operation.
 * operation compares the extra against two literal titles and fills the title and body text views
 * from the matching string resource. Any other value leaves both views as the layout defines them.
 * The back container and the back icon both finish the activity.
 */
package com.jalletor.taxwen.dengbao.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Base.BaseActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.MyRecyclerView;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvActionbarLeft;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAgreementTitle;
    private TextView mTvAgreementContext;
    private MyRecyclerView mRlvAgreementData;

    /**
     * Holds the "where" extra once parseIntent has run; operation reads it, so parseIntent must
     * come before operation in onCreate.
     */
    private String where = "";
    /**
     * The value passed here must equal one of the two titles tested in operation for any text to
     * be shown.
     */
    public static Intent createIntent(Context context, String where){
        Intent intent = new Intent(context,AgreementActivity.class);
        intent.putExtra("where",where);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        parseIntent();
        operation();
    }

    private void parseIntent(){
        Intent intent = getIntent();
        where = intent.getStringExtra("where");
    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mIvActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mTvAgreementTitle = (TextView) findViewById(R.id.tv_agreement_title);
        mTvAgreementContext = (TextView) findViewById(R.id.tv_agreement_context);
        mRlvAgreementData = (MyRecyclerView) findViewById(R.id.rlv_agreement_data);

        mLayActionbarLeft.setOnClickListener(this);
        mIvActionbarLeft.setOnClickListener(this);
    }

    /**
     * Each branch sets the title to the same literal it matched and the body to a string resource.
     * A value matching neither title changes nothing.
     */
    private void operation() {
        if (where.equals("用户协议")) {
            mTvAgreementTitle.setText("用户协议");
            mTvAgreementContext.setText(R.string.hint424);
        } else if (where.equals("隐私条款")){
            mTvAgreementTitle.setText("隐私条款");
            mTvAgreementContext.setText(R.string.hint423);
        }
    }

    @Override
    public void onClick(View v) {
        // The actionbar container and its back icon both close the screen.
        switch (v.getId()){
            case R.id.lay_actionbar_left:
            case R.id.iv_actionbar_left:
                finish();
                break;

            default:
                break;
        }
    }
}
