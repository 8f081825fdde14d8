/*
 * Shows one image full-screen and lets the caller remove it by handing back its position. By
 * default the imageurl extra is decoded as a local file path; with flag 1 the delete control is
 * hidden and ImageLoader loads the same value, appended to a fixed base address, over the network.
 * Tapping the image closes without a result, while tapping delete returns RESULT_OK with indexpo
 * set to the imagepo extra.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DengbaoImageDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView detailimage;
    private int posi;
    private int flag;//标记图片从哪里来
    private RelativeLayout imagedelete_R;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetaillayout);
        inmit();
    }

    public void inmit()
    {
        detailimage = (ImageView)findViewById(R.id.detailimage);
        posi = getIntent().getExtras().getInt("imagepo");//获取此图片的位置
        String imageUrl = getIntent().getExtras().getString("imageurl");//获取图片地址
        // Decodes the value as a file path even when flag is 1; in that case ImageLoader's result
        // replaces whatever is shown here.
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
        detailimage.setImageBitmap(bitmap);
        detailimage.setOnClickListener(this);

        imagedelete_R = (RelativeLayout)findViewById(R.id.imagedelete_R);
        imagedelete_R.setOnClickListener(this);

        // Defaults to 0, the local-file mode in which deleting is allowed.
        flag = getIntent().getExtras().getInt("flag",0);
        if(flag == 1)
        {
            imagedelete_R.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("https://img.example/"+imageUrl, detailimage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.detailimage:
                finish();
                break;

            case R.id.imagedelete_R:
                Intent intent = new Intent();
                // Sends back the position received as imagepo, under the name indexpo.
                intent.putExtra("indexpo", posi);
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }
}
