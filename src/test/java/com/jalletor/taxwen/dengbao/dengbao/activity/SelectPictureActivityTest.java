/*
 * Tests SelectPictureActivity's picture grid against a ContentProvider registered under
 * MediaStore.AUTHORITY. Media answers every query with the same two DATA paths, whatever uri,
 * projection or sort is asked. With read-storage granted, the grid shows both pictures, and a tap
 * returns the tapped path as a one-element array. With the permission denied, the screen requests
 * it and shows its empty view.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.jalletor.taxwen.dengbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {

    /** The device's media store, holding two pictures, newest first. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // DATA is the only column. Rows come back in the order added, so grid position 1 is
            // old.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The grid only queries, so the remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheDevicesPicturesAndReturnsTheTappedOne() {
        // Routes the activity's media-store query to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The grant comes before the screen is built, since the grid is expected filled right
        // after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();

        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 picks the second row's path.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{"/sdcard/DCIM/old.jpg"},
                shadowOf(picker).getResultIntent().getStringArrayExtra("intent_selected_picture"));
    }

    @Test
    public void withoutTheStoragePermissionItAsksForItAndShowsNoPictures() {
        // No provider is set up here. With the permission denied, the screen must ask for it and
        // show its empty view.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();

        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty).getVisibility());
    }
}
