package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubDengbaoActivityTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveString(app, "USERINFO", "userid", String.valueOf(server.store.user("13900000001").get("userid")));
        Constant.Dengbao_type = 1;
    }

    private SubDengbaoActivity open(int sheetId, String name, int cateId) {
        Intent intent = new Intent(app, SubDengbaoActivity.class).putExtra("name", name)
                .putExtra("sheetId", sheetId).putExtra("cateId", cateId).putExtra("cityid", 330100);
        SubDengbaoActivity form = Robolectric.buildActivity(SubDengbaoActivity.class, intent).setup().get();
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.subdengbao_dongtaishuiru)).getChildCount() > 0);
        return form;
    }

    private static EditText field(LinearLayout fields, int index) {
        return fields.getChildAt(index).findViewById(R.id.subdengbao_dongtaishuiruedit);
    }

    @Test
    public void fillsTheSheetsFieldsIntoTheNoticeAndGoesOnToThePapers() {
        SubDengbaoActivity form = open(101, "营业执照遗失", 111);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        assertEquals(2, fields.getChildCount());
        assertEquals("单位名称", ((TextView) fields.getChildAt(0).findViewById(R.id.subdengbao_dongtaishuirutext)).getText().toString());

        field(fields, 0).setText("杭州某某科技有限公司");
        field(fields, 1).setText("91330100MA2B3C4D5E");
        String notice = " 杭州某某科技有限公司 遗失营业执照正本，统一社会信用代码 91330100MA2B3C4D5E ，特此声明作废。";
        assertEquals(notice, ((TextView) form.findViewById(R.id.subdengbao_content1)).getText().toString());

        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        Intent papers = shadowOf(form).getNextStartedActivity();
        assertEquals(Dengbao_XuanzebaozhiActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals(notice, papers.getStringExtra("content1"));
        assertEquals("营业执照遗失", papers.getStringExtra("title"));
        assertEquals(111, papers.getIntExtra("cateId", 0));
        assertEquals(330100, papers.getIntExtra("cityid", 0));
        assertEquals("", papers.getStringExtra("imageurl"));
    }

    @Test
    public void aGroupGetsAnotherRowOfFields() {
        SubDengbaoActivity form = open(103, "公章遗失", 12);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        // the company name, then the group block with its add control
        assertEquals(2, fields.getChildCount());
        fields.getChildAt(1).findViewById(R.id.subdengbao_add).performClick();
        assertEquals(" 单位名称 遗失印章  印章名称 （编号 印章编号 ）; 印章名称 （编号 印章编号 ） ，特此声明作废。",
                ((TextView) form.findViewById(R.id.subdengbao_content1)).getText().toString());
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile, picks the gallery in the popup and hands back the file; waits for its upload. */
    private String addPicture(SubDengbaoActivity form, File file) {
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        int addTile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(addTile, null, grid), addTile, addTile);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(200, gallery.requestCode);
        List<String> before = new ArrayList<>(server.store.uploads.keySet());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> server.store.uploads.size() > before.size());
        List<String> after = new ArrayList<>(server.store.uploads.keySet());
        after.removeAll(before);
        // the reply reaches the screen just after the server kept the file
        waitFor(() -> uploaded(form) == grid.getAdapter().getCount() - 1);
        return after.get(0);
    }

    private static int uploaded(SubDengbaoActivity form) {
        try {
            java.lang.reflect.Field urls = SubDengbaoActivity.class.getDeclaredField("saveimageurl");
            urls.setAccessible(true);
            return ((List<?>) urls.get(form)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void picturesAreUploadedShownOpenedAndDeleted() throws Exception {
        SubDengbaoActivity form = open(102, "身份证遗失", 112);
        File front = picture("front.png");
        File back = picture("back.png");
        String frontName = addPicture(form, front);
        addPicture(form, back);
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(back.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertNull(grid.getAdapter().getItem(2));

        // open the newest picture full size and delete it there
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(DengbaoImageDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(back.getAbsolutePath(), open.intent.getStringExtra("imageurl"));
        DengbaoImageDetailActivity detail = Robolectric.buildActivity(DengbaoImageDetailActivity.class, open.intent).setup().get();
        detail.findViewById(R.id.imagedelete_R).performClick();
        shadowOf(form).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(front.getAbsolutePath(), grid.getAdapter().getItem(0));
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        assertEquals(frontName + ",", shadowOf(form).getNextStartedActivity().getStringExtra("imageurl"));
        // going on a second time sends the same pictures
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        assertEquals(frontName + ",", shadowOf(form).getNextStartedActivity().getStringExtra("imageurl"));
    }
}
