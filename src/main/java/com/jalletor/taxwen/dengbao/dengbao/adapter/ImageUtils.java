package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri a camera or gallery hands back into a local file path.
 */
public class ImageUtils {

    /**
     * The picked picture's Uri; a file Uri of a picture the media store knows becomes its content
     * Uri.
     */
    public static Uri getUri(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{uri.getPath()}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
                cursor.close();
            }
        }
        return uri;
    }

    /** The file path of a file Uri, or the path the media store keeps for a content Uri. */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
