/*
 * Limits the shared picker to one picture and passes true as its first flag where AlbumActivity
 * passes false. deliver returns the first path as a single String under the inherited EXTRA_RESULT
 * key, or null when the list is empty. It always returns RESULT_OK.
 */
package com.alnedex.filechoose.activity.camera;

import android.app.Activity;
import android.content.Intent;

import com.alnedex.picturemanager.MultiImageSelectorActivity;

import java.util.ArrayList;

/**
 * The older camera screen: one photo, handed back as a path under "identity_filepath" with
 * request code 2457.
 */
public class TakePhotoActivity extends MultiImageSelectorActivity {

    public static final int REQUEST_CODE_TAKE_PHOTO = 2457;

    public static void go2TakePhotoActivity(Activity activity) {
        activity.startActivityForResult(buildIntent(activity, TakePhotoActivity.class, 1, true, false, null), REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void deliver(ArrayList<String> paths) {
        Intent intent = new Intent();
        // This key is the one the picker itself uses, but the value here is one String rather than
        // a list.
        intent.putExtra(EXTRA_RESULT, paths.isEmpty() ? null : paths.get(0));
        setResult(RESULT_OK, intent);
        finish();
    }
}
