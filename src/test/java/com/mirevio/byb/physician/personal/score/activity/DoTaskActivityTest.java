/*
 * Opens the point-task list from the workbench and follows tasks into their detail screens. For
 * the sign-in task it checks the button back to the main screen. For the invite tasks it checks
 * the share buttons and the card saved to the album. savesCard intercepts the media store write
 * the app makes on 保存 and compares the saved picture, pixel by pixel, with the code bitmap the
 * screen holds.
 */
package com.mirevio.byb.physician.personal.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.personal.activity.QRActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

/**
 * From the 工作台 tab, the point tasks by group, one task's detail, and its button back to
 * the workbench to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoTaskActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000072", "secret");
        driver.signIn("13800000072", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void taskListOpensSignInTask() {
        DoTaskActivity_ tasks = (DoTaskActivity_) driver.fromWorkbench(R.id.relative_more_task);
        ExpandableListView list = tasks.findViewById(R.id.expand_listview);
        // The list is ready once it shows 8 rows, group headers and tasks together.
        assertTrue(driver.waitFor(() -> list.getCount() == 8));
        // Child 2 is the 日常任务 header, and child 3, right below it, is the sign-in task.
        assertEquals("日常任务", AppDriver.texts(list.getChildAt(2)).get(0));
        View signInTask = list.getChildAt(3);
        assertTrue(AppDriver.texts(signInTask).contains("每日签到"));
        driver.tap(signInTask);
        TaskDetailActivity_ detail = (TaskDetailActivity_) driver.next(tasks);
        assertTrue(driver.waitFor(() -> "去签到".equals(detail.mEffectBtnAuth.getText().toString())));
        // The award stands under its name.
        assertTrue(AppDriver.beside(detail.getWindow().getDecorView(), "奖励", "5积分"));
        driver.click(detail, R.id.mEffectBtnAuth);
        // The task's button returns to the main screen with mIndexID set to 1.
        assertEquals(1, ((MainActivity_) driver.next(detail)).mIndexID);
    }

    /** 推荐医生朋友 and 邀请糖友: their detail screens read and share through their four buttons and 保存 their card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteAndScanTasksShare() {
        DoTaskActivity_ tasks = (DoTaskActivity_) driver.fromWorkbench(R.id.relative_more_task);
        ExpandableListView list = tasks.findViewById(R.id.expand_listview);
        assertTrue(driver.waitFor(() -> list.getCount() == 8));
        // 推荐医生朋友 stands below the fold: a swipe up brings it on.
        list.scrollListBy(list.getHeight());
        driver.idle();
        ChatActivityTest.clickText(driver, list, "推荐医生朋友");
        TaskDetailActivity_ detail = (TaskDetailActivity_) driver.next(tasks);
        assertTrue(driver.waitFor(() -> "去推荐朋友".equals(detail.mEffectBtnAuth.getText().toString())));
        driver.click(detail, R.id.mEffectBtnAuth);
        TaskInviteDetailActivity_ invite = (TaskInviteDetailActivity_) driver.next(detail);
        // The doctor's number one box beside another.
        ViewGroup boxes = invite.findViewById(R.id.ll_num_container);
        assertTrue(boxes.getChildCount() > 1);
        // Each box after the first shares the first box's top and starts right of the one before
        // it, so the boxes stand in one row, left to right.
        for (int i = 1; i < boxes.getChildCount(); i++) {
            assertEquals(boxes.getChildAt(0).getTop(), boxes.getChildAt(i).getTop());
            assertTrue(boxes.getChildAt(i).getLeft() > boxes.getChildAt(i - 1).getLeft());
        }
        View page = invite.getWindow().getDecorView();
        for (String name : new String[]{"微信", "朋友圈", "QQ", "QQ空间", "复制"}) {
            assertTrue(name, ChatActivityTest.shows(page, name));
        }
        ChatActivityTest.clickText(driver, page, "微信");
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        // The shared web link's title carries the invitation phrase.
        assertTrue(ShareAction.last().getWeb().getTitle().contains("邀您加盟微糖医生"));
        savesCard(invite);
        // Backing out of both screens returns to the task list, which is still loaded, so the next
        // task is found in it.
        driver.click(invite, R.id.ll_nav_left);
        driver.click(detail, R.id.ll_nav_left);

        ChatActivityTest.clickText(driver, list, "邀请糖友");
        TaskDetailActivity_ scanTask = (TaskDetailActivity_) driver.next(tasks);
        assertTrue(driver.waitFor(() -> "去邀请糖友".equals(scanTask.mEffectBtnAuth.getText().toString())));
        driver.click(scanTask, R.id.mEffectBtnAuth);
        TaskScanDetailActivity_ scan = (TaskScanDetailActivity_) driver.next(scanTask);
        View scanPage = scan.getWindow().getDecorView();
        for (String name : new String[]{"微信", "朋友圈", "QQ", "QQ空间"}) {
            assertTrue(name, ChatActivityTest.shows(scanPage, name));
        }
        ChatActivityTest.clickText(driver, scanPage, "朋友圈");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last().getPlatform());
        // Saving is checked on both detail screens, since both are QRActivity.
        savesCard(scan);
    }

    /** 保存 puts the card in the album: at least as high as the code on it, the code's modules where it stands. */
    private void savesCard(QRActivity screen) {
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The album (the stand-in media store numbers its pictures in turn from 1) gets the next one here.
        ShadowContentResolver media = shadowOf(screen.getContentResolver());
        // The stream is registered before the click so the app's image insert writes into album
        // rather than nowhere.
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (media.getInsertStatements().size() + 1)), album);
        ChatActivityTest.clickText(driver, screen.getWindow().getDecorView(), "保存");
        Bitmap saved = BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size());
        View code = screen.findViewById(R.id.frame_qrcoder);
        // The message gives the saved size, for example 720x1280, when it fails.
        assertTrue(saved.getWidth() + "x" + saved.getHeight(), saved.getHeight() >= code.getHeight());
        int same = 0;
        // Compares only the code's area at the picture's top-left, clipped to the saved height,
        // counting pixels where both images agree on dark (red below 128) or light.
        for (int y = 0; y < Math.min(code.getHeight(), saved.getHeight()); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                same += (Color.red(saved.getPixel(x, y)) < 128) == (Color.red(screen.mBitmap.getPixel(x, y)) < 128) ? 1 : 0;
            }
        }
        // More than 95% must agree; for a 300 by 300 code that is more than 85500 of its 90000
        // pixels.
        assertTrue(same + " px as the code", same > code.getWidth() * code.getHeight() * 0.95);
    }
}
