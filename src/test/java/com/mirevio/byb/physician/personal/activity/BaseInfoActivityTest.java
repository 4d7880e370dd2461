/*
 * Drives the doctor's profile screens from 我的. One test renames the doctor and checks the server
 * and the profile row. One hands a picked PNG back as the picker's result and compares the shown
 * pixels on the profile and in the 我的 header. One counts the camera starts across a recreate, and
 * one checks a certified doctor's hint dialog. wideWithWordsWhole and shown are public static
 * helpers for other tests. whole, paint and shows exist to serve them.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 我的 → the doctor's header → basic profile → name: the new name is saved at the server
 * and shown on the profile; a picked avatar is uploaded and shown. A certified doctor's 姓名 says
 * why it can't be changed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000081", "secret");
        driver.signIn("13800000081", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void renameOnTheProfile() throws Exception {
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        assertTrue(info instanceof BaseInfoActivity);
        driver.click(info, R.id.itemLayout_name);
        Activity change = driver.next(info);
        // The change screen opens with the current name already in its field.
        assertEquals("王医生", ((android.widget.EditText) change.findViewById(R.id.edit_content)).getText().toString());
        driver.type(change, R.id.edit_content, "李医生");
        driver.click(change, R.id.text_nav_right);
        // The server is read only after the change screen has finished.
        assertTrue(driver.waitFor(change::isFinishing));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId);
        assertEquals("李医生", profile.getJSONObject("domain").getString("name"));
        // The profile row shows the new name on return, without reopening the screen.
        assertEquals("李医生", ((ItemLayout) info.findViewById(R.id.itemLayout_name)).getTextRight2().getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadAnAvatar() throws Exception {
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_my);
        driver.click(main, R.id.relative_doctor_info);
        Activity info = driver.next(main);
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_not_upload_avatar).getVisibility());
        driver.click(info, R.id.relative_avatar);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(wideWithWordsWhole(panel));
        driver.tap(panel.findViewById(R.id.btn_choose_from_device));
        assertFalse(panel.isShowing());
        Intent picker = shadowOf(info).getNextStartedActivity();
        // A 16×16 red picture whose top half (rows 0 to 7) is blue; a flipped or differently
        // scaled copy would not match it.
        Bitmap picked = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(200, 40, 60));
        new Canvas(picked).drawRect(0, 0, 16, 8, paint(Color.rgb(30, 90, 220)));
        File picture = new File(driver.app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the file decodes to the same pixels.
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file path as a one-item list under identity_filepath.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("identity_filepath", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        assertTrue(driver.waitFor(() -> shows(info.findViewById(R.id.imageLoader_avatar), picked)));
        assertEquals(View.GONE, info.findViewById(R.id.text_not_upload_avatar).getVisibility());
        String avatar = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain").getString("avatar");
        // The server stored the avatar under its own /pictures/ path.
        assertTrue(avatar.startsWith(driver.server.baseUrl() + "/pictures/"));
        // The 我的 tab's header avatar is updated too, not only the profile screen.
        assertTrue(driver.waitFor(() -> shows(main.findViewById(R.id.imageLoader_doctor_avatar), picked)));
    }

    /** 拍照 opens the camera once: turning the phone while the camera is open opens no second one. */
    @Test
    public void cameraOpensOnceAcrossATurn() throws Exception {
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        driver.click(info, R.id.relative_avatar);
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao));
        Activity picker = driver.next(info);
        // The picker screen has started the camera once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
        picker.recreate();
        driver.idle();
        // The camera intent was already taken off the queue, so any intent here would be a second
        // camera start after the turn.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certifiedNameSaysWhyItStays() throws Exception {
        // Marks the doctor as certified on the server before signing in again.
        driver.server.certify("13800000081");
        driver.signIn("13800000081", "secret");
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        driver.click(info, R.id.itemLayout_name);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The dialog shows exactly these two texts, in this order.
        assertEquals(Arrays.asList("您已通过认证，姓名、身份、职称和科室不能再修改", "确定"), AppDriver.texts(hint.getWindow().getDecorView()));
        assertTrue(wideWithWordsWhole(hint));
        driver.tap(hint.findViewById(R.id.effectBtn_confirm));
        assertFalse(hint.isShowing());
    }

    /**
     * Whether the dialog opens across most of the phone's width and each text it shows (a field's
     * hint while it is empty) is drawn whole on one line of its view.
     */
    public static boolean wideWithWordsWhole(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        // The width must be at least 90% of the screen; a 1080 px wide screen needs 972 px or
        // more. No shown TextView may fail whole.
        return window.getWidth() >= 0.9 * window.getResources().getDisplayMetrics().widthPixels
                && AppDriver.first(window, view -> view.isShown() && view instanceof TextView && !whole((TextView) view)) == null;
    }

    private static boolean whole(TextView view) {
        // An empty field is judged by its hint instead.
        CharSequence words = view.length() > 0 ? view.getText() : view.getHint();
        // && binds tighter than ||, so the text passes when it is empty, or when it is on one line
        // and its measured width fits inside the view width less both paddings. For example, 300
        // px with 20 px on each side leaves 260 px.
        return words == null || words.length() == 0 || view.getLineCount() == 1
                && view.getPaint().measureText(words.toString()) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** Whether the image view draws a bitmap whose pixels are the picture's. */
    private static boolean shows(View view, Bitmap picture) {
        Bitmap shown = shown(view);
        // sameAs compares size, config and every pixel.
        return shown != null && shown.sameAs(picture);
    }

    /** The bitmap the image view draws, or null when it draws none or is not shown. */
    public static Bitmap shown(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // Only these two drawable kinds yield a bitmap; any other drawable gives null.
        Bitmap shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) drawable).getBitmap() : null;
        // A hidden view counts as showing nothing, even when it holds a drawable.
        return view.isShown() ? shown : null;
    }
}
