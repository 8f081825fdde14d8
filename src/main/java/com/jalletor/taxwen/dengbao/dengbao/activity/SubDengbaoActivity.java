/*
 * Screen that loads a fill-in text template for one sheet, builds an input form from it, and
 * writes what the user types back into the template as they type. The template marks each fill-in
 * name with curly braces, and square brackets mark a group whose rows can repeat, with ';'
 * separating the rows. After the server reply sets sheetContent, getname scans the template once
 * to collect field names and colour them. jiluceshu then rebuilds the form from the current text
 * and is rerun whenever a group row is added or removed. Typed values go into the template through
 * tihuancanshu and are kept in editvluesoldlist by field index so a rebuild can restore them. A
 * grid collects pictures to upload, and the submit button passes the filled text and the returned
 * picture URLs on to the next screen.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.ImageUtils;
import com.jalletor.taxwen.dengbao.dengbao.adapter.UploadImageAdapter;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子单登报活动页面
 */

public class SubDengbaoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SubDengbaoActivity";
    private String pid;
    private int sheetId;
    /**
     * Default template, replaced by the server's sheetContent before the form is built. Names sit
     * between '{' and '}', and a group sits between '[' and ']'; here there are two top-level
     * fields and one group with two fields.
     */
    private String sheetContent = "{统一社会信用代码}，税号{税号},代码[{代码}，号码{号码}]。";
    private LinearLayout subdengbao_listview, subdengbao_dongtaishuiru;
    private TextView subdengbao_content;
    private TextView subdengbao_content1;
    /**
     * Scanning state shared by getname, jiluceshu and tihuancanshu: true while the scan is outside
     * square brackets, false between '[' and ']'.
     */
    private boolean isjiequ = true;
    /**
     * Stays true until the first add-row click. While true, the field builders record each field's
     * empty text as its stored value, and jiluceshu captures the original inner text of each group.
     */
    private boolean isfrist = true;
    /**
     * Index of the next field across the whole template, counting top-level and group fields in
     * text order. It matches the placeholder order tihuancanshu counts in, and it is reset to 0
     * before each rebuild.
     */
    private int waddviewcount = 0;
    /**
     * Passed to AddparameterUI as the starting row tag. It is only ever set to 0, so rows are
     * always tagged from 1.
     */
    private int naddviewcount = 0;
    /**
     * Row count of the group being scanned: it starts at 1 and gains 1 for every ';' met inside
     * the brackets, then is reset at each ']'.
     */
    private int deletecount = 1;
    /**
     * 1-based number of the group being built. It becomes that group's layout id and is used to
     * index lname.
     */
    private int lzhongcount = 0;
    /**
     * Set only by getname, counting every '[' and every '{' in the template. For the default
     * template it is 5, and it is 1 only when the template holds a single field and no group.
     */
    private int viewcoount = 0;
    /**
     * Field names of the group being scanned, across all of its rows. For two rows of two fields
     * it holds four names and is cleared at each ']'.
     */
    private ArrayList<String> lword = new ArrayList<>();
    /**
     * Names that tihuancanshu has passed while counting towards the field to replace.
     */
    private ArrayList<String> tihuanword = new ArrayList<>();
    /**
     * Stored value of every field, indexed by its global field index. It survives removeAllViews
     * and is read back when jiluceshu rebuilds the form; an untouched field holds "".
     */
    private ArrayList<String> editvluesoldlist = new ArrayList<>();
    /**
     * Original inner text of each group, in bracket order, captured on the first scan. pingjie
     * appends a copy of it to add a fresh row.
     */
    private ArrayList<String> zhongstringlist = new ArrayList<>();
    private Button subdengbao_addsubmit;
    private LinearLayout back_layout;
    private String title;
    private ArrayList<String> mpath;
    private RelativeLayout subdengbao_add;
    /**
     * Names of the top-level fields in template order; dongtaiaddView reads its label from here by
     * field index.
     */
    private ArrayList<String> wname = new ArrayList<>();
    /**
     * Field names per group, one list for each group in bracket order.
     */
    private ArrayList<ArrayList<String>> lname = new ArrayList<>();
    private ArrayList<String> llname = new ArrayList<>();
    /**
     * Collects one group's inner text character by character during the first scan of jiluceshu.
     */
    private String zhongstring = "";
    private TextView subdengbao_title;
    private int fid;
    private int cid;
    private UploadImageAdapter adapter;
    private String mycontext = "";
    /**
     * Inner text of the target group, gathered by deletepingjie so that it can locate row
     * separators.
     */
    private String zhongmycontext = "";
    private GridView uploadGridView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbao);
        getdata();
    }

    /**
     * Reads the launch extras and requests the sheet template by sheetId, with the reply going to
     * a MainHanlder. pid is read only when Constant.Dengbao_type is 2, and the same check decides
     * whether it is forwarded on submit. Constant.sheetid is set as a global for other screens.
     */
    public void getdata() {
        if (Constant.Dengbao_type == 2) {
            pid = getIntent().getExtras().getString("pid");
        }
        title = getIntent().getExtras().getString("name");

        sheetId = getIntent().getExtras().getInt("sheetId");
        cid = getIntent().getExtras().getInt("cityid");
        fid = getIntent().getExtras().getInt("cateId");
        Constant.sheetid = sheetId;
        HttpInterface.Dengbao_getsheetid(String.valueOf(sheetId), SubDengbaoActivity.this, new MainHanlder(SubDengbaoActivity.this));
    }

    /**
     * Builds the screen after sheetContent is final. Both text views get the raw template first,
     * so that the character positions getname colours line up in both. getname must run before
     * jiluceshu, because the field views read their labels from wname and lname.
     */
    public void inmit() {
        subdengbao_dongtaishuiru = (LinearLayout) findViewById(R.id.subdengbao_dongtaishuiru);
        subdengbao_addsubmit = (Button) findViewById(R.id.subdengbao_addsubmit);
        subdengbao_addsubmit.setOnClickListener(this);
        subdengbao_add = (RelativeLayout) findViewById(R.id.subdengbao_add);
        subdengbao_add.setOnClickListener(this);
        subdengbao_listview = (LinearLayout) findViewById(R.id.subdengbao_listview);
        mpath = new ArrayList<>();
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        subdengbao_title = (TextView) findViewById(R.id.subdengbao_title);
        subdengbao_title.setText(title);
        subdengbao_content = (TextView) findViewById(R.id.subdengbao_content);
        subdengbao_content.setText(sheetContent);
        subdengbao_content1 = (TextView) findViewById(R.id.subdengbao_content1);

        subdengbao_content1.setText(sheetContent);
        getname();
        jiluceshu();
        uploadGridView = (GridView) findViewById(R.id.grid_upload_pictures);
        // A null item stays at the end of the picture list; the grid treats it as the add-picture
        // tile, and new pictures are inserted before it.
        dataList.addLast(null);

        adapter = new UploadImageAdapter(this, dataList);
        uploadGridView.setAdapter(adapter);
        uploadGridView.setOnItemClickListener(mItemClick);
        uploadGridView.setOnItemLongClickListener(mItemLongClick);
    }

    /**
     * Joins the uploaded URLs of the pictures in the grid, in grid order, with a trailing comma
     * each; for example ["a","b"] gives "a,b,". A picture whose upload failed has none.
     */
    public String setimageurl(){
        imagelodeurl="";
        for (int i=0;i<dataList.size();i++){
            if (saveimageurl.get(dataList.get(i))!=null)
                imagelodeurl+=saveimageurl.get(dataList.get(i))+",";

        }
        return imagelodeurl;
    }
    private String imagelodeurl="";

    /**
     * 删除括号
     */
    public String deletekuohao(String c) {
        String strr = "";
        for (int j = 0; j < c.length(); j++) {
            if (c.charAt(j) == '{' || c.charAt(j) == '}' || c.charAt(j) == '[' || c.charAt(j) == ']') {
                strr += " ";
            } else {
                strr += c.charAt(j);
            }
        }
        return strr;
    }

    /**
     * True while a scan in pingjie or deletepingjie is inside the target group; deletepingjie
     * reads it to decide which characters to collect.
     */
    private boolean ispinjie = false;

    /**
     * Adds one row to the group numbered listcount, counting from 1 in bracket order. It finds
     * that group's closing ']' and inserts ';' plus the group's original inner text just before
     * it, then rebuilds the form. For example "[{代码}，号码{号码}]" becomes "[{代码}，号码{号码};{代码}，号码{号码}]",
     * with fresh names even if the first row was already filled in.
     */
    public void pingjie(int listcount) {
        int pincount = 0;
        int zhongaddcount = 0;
        for (int j = 0; j < subdengbao_content.getText().length(); j++) {

            // The ']' test comes before the '[' test, so a bracket only counts once the scan is
            // past it. pincount lets the match end at the ']' that closes the target group.
            if (subdengbao_content.getText().charAt(j) == ']' && zhongaddcount == listcount) {
                pincount--;
                if (pincount == 0) {
                    ispinjie = false;
                    int addzhongcount = j;
                    // Building from the Editable and ending with setText of a plain String drops
                    // the colour spans that getname added.
                    StringBuffer br = new StringBuffer(subdengbao_content.getText());

                    br.insert(addzhongcount, ";" + zhongstringlist.get(listcount - 1));
                    String con = br.toString();
                    subdengbao_content.setText(con);
                    subdengbao_content1.setText(deletekuohao(con));
                    // The counters are reset and the dynamic views are removed because jiluceshu
                    // rebuilds the whole form from the new text. Without the reset, field indexes
                    // would continue from the old count.
                    waddviewcount = 0;
                    naddviewcount = 0;
                    deletecount = 1;
                    lzhongcount = 0;
                    subdengbao_dongtaishuiru.removeAllViews();
                    isfristpinjie = false;
                    jiluceshu();
                    break;
                }
            }
            if (subdengbao_content.getText().charAt(j) == '[') {
                zhongaddcount++;
                if (zhongaddcount == listcount) {
                    ispinjie = true;
                    pincount++;
                }

            }
        }


    }

    /**
     * 改变字符串的颜色
     */
    public void changecolor(int flag, int pin, int dd) {
        if (flag == 0) {
            SpannableString spannableString = new SpannableString(subdengbao_content.getText());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.miantabtextcolor)), pin + 1, dd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subdengbao_content.setText(spannableString);

            SpannableString spannableString1 = new SpannableString(subdengbao_content1.getText());
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.miantabtextcolor)), pin + 1, dd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subdengbao_content1.setText(spannableString1);
        } else {
            SpannableString spannableString = new SpannableString(subdengbao_content.getText());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), pin + 1, dd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subdengbao_content.setText(spannableString);
            SpannableString spannableString1 = new SpannableString(subdengbao_content1.getText());
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), pin + 1, dd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subdengbao_content1.setText(spannableString1);
        }
    }

    /**
     * Scans the template once to collect names: top-level names go to wname and names inside
     * brackets go to llname. Each name is coloured as it is found. count tracks brace depth, so
     * only the outermost pair of braces delimits a name.
     */
    public void getname() {
        int count = 0;
        int pin = 0;
        for (int i = 0; i < sheetContent.length(); i++) {
            if (sheetContent.charAt(i) == '[') {
                isjiequ = false;
                viewcoount++;
            }
            if (sheetContent.charAt(i) == ']') {
                isjiequ = true;
                // Each group close adds llname to lname, so lname.get(n) is read as the names of
                // group n + 1.
                lname.add(llname);
                llname = new ArrayList<>();
            }
            if (isjiequ) {
                //如果是括号外的参数
                if (sheetContent.charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                    viewcoount++;
                }
                if (sheetContent.charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;
                        wname.add(sheetContent.substring(pin + 1, dd));
                        // Only the first top-level name gets the highlight colour; every other
                        // name is gray.
                        if (wname.size() == 1) {
                            changecolor(0, pin, dd);
                        } else {
                            changecolor(1, pin, dd);
                        }

                    }
                }
            } else {
                //如果是括号内的参数
                if (sheetContent.charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                    viewcoount++;
                }
                if (sheetContent.charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;
                        llname.add(sheetContent.substring(pin + 1, dd));
                        changecolor(1, pin, dd);

                    }

                }
            }

        }
        for (int i = 0; i < editvluesoldlist.size(); i++) {
            System.out.println(editvluesoldlist.get(i));
        }

    }

    /**
     * 删除括号内配字符
     */
    public void deletepingjie(int listcount, int finalviewcount) {
        int pincount = 0;
        int pin = 0;
        int zhongaddcount = 0;
        int fenhaocount = 0;
        for (int j = 0; j < subdengbao_content.getText().length(); j++) {
            if (subdengbao_content.getText().charAt(j) == ']' && zhongaddcount == listcount) {
                pincount--;
                if (pincount == 0) {
                    ispinjie = false;
                    // Used when the removed row is the last one: the cut then ends at the
                    // character before ']', which is the last row's closing '}'.
                    int dd = j - 1;
                    int pin1 = 0;
                    for (int k = 0; k < zhongmycontext.length(); k++) {
                        if (zhongmycontext.charAt(k) == ';') {
                            fenhaocount += 1;
                            // When the n-th ';' is reached, the cut stops at it. pin1 keeps the
                            // inner offset of the separator before it, which is where the cut
                            // starts.
                            if (fenhaocount == finalviewcount) {
                                dd = pin + k;
                                break;
                            }
                            pin1 = k;

                        }
                    }
                    StringBuffer br = new StringBuffer(subdengbao_content.getText().toString());
                    // The cut is shifted one character left of the separators: it takes the
                    // previous row's closing '}' and keeps the removed row's own '}'. The braces
                    // still balance.
                    br.delete(pin + pin1, dd);
                    String con = br.toString();
                    subdengbao_content.setText(con);
                    subdengbao_content1.setText(deletekuohao(con));
                    waddviewcount = 0;
                    naddviewcount = 0;
                    deletecount = 1;
                    lzhongcount = 0;
                    zhongmycontext = "";
                    subdengbao_dongtaishuiru.removeAllViews();
                    jiluceshu();
                    break;
                }
            }
            // Characters are collected before the '[' test runs, so the opening '[' is never
            // collected. The ']' match breaks out first, so ']' is never collected either;
            // zhongmycontext holds exactly the inner text.
            if (ispinjie) {
                zhongmycontext += subdengbao_content.getText().charAt(j);
            }
            if (subdengbao_content.getText().charAt(j) == '[') {
                zhongaddcount++;
                if (zhongaddcount == listcount) {
                    ispinjie = true;
                    if (pincount == 0) {
                        pin = j;
                    }
                    pincount++;
                }

            }
        }
    }

    /**
     * Rebuilds the form from the current template text in reading order. Each top-level field
     * becomes one view via addUI. Each group becomes one block via AddparameterUI, built when its
     * ']' is reached, with one row per ';'-separated segment. The first run also captures every
     * group's original inner text into zhongstringlist.
     */
    public void jiluceshu() {
        int count = 0;
        int pin = 0;
        for (int i = 0; i < subdengbao_content.getText().length(); i++) {
            if (subdengbao_content.getText().charAt(i) == '[') {
                isjiequ = false;
            }
            if (subdengbao_content.getText().charAt(i) == ']') {
                if (isfrist) {
                    zhongstringlist.add(zhongstring);
                    zhongstring = "";
                }
                isjiequ = true;
                // By the time ']' is reached, lword holds all the group's names and deletecount
                // its row count, so the group block can be built here; both are then reset for the
                // next group.
                AddparameterUI(lword, naddviewcount);
                naddviewcount = 0;
                deletecount = 1;
                lword.clear();
            }
            if (isjiequ) {
                //如果是括号外的参数
                if (subdengbao_content.getText().charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                }
                if (subdengbao_content.getText().charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;

                        //创建添加数控件
                        addUI(subdengbao_content.getText().toString().substring(pin + 1, dd));
                    }
                }
            } else {
                //存储初始词
                if (isfrist) {
                    // Reads one character ahead so that the '[' is skipped and the character
                    // before ']' is the last one kept. "[{x}]" yields "{x}".
                    if (subdengbao_content.getText().charAt(i + 1) != ']') {
                        zhongstring += subdengbao_content.getText().charAt(i + 1);
                    }
                }
                //如果是括号内的参数
                if (subdengbao_content.getText().charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                }
                if (subdengbao_content.getText().charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;
                        lword.add(subdengbao_content.getText().toString().substring(pin + 1, dd));
                    }

                }
                //计算里面有几个view
                if (subdengbao_content.getText().charAt(i) == ';') {
                    deletecount += 1;
                }
            }

        }
        for (int i = 0; i < editvluesoldlist.size(); i++) {
            System.out.println(editvluesoldlist.get(i));
        }

    }

    /**
     * Writes a typed value into the field whose global index is flagcanshu, counting every
     * outermost brace pair in text order whether inside a group or not. Only the text between the
     * braces is replaced, so the braces stay and later indexes do not move. An empty value leaves
     * "{}", which still counts as a field. For example, with flag 1, "{a}x{b}" and "7", the result
     * is "{a}x{7}".
     */
    public void tihuancanshu(String moshengcanshu, int flagcanshu) {
        int count = 0;
        int pin = 0;
        for (int i = 0; i < subdengbao_content.getText().toString().length(); i++) {
            if (subdengbao_content.getText().toString().charAt(i) == '[') {
                isjiequ = false;
            }
            if (subdengbao_content.getText().toString().charAt(i) == ']') {
                isjiequ = true;
            }
            if (isjiequ) {
                //如果是括号外的参数
                if (subdengbao_content.getText().toString().charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                }
                if (subdengbao_content.getText().toString().charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;
                        tihuanword.add(subdengbao_content.getText().toString().substring(pin + 1, dd));
                        // The list size reaches flagcanshu + 1 exactly when the scan reaches the
                        // target field.
                        if (tihuanword.size() == flagcanshu + 1) {
                            StringBuffer br = new StringBuffer(subdengbao_content.getText().toString());
                            br.replace(pin + 1, dd, moshengcanshu);
                            subdengbao_content.setText(br.toString());
                            subdengbao_content1.setText(deletekuohao(br.toString()));
                            tihuanword.clear();
                            break;
                        }
                    }
                }

            } else {
                //如果是括号内的参数
                if (subdengbao_content.getText().charAt(i) == '{') {
                    if (count == 0)
                        pin = i;
                    count++;
                }
                if (subdengbao_content.getText().charAt(i) == '}') {
                    count--;
                    if (count == 0) {
                        int dd = i;
                        tihuanword.add(subdengbao_content.getText().toString().substring(pin + 1, dd));
                        if (tihuanword.size() == flagcanshu + 1) {
                            StringBuffer br = new StringBuffer(subdengbao_content.getText().toString());
                            br.replace(pin + 1, dd, moshengcanshu);
                            subdengbao_content.setText(br.toString());
                            subdengbao_content1.setText(deletekuohao(br.toString()));
                            tihuanword.clear();
                            // The scan stops inside a group, so the shared flag is set back to
                            // outside for the next scan that reads it.
                            isjiequ = true;
                            break;
                        }
                    }

                }

            }

        }
    }

    /**
     * Removes every '{', '}', '[', ']' and ';' and trims, so typed text cannot add or break the
     * braces, groups and rows the scanners count. Because of the trim, a leading or trailing space
     * also counts as a change and is removed.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[{}\\[\\];]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }

    private boolean isfristpinjie = true;

    /**
     * Builds the view for the next top-level field, using waddviewcount as both its label index
     * and its field index, then moves the count on.
     */
    public void addUI(String name) {
        subdengbao_dongtaishuiru.addView(dongtaiaddView(name, waddviewcount));
        waddviewcount++;
    }

    /**
     * 普通编辑框单个参数
     */
    public View dongtaiaddView(String viewname, int cout) {
        int finalco = cout;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View inflate;
        TextView subdengbao_fangda;
        // A template with a single field and no group can use the single-field layout.
        if (viewcoount == 1) {
            inflate = LayoutInflater.from(SubDengbaoActivity.this).inflate(R.layout.subdengbao_dongtaishuruonlyone, null);
            inflate.setTag(cout);
            TextView subdengbao_dongtaishurutext = (TextView) inflate.findViewById(R.id.subdengbao_dongtaishuirutext);
            subdengbao_dongtaishurutext.setText(wname.get(cout));
            // The single-field layout is kept only when the label equals this fixed text;
            // otherwise the else branch below inflates the regular layout instead.
            if (subdengbao_dongtaishurutext.getText().toString().equals("请输入登报内容")) {
                final EditText subdengbao_dongtaishuruedit = (EditText) inflate.findViewById(R.id.subdengbao_dongtaishuiruedit);
                subdengbao_dongtaishuruedit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change is run through StringFilter; if the filter changed the text,
                        // the text is replaced and the cursor moved to the end.
                        String str1 = subdengbao_dongtaishuruedit.getText().toString();
                        String str = StringFilter(str1);
                        if (!str1.equals(str)) {
                            subdengbao_dongtaishuruedit.setText(str);
                            subdengbao_dongtaishuruedit.setSelection(str.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                subdengbao_fangda = (TextView) inflate.findViewById(R.id.subdengbao_fangda);
                subdengbao_fangda.setVisibility(View.GONE);
                subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
                // Setting the empty text here reaches only the filter watcher, because the watcher
                // that writes to the template is added later.
                subdengbao_dongtaishuruedit.setText("");
                // On the first build the empty text is stored at the field's index. After a row has
                // been added, the stored value is put back into the field, or, if the index is past
                // the end, the empty text is appended.
                if (isfrist) {
                    editvluesoldlist.add(cout, subdengbao_dongtaishuruedit.getText().toString());
                } else {
                    if (waddviewcount < editvluesoldlist.size()) {
                        subdengbao_dongtaishuruedit.setText(editvluesoldlist.get(cout));
                    } else {
                        subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
                        editvluesoldlist.add(Integer.parseInt(String.valueOf(subdengbao_dongtaishuruedit.getTag())), subdengbao_dongtaishuruedit.getText().toString());

                    }
                }

                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        System.out.println("-2-beforeTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        System.out.println("-1-onTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        System.out.println("-3-afterTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                        subdengbao_fangda.setText(subdengbao_dongtaishuruedit.getText().toString());
                        subdengbao_fangda.setVisibility(View.VISIBLE);
                        // Every finished edit updates the preview text, the template through
                        // tihuancanshu, and the stored value at the same index.
                        tihuancanshu(subdengbao_dongtaishuruedit.getText().toString(), finalco);
                        editvluesoldlist.set(finalco, subdengbao_dongtaishuruedit.getText().toString());
                    }
                };
                // Any focus change, gained or lost, hides the preview text.
                subdengbao_dongtaishuruedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        subdengbao_fangda.setVisibility(View.GONE);
                    }
                });

                subdengbao_dongtaishuruedit.addTextChangedListener(mTextWatcher);
            } else {
                inflate = LayoutInflater.from(SubDengbaoActivity.this).inflate(R.layout.subdengbao_dongtaishuru, null);
                inflate.setTag(cout);
                TextView subdengbao_dongtaishurutext1 = (TextView) inflate.findViewById(R.id.subdengbao_dongtaishuirutext);
                subdengbao_dongtaishurutext1.setText(wname.get(cout));
                final EditText subdengbao_dongtaishuruedit = (EditText) inflate.findViewById(R.id.subdengbao_dongtaishuiruedit);
                subdengbao_dongtaishuruedit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str1 = subdengbao_dongtaishuruedit.getText().toString();
                        String str = StringFilter(str1);
                        if (!str1.equals(str)) {
                            subdengbao_dongtaishuruedit.setText(str);
                            subdengbao_dongtaishuruedit.setSelection(str.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                subdengbao_fangda = (TextView) inflate.findViewById(R.id.subdengbao_fangda);
                subdengbao_fangda.setVisibility(View.GONE);


                subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
                subdengbao_dongtaishuruedit.setText("");
                if (isfrist) {
                    editvluesoldlist.add(cout, subdengbao_dongtaishuruedit.getText().toString());
                } else {
                    if (waddviewcount < editvluesoldlist.size()) {
                        subdengbao_dongtaishuruedit.setText(editvluesoldlist.get(cout));
                    } else {
                        subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
                        editvluesoldlist.add(Integer.parseInt(String.valueOf(subdengbao_dongtaishuruedit.getTag())), subdengbao_dongtaishuruedit.getText().toString());

                    }
                }

                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        System.out.println("-2-beforeTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        System.out.println("-1-onTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        System.out.println("-3-afterTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                        subdengbao_fangda.setText(subdengbao_dongtaishuruedit.getText().toString());
                        subdengbao_fangda.setVisibility(View.VISIBLE);
                        tihuancanshu(subdengbao_dongtaishuruedit.getText().toString(), finalco);
                        editvluesoldlist.set(finalco, subdengbao_dongtaishuruedit.getText().toString());
                    }
                };
                subdengbao_dongtaishuruedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        subdengbao_fangda.setVisibility(View.GONE);
                    }
                });

                subdengbao_dongtaishuruedit.addTextChangedListener(mTextWatcher);

            }


        } else {
            // Templates with more than one field always use the regular layout; the logic matches
            // the branch above.
            inflate = LayoutInflater.from(SubDengbaoActivity.this).inflate(R.layout.subdengbao_dongtaishuru, null);
            inflate.setTag(cout);
            TextView subdengbao_dongtaishurutext = (TextView) inflate.findViewById(R.id.subdengbao_dongtaishuirutext);
            // cout counts group fields too; the views built so far, less the group blocks, are the
            // top-level fields before this one.
            subdengbao_dongtaishurutext.setText(wname.get(subdengbao_dongtaishuiru.getChildCount() - lzhongcount));
            final EditText subdengbao_dongtaishuruedit = (EditText) inflate.findViewById(R.id.subdengbao_dongtaishuiruedit);
            subdengbao_dongtaishuruedit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str1 = subdengbao_dongtaishuruedit.getText().toString();
                    String str = StringFilter(str1);
                    if (!str1.equals(str)) {
                        subdengbao_dongtaishuruedit.setText(str);
                        subdengbao_dongtaishuruedit.setSelection(str.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            subdengbao_fangda = (TextView) inflate.findViewById(R.id.subdengbao_fangda);
            subdengbao_fangda.setVisibility(View.GONE);
            subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
            subdengbao_dongtaishuruedit.setText("");
            if (isfrist) {
                editvluesoldlist.add(cout, subdengbao_dongtaishuruedit.getText().toString());
            } else {
                if (waddviewcount < editvluesoldlist.size()) {
                    subdengbao_dongtaishuruedit.setText(editvluesoldlist.get(cout));
                } else {
                    subdengbao_dongtaishuruedit.setHint("请输入" + viewname);
                    editvluesoldlist.add(Integer.parseInt(String.valueOf(subdengbao_dongtaishuruedit.getTag())), subdengbao_dongtaishuruedit.getText().toString());

                }
            }

            TextWatcher mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    System.out.println("-2-beforeTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    System.out.println("-1-onTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");

                }

                @Override
                public void afterTextChanged(Editable s) {
                    System.out.println("-3-afterTextChanged-->" + subdengbao_dongtaishuruedit.getText().toString() + "<--");
                    subdengbao_fangda.setText(subdengbao_dongtaishuruedit.getText().toString());
                    subdengbao_fangda.setVisibility(View.VISIBLE);
                    tihuancanshu(subdengbao_dongtaishuruedit.getText().toString(), finalco);
                    editvluesoldlist.set(finalco, subdengbao_dongtaishuruedit.getText().toString());

                }
            };
            subdengbao_dongtaishuruedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    subdengbao_fangda.setVisibility(View.GONE);
                }
            });

            subdengbao_dongtaishuruedit.addTextChangedListener(mTextWatcher);
        }
        inflate.setLayoutParams(lp);
        return inflate;
    }

    public void AddparameterUI(ArrayList<String> f, int finacount) {
        subdengbao_dongtaishuiru.addView(AddparameterUIview(f, finacount));

    }

    /**
     * Builds one group block: a gray vertical layout with one white row per segment. Each row
     * holds its fields and a delete button, and an add button comes last. Fields take consecutive
     * global indexes from waddviewcount, so the tags line up with tihuancanshu's counting.
     */
    public View AddparameterUIview(ArrayList<String> f, int finacount1) {
        int finacount = finacount1;
        //创建外层线性布局
        LinearLayout mLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(mLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        lzhongcount += 1;
        int getZhongid = 0;
        // The block's id is the group number, which the add and delete handlers pass to pingjie
        // and deletepingjie.
        mLinearLayout.setId(lzhongcount);   // 设置外层对象id
        mLinearLayout.setBackground(getResources().getDrawable(R.color.bg_gray));// 灰色背景
        // 创建布局填充器
        LayoutInflater inflater3 = LayoutInflater.from(this);

        // One row for each ';'-separated segment, tagged 1, 2, 3 in order.
        for (int j = 0; j < deletecount; j++) {
            final ArrayList<String> list = new ArrayList<>(); // 用来存储中间加载控件对应编辑框内容
            // The global index of the row's first field; its stored values start there.
            final int rowIndex = waddviewcount;
            finacount += 1;
            LinearLayout mLinearLayout1 = new LinearLayout(this);    ///   外层中间布局
            mLinearLayout1.setTag(finacount);
            LinearLayout.LayoutParams addLLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addLLayoutParams.setMargins(0, 4, 0, 0);
            mLinearLayout1.setLayoutParams(addLLayoutParams);
            mLinearLayout1.setBackground(getResources().getDrawable(R.color.white));
            mLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout mLinearLayout2 = new LinearLayout(this);    //// 中间外层布局

            LinearLayout.LayoutParams addLLLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
            mLinearLayout2.setLayoutParams(addLLLayoutParams);
            mLinearLayout2.setBackground(getResources().getDrawable(R.color.white));
            mLinearLayout2.setOrientation(LinearLayout.VERTICAL);
            // Fields per row are the total names divided by the row count; for example 4 names and
            // 2 rows give 2 fields per row.
            getZhongid = f.size() / deletecount;
            for (int i = 0; i < (f.size() / deletecount); i++) {
                //创建子项布局
                View view1 = inflater3.inflate(R.layout.subdengbao_dongtaishuru, null);
                LinearLayout.LayoutParams addLLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                // 参数名与编辑框
                TextView textview = (TextView) view1.findViewById(R.id.subdengbao_dongtaishuirutext);
                // Labels come from the names of the group collected by getname, so each row shows
                // the same labels.
                textview.setText(lname.get(lzhongcount - 1).get(i).toString());
                final EditText edittext = (EditText) view1.findViewById(R.id.subdengbao_dongtaishuiruedit);
                edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str1 = edittext.getText().toString();
                        String str = StringFilter(str1);
                        if (!str1.equals(str)) {
                            edittext.setText(str);
                            edittext.setSelection(str.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                final TextView subdengbao_fangda = (TextView) view1.findViewById(R.id.subdengbao_fangda);
                subdengbao_fangda.setVisibility(View.GONE);
                // The tag is the field's global index, used to read and write its stored value and
                // to pick the field in tihuancanshu.
                edittext.setTag(waddviewcount);
                System.out.println(edittext.getTag());
                edittext.setText("");
                edittext.setHint("请输入" + f.get(i).toString());
                // The same first-build and rebuild rule as the top-level fields, keyed by the
                // global index in the tag.
                if (isfrist) {
                    editvluesoldlist.add(Integer.parseInt(String.valueOf(edittext.getTag())), edittext.getText().toString());
                } else {
                    if (waddviewcount < editvluesoldlist.size()) {

                        edittext.setText(editvluesoldlist.get(waddviewcount));
                    } else {
                        edittext.setHint("请输入" + f.get(i).toString());
                        editvluesoldlist.add(Integer.parseInt(String.valueOf(edittext.getTag())), edittext.getText().toString());
                    }
                }
                // Collects the row's initial texts; their count is how many stored values the
                // delete button removes.
                list.add(edittext.getText().toString());
                waddviewcount += 1;
                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        System.out.println("-2-beforeTextChanged-->" + edittext.getText().toString() + "<--");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        System.out.println("-1-onTextChanged-->" + edittext.getText().toString() + "<--");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        System.out.println("-3-afterTextChanged-->" + edittext.getText().toString() + "<--");
                        subdengbao_fangda.setVisibility(View.VISIBLE);
                        subdengbao_fangda.setText(edittext.getText().toString());
                        // The tag is read back as the field index for both the template write and
                        // the stored value.
                        tihuancanshu(edittext.getText().toString(), Integer.parseInt(String.valueOf(edittext.getTag())));
                        editvluesoldlist.set(Integer.parseInt(String.valueOf(edittext.getTag())), edittext.getText().toString());
                    }
                };
                edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                        } else {
                            if(false)
                                subdengbao_fangda.setVisibility(View.GONE);
                        }
                    }
                });
                //为输入框添加字符串变化监听

                edittext.addTextChangedListener(mTextWatcher);

                //将子项布局加入字父布局中
                mLinearLayout2.addView(view1, addLLayoutParams1);
            }
            // 创建删除按钮布局填充对象
            View view2 = inflater3.inflate(R.layout.sub_dengbao_updataview2, null);
            RelativeLayout subdengbao_listitemimage = (RelativeLayout) view2.findViewById(R.id.subdengbao_listitemimagedd);
            // The row's position within its group, used by deletepingjie to pick which segment to
            // cut.
            final int finalViewid1 = finacount;
            subdengbao_listitemimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("删除");
                    // 判断是否是第一个，不是的话才做删除操作
                    if (finalViewid1 != 1) {
                        for (int i = 0; i < list.size(); i++) {
                            // The row's values are removed by index, from its first field on.
                            editvluesoldlist.remove(rowIndex);
                        }
                        deletepingjie(mLinearLayout.getId(), finalViewid1);

                    }

                }
            });
            LinearLayout.LayoutParams addLLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mLinearLayout1.addView(mLinearLayout2);
            mLinearLayout1.addView(view2, addLLayoutParams2);
            mLinearLayout.addView(mLinearLayout1);
        }
        //创建一个添加
        View view3 = inflater3.inflate(R.layout.sub_dengbao_updataviewadd, null);
        LinearLayout.LayoutParams addLLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout subdengbao_add = (RelativeLayout) view3.findViewById(R.id.subdengbao_add);
        // The global index just after this group's last field, captured when the block is built,
        // where a new row's stored values go.
        final int addIndex = waddviewcount;
        final int finalGetZhongid = getZhongid;
        subdengbao_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("添加");
                isfrist = false;
                // One empty value is inserted per field in a row, so the stored values shift to
                // match the fields the rebuild will create.
                for (int h = 0; h < finalGetZhongid; h++)
                    editvluesoldlist.add(addIndex, "");

                pingjie(mLinearLayout.getId());
            }
        });
        addLLayoutParams3.setMargins(0, 2, 0, 0);
        mLinearLayout.addView(view3, addLLayoutParams3);

        return mLinearLayout;
    }

    /**
     * Back closes the screen. Submit forwards the filled template both with its braces and with
     * the brackets removed, together with the title, category, city and the joined picture URLs.
     * It also records the action with the user id kept in shared preferences.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.subdengbao_addsubmit:
                Intent intent = new Intent(this, Dengbao_XuanzebaozhiActivity.class);
                intent.putExtra("content", subdengbao_content.getText().toString());
                // subdengbao_content1 already holds bracket-stripped text, so stripping it again
                // leaves it unchanged.
                intent.putExtra("content1", deletekuohao(subdengbao_content1.getText().toString()));
                intent.putExtra("title", title);
                intent.putExtra("cateId", fid);
                intent.putExtra("cityid", cid);
                intent.putExtra("imageurl",setimageurl());
                recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"), "13", "14", Constant.cityid + "", "");

                if (Constant.Dengbao_type == 2) {
                    intent.putExtra("pid", pid);
                }
                startActivity(intent);
                break;

        }
    }

    /*********************************   上传图片部门 **********************************/

    private LinkedList<String> dataList = new LinkedList<>();
    /**
     * Projection used only to test whether the returned picture Uri can be queried.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    /**
     * Tapping the null add tile opens the picture chooser. Tapping a picture opens its detail
     * screen with its path and position, asking for a result under request code 5000.
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
                showPicturePopupWindow();

            } else {
                Intent i = new Intent(SubDengbaoActivity.this, DengbaoImageDetailActivity.class);
                i.putExtra("imageurl", dataList.get(position));
                i.putExtra("imagepo", position);
                startActivityForResult(i, 5000);
            }

        }
    };

    /**
     * A long press on a picture removes that path from the grid. The add tile ignores long
     * presses, and returning true consumes the event.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
            } else {
                dataList.remove(parent.getItemAtPosition(position));
                adapter.update(dataList);

            }
            return true;
        }
    };

    /**
     * Request 200 adds a picked picture and starts its upload. Request 5000 removes the picture
     * whose index the detail screen sent back from the grid, so its URL is no longer sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String imagePath;
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // When the returned Uri cannot be queried, ImageUtils.getUri builds another Uri
                // from the result before the file path is resolved.
                if (cursor == null) {
                    uri = ImageUtils.getUri(this, data);

                }

                imagePath = ImageUtils.getFilePathByFileUri(SubDengbaoActivity.this, uri);

            } else {
                // A result without a Uri falls back to mImagePath.
                imagePath = mImagePath;
            }
            // Adding at the front keeps the null add tile last.
            dataList.addFirst(imagePath);
            File file = new File(imagePath);
            MainHanlder uploadHanlder = new MainHanlder(SubDengbaoActivity.this);
            uploadHanlder.imagePath = imagePath;
            HttpInterface.uploadtupian(SubDengbaoActivity.this, "https://api.noticeboard.example/dengbao_v3/order/uploadInfoImg", 500, file, uploadHanlder);
            adapter.update(dataList);

        }
        // The returned index is removed from the grid; setimageurl sends only the grid's pictures.
        if (requestCode == 5000 && resultCode == RESULT_OK) {
            int index = data.getExtras().getInt("indexpo");
            dataList.remove(index);
            adapter.update(dataList);
        }

    }

    /**
     * Uploaded URL of each picture, by its path in the grid.
     */
    private HashMap<String, String> saveimageurl = new HashMap<>();

    /**
     * Receives network replies on the thread its looper belongs to. what 108 carries a picture
     * upload reply and what 109 carries the sheet template reply.
     */
    public class MainHanlder extends Handler {

        WeakReference<SubDengbaoActivity> mactivity;
        /**
         * Path of the picture whose upload reply this handler receives.
         */
        String imagePath;

        //使用弱引用
        public MainHanlder(SubDengbaoActivity activity) {
            mactivity = new WeakReference<SubDengbaoActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // On status 200 the returned infoImg URL is kept for the picture's path; any other
                // status shows a failure toast, and parse errors are only printed.
                case 108:
                    String result = msg.obj.toString();
                    System.out.println(result);
                    try {
                        result = msg.obj.toString().trim();
                        System.out.println("res---------------" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status", -1);
                        JSONObject jsdata = jsonObject.optJSONObject("data");
                        if (status == 200) {
                            saveimageurl.put(imagePath, jsdata.optString("infoImg"));
                        } else {

                            ToastUtil.showzidingyiToast(SubDengbaoActivity.this, 1, "上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A status of 200 replaces the template and posts a message to build the form. Any
                // other status toasts its message, and a reply that cannot be read toasts an error;
                // those and an empty reply leave the form unbuilt.
                case 109:
                    String res = msg.obj.toString();
                    if (!"".equals(res)) {
                        try {
                            JSONObject obj = new JSONObject(res);
                            if (obj.optInt("status") == 200) {
                                JSONObject obj1 = obj.getJSONObject("data");
                                sheetContent = obj1.optString("sheetContent");
                            } else {
                                ToastUtil.showzidingyiToast(SubDengbaoActivity.this, 1, obj.optString("statusMessage"));
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showzidingyiToast(SubDengbaoActivity.this, 1, getResources().getString(R.string.result_error));
                            break;
                        }
                        Message msg1 = new Message();
                        msg1.what = 1;
                        myhandler.sendMessage(msg1);
                    }
                    break;
            }
        }
    }

    private int num = 2;

    /**
     * Created while the activity is being constructed, so it runs inmit on that thread's looper,
     * after the reply handling above has returned.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inmit();
                    break;
            }
            return false;
        }
    });
}
