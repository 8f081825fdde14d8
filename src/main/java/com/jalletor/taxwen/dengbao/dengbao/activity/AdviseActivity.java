/*
 * A feedback screen that collects a contact, a text of feedback and up to four images, and sends
 * them with the app version and device type. Four slots (ll1–ll4) either open
 * SelectPictureActivity to pick an image or open DengbaoImageDetailActivity to view and remove
 * one. onActivityResult stores each picked path, sets the shared file field and starts its upload
 * at once. MHandler reads the upload results (108) and the submit result (143), then drives the
 * slots and the count label or posts to handler. list (server names) and imageurllist (local
 * paths) are kept parallel by index, and slotcount decides which slot becomes visible next.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AdviseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; the toasts, resource lookups and HTTP calls below all go
     * through it, including those from MHandler.
     */
    private static Context mContext;
    private EditText contact;//联系方式
    private EditText content;//反馈内容
    private Button commit;
    private View back_layout;
    private TextView count_tv, imagecount_tv;
    private Drawable drawabledd;
    private ImageView iv1, iv2, iv3, iv4;
    private View ll1, ll2, ll3, ll4;
    /**
     * Length of the content text after the latest edit, written by the TextWatcher in onCreate.
     */
    private int count;
    private Button close_advise;
    /**
     * Created in onCreate and shown when feedback is submitted; MHandler dismisses it on both
     * result messages if it is showing.
     */
    private static LoadingDialog mDialog;
    private InputMethodManager manager;
    /**
     * The most recently picked image; MHandler reads it when an upload response arrives, so it
     * holds whichever pick came last at that moment.
     */
    private File file;
    private String userid, version;
    /**
     * Filled from the picker's result extras; only index 0 is ever read.
     */
    private static String[] paths;
    private Dialog errmDialog;
    private ScrollView advise_S;
    private LinearLayout advice_L;

    /**
     * Shows the submit-error dialog; its err_finish view closes the whole activity, while a touch
     * outside only dismisses the dialog. Reached through handler message 2.
     */
    public void Finishsubmiterr() {
        errmDialog = new Dialog(this, R.style.dialog);
        errmDialog.setContentView(R.layout.submitadvice_eorr);
        errmDialog.setCanceledOnTouchOutside(true);
        errmDialog.show();
        TextView err_finish = (TextView) errmDialog.findViewById(R.id.err_finish);
        err_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press finishes and consumes the event; every other key returns false
        // without calling super.
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            isExit = true;
        }
        return isExit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed, so tapping empty space hides
        // the soft keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_advise);
        mContext = this;
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        // One drawable instance is shared as the add-icon background of all four image views.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_advice_add);
        iv1.setBackgroundDrawable(drawable);
        iv2.setBackgroundDrawable(drawable);
        iv3.setBackgroundDrawable(drawable);
        iv4.setBackgroundDrawable(drawable);

        // Only the first slot starts usable; INVISIBLE keeps the space of the others in the layout
        // until uploads reveal them.
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.INVISIBLE);
        ll3.setVisibility(View.INVISIBLE);
        ll4.setVisibility(View.INVISIBLE);


        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);

        advise_S = (ScrollView) findViewById(R.id.advise_S);
        advice_L = (LinearLayout) findViewById(R.id.advice_L);
        count_tv = (TextView) findViewById(R.id.count_tv);
        commit = (Button) findViewById(R.id.commit_advise);
        contact = (EditText) findViewById(R.id.advise_contact);
        content = (EditText) findViewById(R.id.advise_content);
        back_layout = findViewById(R.id.back_lay);
        close_advise = (Button) findViewById(R.id.close_advise);
        close_advise.setOnClickListener(this);
        commit.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        imagecount_tv = (TextView) findViewById(R.id.imagecount_tv);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Assigns the outer count field; the count parameters of the other two callbacks
                // are not in scope here.
                count = s.length();
                count_tv.setText("" + count);
                // Any length of 200 or more shows a toast on every further edit; the text itself
                // is not cut.
                if (count >= 200) {
                    ToastUtil.showzidingyiToast(mContext, 1, "字数超过限制");
                }
            }
        });

        // version is appended to the submitted feedback; if the lookup fails it stays null and the
        // text carries "null".
        PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo pif = null;
        try {
            pif = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            version = pif.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The loading dialog must exist before any submit, since onClick shows it only when it is
        // non-null.
        mDialog = new LoadingDialog(this, getString(R.string.loading));
    }

    /**
     * Server-side image names, one per picked image at the same index as its path in imageurllist;
     * blank until that upload succeeds.
     */
    private List<String> list = new ArrayList<>();
    /**
     * One more than the number of successful uploads since the last removal; MHandler uses it to
     * reveal the next slot.
     */
    private int slotcount = 1;
    /**
     * Local file paths of the picked images, in slot order; the detail screen and the slot redraw
     * read from it.
     */
    private ArrayList<String> imageurllist = new ArrayList<String>();

    StringBuffer sb = new StringBuffer();

    @Override
    public void onClick(View v) {
        // close_advise finishes; no other branch below matches it, so nothing else runs for this
        // view.
        if (v == close_advise) {
            finish();
        }

        if (v == commit) {   //提交反馈信息
            String contact1 = contact.getText().toString().trim();//获取联系方式
            String content1 = content.getText().toString().trim();//获取反馈内容

            content1 = Utils.replaceBlank(content1);
            contact1 = Utils.replaceBlank(contact1);
            // Checked after trimming and replaceBlank, so content made only of spaces stops here
            // with a toast and no request.
            if ("".equals(content1)) {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.content_empty));
                content.findFocus();

            } else {
                // The dialog is shown only if not already showing, so repeated taps do not stack
                // it.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
                Utils.hidejianpan(this);
                // The user id is read from the USERINFO preferences at submit time, not from the
                // userid field.
                String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");
                String devicetype = Utils.getdevicetype();
                // The device type and version are appended to the content text; list's entries,
                // blanks included, are joined with a comma and passed through Utils.qudouhao. The
                // reply comes back as message 143 on a new MHandler.
                HttpInterface.advise(mContext, uid, contact1, content1 + "--版本号:" + version + "--devicetype:" + Utils.replaceBlank(devicetype), Utils.qudouhao(Utils.join(list, ",")), new MHandler(this));
            }

        } else if (v == back_layout) {
            finish();
        } else if (v == ll1) {
            // A visible add icon means the slot is empty, so a tap opens the picker with request
            // 1001; a hidden icon means it holds an image, so the detail screen opens with its
            // path and index and replies under 5000.
            if (iv1.getVisibility() == View.VISIBLE) {
                startActivityForResult(new Intent(this, SelectPictureActivity.class), 1001);
            } else {
                Intent intent = new Intent(this, DengbaoImageDetailActivity.class);
                intent.putExtra("imageurl", imageurllist.get(0));
                intent.putExtra("imagepo", 0);
                startActivityForResult(intent, 5000);
            }
        } else if (v == ll2) {
            if (iv2.getVisibility() == View.VISIBLE) {
                startActivityForResult(new Intent(this, SelectPictureActivity.class), 1002);
            } else {
                Intent intent = new Intent(this, DengbaoImageDetailActivity.class);
                intent.putExtra("imageurl", imageurllist.get(1));
                intent.putExtra("imagepo", 1);
                startActivityForResult(intent, 5000);
            }
        } else if (v == ll3) {
            if (iv3.getVisibility() == View.VISIBLE) {
                startActivityForResult(new Intent(this, SelectPictureActivity.class), 1003);
            } else {
                Intent intent = new Intent(this, DengbaoImageDetailActivity.class);
                intent.putExtra("imageurl", imageurllist.get(2));
                intent.putExtra("imagepo", 2);
                startActivityForResult(intent, 5000);
            }
        } else if (v == ll4) {
            if (iv4.getVisibility() == View.VISIBLE) {
                startActivityForResult(new Intent(this, SelectPictureActivity.class), 1004);
            } else {
                Intent intent = new Intent(this, DengbaoImageDetailActivity.class);
                intent.putExtra("imageurl", imageurllist.get(3));
                intent.putExtra("imagepo", 3);
                startActivityForResult(intent, 5000);
            }
        }
    }

    public void reqUploadHead() {

        // Uploads the current file field. The response arrives as message 108 on a new MHandler.
        // list gets a blank entry beside the picked path now, so the two stay aligned whether or
        // not the upload succeeds; a success puts the server's name in it.
        list.add("");
        HttpInterface.uploadtupian(mContext, "https://api.feedback.example/app_v3/other/uploadadvice", 500, file, new MHandler(this));

    }


    /**
     * Requests 1001–1004 place a picked image in slot 1–4 and upload it; 5000 removes an image and
     * redraws all four slots from what is left. Nothing happens unless resultCode is RESULT_OK.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Only the first picked path is used, even if the array holds more.
                    paths = data.getExtras().getStringArray("intent_selected_picture");
                    Bitmap bitmap1 = BitmapFactory.decodeFile(paths[0]);
                    // The local path is added to imageurllist before the upload result is known;
                    // reqUploadHead adds list's entry at the same time.
                    imageurllist.add(paths[0]);
                    ll1.setBackgroundDrawable(Utils.getdrawablefrombitmap(bitmap1));
                    // Hiding the add icon is what onClick checks to treat this slot as filled.
                    iv1.setVisibility(View.GONE);
                    try {
                        file = new File(paths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // file must be set before this call, since the upload and the later index
                    // lookup in MHandler both use it.
                    reqUploadHead();
                    break;
                // Same steps as 1001, for the second slot.
                case 1002:
                    paths = data.getExtras().getStringArray("intent_selected_picture");
                    Bitmap bitmap2 = BitmapFactory.decodeFile(paths[0]);
                    imageurllist.add(paths[0]);
                    ll2.setBackgroundDrawable(Utils.getdrawablefrombitmap(bitmap2));
                    iv2.setVisibility(View.GONE);
                    try {
                        file = new File(paths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reqUploadHead();
                    break;
                // Same steps as 1001, for the third slot.
                case 1003:
                    paths = data.getExtras().getStringArray("intent_selected_picture");
                    Bitmap bitmap3 = BitmapFactory.decodeFile(paths[0]);
                    imageurllist.add(paths[0]);
                    ll3.setBackgroundDrawable(Utils.getdrawablefrombitmap(bitmap3));
                    iv3.setVisibility(View.GONE);
                    try {
                        file = new File(paths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reqUploadHead();
                    break;
                // Same steps as 1001, for the fourth slot.
                case 1004:
                    paths = data.getExtras().getStringArray("intent_selected_picture");
                    Bitmap bitmap4 = BitmapFactory.decodeFile(paths[0]);
                    imageurllist.add(paths[0]);
                    ll4.setBackgroundDrawable(Utils.getdrawablefrombitmap(bitmap4));
                    iv4.setVisibility(View.GONE);
                    try {
                        file = new File(paths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reqUploadHead();
                    break;
                case 5000:
                    if (resultCode == RESULT_OK) {
                        // The same index is removed from both lists so they stay parallel; for
                        // example, with three images, removing index 1 moves the old index 2 to
                        // index 1 in both.
                        list.remove(data.getExtras().getInt("indexpo"));
                        imageurllist.remove(data.getExtras().getInt("indexpo"));
                        // The next upload reveals the slot after the images that are left.
                        slotcount = imageurllist.size() + 1;
                        drawabledd = mContext.getResources().getDrawable(R.mipmap.icon_advice_add);
                        // Each branch below draws the first N slots from the remaining paths,
                        // turns slot N+1 into an add slot, and sets the others GONE.
                        if (imageurllist.size() == 0) {  //所有空间均为加号
                            ll1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.advice_addimage_biankuang));
                            iv1.setImageDrawable(drawabledd);
                            iv1.setVisibility(View.VISIBLE);
                            // GONE collapses the later slots; MHandler sets them VISIBLE or
                            // INVISIBLE again as uploads succeed.
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            ll4.setVisibility(View.GONE);
                        }
                        if (imageurllist.size() == 1) {
                            ll1.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(0))));
                            iv1.setVisibility(View.GONE);
                            ll2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.advice_addimage_biankuang));
                            iv2.setImageDrawable(drawabledd);
                            iv2.setVisibility(View.VISIBLE);
                            ll3.setVisibility(View.GONE);
                            ll4.setVisibility(View.GONE);
                        }
                        if (imageurllist.size() == 2) {
                            ll1.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(0))));
                            iv1.setVisibility(View.GONE);
                            ll2.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(1))));
                            iv2.setVisibility(View.GONE);
                            ll3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.advice_addimage_biankuang));
                            iv3.setImageDrawable(drawabledd);
                            iv3.setVisibility(View.VISIBLE);
                            ll4.setVisibility(View.GONE);
                        }
                        // This branch checks list.size() while the ones above check
                        // imageurllist.size(); the two sizes always match.
                        if (list.size() == 3) {
                            ll1.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(0))));
                            iv1.setVisibility(View.GONE);
                            ll2.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(1))));
                            iv2.setVisibility(View.GONE);
                            ll3.setBackgroundDrawable(Utils.getdrawablefrombitmap(BitmapFactory.decodeFile(imageurllist.get(2))));
                            iv3.setVisibility(View.GONE);
                            ll4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.advice_addimage_biankuang));
                            iv4.setImageDrawable(drawabledd);
                            iv4.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
            }
        }
    }

    /*统计*/
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the thread that created the activity, so the delayed success message from MHandler's
     * worker thread changes views safely. Message 1 swaps the form for the success layout, and 2
     * shows the error dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    advise_S.setVisibility(View.GONE);
                    advice_L.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Finishsubmiterr();
                    break;
            }
        }
    };


    /**
     * Refreshes the image count label; returning false lets the handler's own handleMessage run as
     * well.
     */
    Handler advicehandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // list.size() counts every picked image still held, including ones whose
                    // upload did not succeed, since reqUploadHead adds an entry before the upload.
                    imagecount_tv.setText("" + list.size());
                    break;
            }
            return false;
        }
    });

    /**
     * Receives the HTTP results: 108 for each image upload and 143 for the feedback submit. It
     * reaches the activity's fields through the enclosing instance.
     */
    public class MHandler extends Handler {
        WeakReference<AdviseActivity> mActivity;

        MHandler(AdviseActivity activity) {
            mActivity = new WeakReference<AdviseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 108: //图片上传结果
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    try {
                        // A null msg.obj throws here and is caught below, so nothing changes but
                        // the log.
                        String res = msg.obj.toString().trim();
                        System.out.println("res---------------" + res);
                        JSONObject jsonObject = new JSONObject(res);
                        // A missing or non-numeric status becomes -1 and takes the failure toast
                        // branch.
                        int status=jsonObject.optInt("status",-1);
                        JSONObject jsdata =jsonObject.optJSONObject("data");
                        if(status == 200){
                            // If data is absent while status is 200, jsdata is null and this line
                            // throws. The catch below then only logs the error, so neither the
                            // list nor slotcount changes.
                            String adviceimg=jsdata.optString("adviceimg");
                            // list holds the server-side image names at the index of their local
                            // path in imageurllist (blank until uploaded). Its entries are later
                            // joined with commas and sent with the feedback.
                            AdviseActivity.this.list.set(imageurllist.lastIndexOf(file.getPath()), adviceimg);
                            // slotcount starts at 1 and counts successful uploads plus one. After the
                            // first upload slotcount is 2, which reveals the second slot, and so on. A
                            // removal sets it back to the images left plus one.
                            AdviseActivity.this.slotcount++;
                            // Later slots are set INVISIBLE, which undoes any GONE from a removal.
                            // After a fourth upload slotcount is 5 and no branch matches, so the
                            // slots stay as they are.
                            if (slotcount == 2) {
                                ll2.setVisibility(View.VISIBLE);
                                ll3.setVisibility(View.INVISIBLE);
                                ll4.setVisibility(View.INVISIBLE);
                            } else if (slotcount == 3) {
                                ll3.setVisibility(View.VISIBLE);
                                ll4.setVisibility(View.INVISIBLE);
                            } else if (slotcount == 4) {
                                ll4.setVisibility(View.VISIBLE);
                            }
                            // Posted rather than set directly, so the count label is updated in
                            // advicehandler's callback.
                            Message advicemsg=new Message();
                            advicemsg.what=1;
                            advicehandler.sendMessage(advicemsg);
                        }else{
                            // A failed upload keeps the blank entry in list and the image in its
                            // slot, and the next slot stays hidden.
                            ToastUtil.showzidingyiToast(mContext,1,"上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 143: //反馈提交结果
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    String res = msg.obj.toString();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(res);
                        // Only a present status other than 200 counts as failure; a reply without
                        // status is treated as success. A non-integer status throws JSONException
                        // and only logs.
                        if (obj.has("status") && obj.getInt("status") != 200) {
                            Message message = new Message();
                            message.what = 2;
                            AdviseActivity.this.handler.sendMessage(message);
                        } else {
                            // The success view appears two seconds after the reply: a worker
                            // thread sleeps and then posts message 1 to handler, which switches
                            // views on its own thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        Message message = new Message();
                                        message.what = 1;
                                        AdviseActivity.this.handler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
