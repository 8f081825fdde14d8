/*
 * Lists every image path in the external media store, newest added first, in a grid that Glide
 * fills with centre-cropped thumbnails read from the files. Loading starts at once if storage read
 * permission is held, and otherwise after the user grants it; until then, or when the query finds
 * nothing, the empty view shows. paths backs both the grid and the tap result, so their positions
 * always match.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks a picture on the device: a grid of the pictures of the media store, newest first. A tap
 * returns RESULT_OK with the picked file's path in extra "intent_selected_picture" (a String[]).
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
    private View back_layout;
    private GridView gridview;
    private final ArrayList<String> paths = new ArrayList<>();
    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpicture);
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setEmptyView(findViewById(R.id.empty));
        adapter = new PictureAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(INTENT_SELECTED_PICTURE, new String[]{paths.get(position)});
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Without permission the grid stays empty until onRequestPermissionsResult runs, and a
        // refusal leaves it empty with no message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            // Request code 1 is not checked on return; any granted result loads the pictures.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result matters because only one permission is asked for; an empty array,
        // which a cancelled request gives, loads nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    private void loadPictures() {
        // Cleared first so that a repeated load does not append duplicates.
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the adapter is still notified, so the empty
        // view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == back_layout) {
            finish();
        }
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; Glide replaces the image an old cell showed, since each
            // load targets the same ImageView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.selectpicture_item, parent, false);
            }
            Glide.with(SelectPictureActivity.this).load(new File(paths.get(position))).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.image));
            return convertView;
        }
    }
}
