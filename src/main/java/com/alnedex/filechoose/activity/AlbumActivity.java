/*
 * Limits the shared multi-image picker to one picture and changes how the result is returned.
 * deliver replaces the picker's list with a single path, or null when the list is empty. It always
 * returns RESULT_OK and closes the screen.
 */
package com.alnedex.filechoose.activity;

import android.app.Activity;
import android.content.Intent;

import com.alnedex.picturemanager.MultiImageSelectorActivity;

import java.util.ArrayList;

/**
 * The older album picker: one picture, handed back under "identity_file" with request code 2184.
 */
public class AlbumActivity extends MultiImageSelectorActivity {

    public static final int REQUEST_CODE_ALBUM = 2184;
    public static final String EXTRA_FILE = "identity_file";

    public static void go2AlbumActivity(Activity activity) {
        // Passes a count of 1, false for both flags and null for the last argument to the picker's
        // intent builder.
        activity.startActivityForResult(buildIntent(activity, AlbumActivity.class, 1, false, false, null), REQUEST_CODE_ALBUM);
    }

    @Override
    protected void deliver(ArrayList<String> paths) {
        Intent intent = new Intent();
        // An empty selection still returns RESULT_OK, with a null extra.
        intent.putExtra(EXTRA_FILE, paths.isEmpty() ? null : paths.get(0));
        setResult(RESULT_OK, intent);
        finish();
    }
}
