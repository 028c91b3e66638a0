/*
 * Static helpers for picking an image. One starts the system gallery from a fragment, and the
 * other turns the returned content URI into a file path. Call showGalleryFromFragment first; in
 * the fragment's result handler, pass the returned URI to getPath.
 */
package com.galvonor.finediner.Model.Utilities.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Gallery picker helpers.
 */
public class Camera {

    /**
     * The result goes to fragment.onActivityResult with request code 100.
     */
    public static void showGalleryFromFragment(Activity activity, Fragment fragment) {
        // ACTION_PICK over the external images collection lets the user choose one existing image
        // rather than take a new one.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Starting from the fragment, not the activity, sends the result to that fragment's own
        // result handler.
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * File-system path of a picked image, or null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already holds its path, so the content resolver is skipped.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every path. A null cursor is allowed here and
        // simply skips the block.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider has no DATA column. That case falls
                // through to null rather than throwing.
                if (column >= 0) return cursor.getString(column);
            }
        }
        return null;
    }
}
