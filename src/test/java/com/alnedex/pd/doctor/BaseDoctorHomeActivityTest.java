/*
 * End-to-end tests of the doctor's home page, driven through AppDriver against its server. setUp
 * signs a doctor up and publishes two priced services and a schedule. It also seeds a topic, a
 * post, one commenter who follows and writes privately, and four patient reviews, then certifies
 * the account and signs in again. Each test opens the home page from the workbench avatar through
 * openHome and walks one flow, checking both the screen texts and the server through driver.call.
 * Static helpers find views by text and measure on-screen gaps between them.
 */
package com.alnedex.pd.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnedex.common.widget.tablayout.SlidingTabLayout;

import com.alnedex.pd.R;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.WorkbenchFragment;
import com.mirevio.byb.physician.personal.score.activity.MyIncomeRecordActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * 工作台 → the doctor's avatar: the home page with the published service, the
 * patients' reviews, the doctor's posts, the introduction and the expected online hours. A
 * post of the page with its comments, a reply to it, and its topic. The doctor's fans, followed back.
 * A commenter's page, and a private chat with them.
 */
@RunWith(RobolectricTestRunner.class)
// A phone: the page scrolls, and its tab pages have room below the header.
@Config(qualifiers = "w360dp-h780dp")
public class BaseDoctorHomeActivityTest {

    /**
     * driver and accessId are rebuilt in setUp for every test; post and topic hold the seeded
     * post's and topic's ids for later server queries.
     */
    AppDriver driver;
    String accessId;
    int post, topic;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // The access id from signUp authorizes every driver.call in this class.
        accessId = driver.signUp("13800000064", "secret");
        // The text service at 39 yuan, the phone service at 66 yuan (per 10 minutes).
        JSONArray services = driver.call("/weitang/services/doctors/fetch", new JSONObject(), accessId)
                .getJSONObject("domain").getJSONArray("services");
        // The first service gets 3900 and each later one 6600; these are hundredths of a yuan,
        // which is why the page shows 39 and 66.
        for (int i = 0; i < services.length(); i++) {
            driver.call("/weitang/services/doctors/" + services.getJSONObject(i).getInt("serviceId") + "/v3",
                    new JSONObject().put("isPublished", 1).put("dueAmount", i == 0 ? "3900" : "6600"), accessId);
        }
        // One 09:00 to 12:00 slot, the text the hours page is later checked for.
        driver.call("/weitang/doctors/service_schedule", new JSONObject().put("dayOfWeek", 1).put("serviceScheduleList",
                new JSONArray().put(new JSONObject().put("startTime", "09:00").put("endTime", "12:00"))), accessId);
        // The topic id is used when the post is published and again to read the topic's praise
        // count.
        topic = driver.server.social.publishTopic("控糖日记", "记录每天的控糖");
        post = driver.call("/weitang/bbs/posts/publish", new JSONObject().put("type", 1).put("content", "今天门诊很忙")
                .put("topicId", topic), accessId).getJSONObject("domain").getInt("id");
        // User 642 is the single commenter, follower and private writer the tests rely on.
        driver.server.social.userComments(642, "李四", post, "医生辛苦了");
        long doctorId = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain").getLong("userId");
        driver.server.social.userFollows(642, "李四", doctorId);
        driver.server.social.userWritesPrivately(642, "李四", doctorId, "医生，我想问下用药");
        driver.server.doctorHome.patientReviews("13800000064", 641, "张三", "医生很耐心", 5, 5, 5);
        driver.server.doctorHome.patientReviews("13800000064", 643, "王五", "回复很及时", 5, 4, 5);
        driver.server.doctorHome.patientReviews("13800000064", 644, "赵六", "讲得很清楚", 4, 5, 5);
        driver.server.doctorHome.patientReviews("13800000064", 645, "孙七", "药量调得好", 5, 5, 4);
        // signIn comes after certify, so the session the app starts with is taken once the doctor
        // is certified.
        driver.server.certify("13800000064");
        driver.signIn("13800000064", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /** The signed-in doctor's home page, opened from the workbench's avatar. */
    public static BaseDoctorHomeActivity_ openHome(AppDriver driver) {
        // The workbench tab is clicked before the avatar, so that the fragment holding the avatar
        // is shown.
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        driver.clickInTab(main, WorkbenchFragment.class, R.id.imageLoader_user_avatar);
        // next returns the activity that the avatar click started from main.
        return (BaseDoctorHomeActivity_) driver.next(main);
    }

    @Test
    public void homePageShowsServicesReviewsPostsAndHours() throws Exception {
        // The prefix of 5 characters plus 10 repeats of a 14-character sentence make 145
        // characters, over 140, so the posts tab shows the post cut.
        driver.call("/weitang/bbs/posts/publish", new JSONObject().put("type", 1).put("content", "控糖要点：" + "少吃多餐，主食定量，饭后散步。".repeat(10)), accessId);
        // A collected article, whose title and read count the introduction page lists.
        driver.call("/weitang/knowledge/doctor/add/collect", new JSONObject().put("title", "主食怎么吃").put("url", driver.server.baseUrl() + "/knowledge/page?id=1"), accessId);
        // Three flowers from one patient, the figure the flower layout must show beside its label.
        driver.server.workbench.patientGivesFlowers("13800000064", 641, "张三", 3);
        BaseDoctorHomeActivity_ home = openHome(driver);
        View screen = home.getWindow().getDecorView();
        // Waiting for a review text means the page data has arrived before any view is read or
        // measured.
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("医生很耐心")));
        assertEquals(java.util.Arrays.asList("3", "鲜花"), AppDriver.texts(home.mEffectLayoutFlowerAmount));
        // Each figure stands with its name, apart from the others.
        assertTrue(nearItsName(home.mEffectLayoutExchangeAmount, home.mEffectLayoutFlowerAmount, home.mEffectLayoutHighPraiseRate));
        assertTrue(ChatActivityTest.showsPicture(home.findViewById(R.id.mImgBack)));
        List<String> texts = AppDriver.texts(screen);
        // The full text list is the failure message, so a miss shows what was on screen; the phone
        // price carries a line break before its per-10-minutes unit.
        assertTrue(texts.toString(), texts.contains("王医生") && texts.contains("39元") && texts.contains("66元\n/10分钟"));
        // isShown alone would pass for a view of zero height, so the height is checked too.
        assertTrue(findText(screen, "图文咨询").isShown() && findText(screen, "图文咨询").getHeight() > 0);
        // The price buttons are outlined: the theme-coloured price stands on no fill.
        for (String price : new String[]{"39元", "66元\n/10分钟"}) {
            android.widget.TextView button = (android.widget.TextView) findText(screen, price);
            // getCurrent resolves a state-list background to the drawable of the current state,
            // which is the shape whose fill is read.
            android.graphics.drawable.GradientDrawable shape = (android.graphics.drawable.GradientDrawable) button.getBackground().getCurrent();
            assertEquals(android.graphics.Color.TRANSPARENT, shape.getColor().getDefaultColor());
            assertEquals(home.getResources().getColor(R.color.theme_color), button.getCurrentTextColor());
        }

        // Opens the full review list, which must also load the seeded reviews.
        driver.tap(home.findViewById(R.id.mRelativeCheckAllComment));
        Activity all = driver.next(home);
        assertTrue(driver.waitFor(() -> AppDriver.texts(all.getWindow().getDecorView()).contains("医生很耐心")));

        // The 服务 page scrolls down to its last review and the story, which opens the introduction.
        for (String review : new String[]{"医生很耐心", "回复很及时", "讲得很清楚", "药量调得好"}) {
            driver.tap(findText(screen, review));
        }
        driver.tap(home.findViewById(R.id.mImageStory));
        Activity intro = driver.next(home);
        assertTrue(driver.waitFor(() -> AppDriver.texts(intro.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("王医生", "查看详细介绍", "返回", "主食怎么吃"))));
        // The doctor's article shows its reads under their name.
        assertTrue(AppDriver.beside(intro.getWindow().getDecorView(), "人气", "0", "主食怎么吃"));
        // The page scrolls as one: the doctor, the articles and 查看预期在线时间 stand in its scroll view.
        assertTrue(AppDriver.texts(intro.findViewById(R.id.mOverScrollView)).containsAll(java.util.Arrays.asList("王医生", "主食怎么吃", "查看预期在线时间")));
        // The hours page must show the single seeded slot.
        driver.click(intro, R.id.mCheckDoctorTime);
        Activity hours = driver.next(intro);
        assertTrue(driver.waitFor(() -> AppDriver.texts(hours.getWindow().getDecorView()).contains("09:00-12:00")));
        // The inner back button finishes the introduction; only that it is finishing is checked.
        driver.click(intro, R.id.mImgBackInSide);
        assertTrue(intro.isFinishing());

        // Tab index 1 holds the doctor's posts.
        driver.tap(((SlidingTabLayout) home.findViewById(R.id.mTabLayout)).getTitleView(1));
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("今天门诊很忙")));
        // A post longer than 140 characters is cut, with 展开全文 to read it whole.
        assertTrue(ChatActivityTest.shows(screen, "展开全文"));
        // A post's praises and comments stand under their names.
        assertTrue(AppDriver.beside(screen, "赞", "0", "评论", "0"));
    }

    /** The 动态 page: a page of posts that failed for want of network is asked for again once the network is back, not skipped. */
    @Test
    public void postsPageThatFailedOnNoNetworkIsLoadedAgain() throws Exception {
        // 24 posts plus the one from setUp make 25, so a first page of 20 leaves 5 for the second
        // page.
        for (int i = 1; i <= 24; i++) {
            driver.call("/weitang/bbs/posts/publish", new JSONObject().put("type", 1).put("content", "第" + i + "条动态"), accessId);
        }
        BaseDoctorHomeActivity_ home = openHome(driver);
        // The tab is tapped only once the pager has an adapter.
        assertTrue(driver.waitFor(() -> ((ViewPager) home.findViewById(R.id.mViewPager)).getAdapter() != null));
        driver.tap(((SlidingTabLayout) home.findViewById(R.id.mTabLayout)).getTitleView(1));
        // A one-element array lets the lambda hand the found fragment out, since a lambda can only
        // capture effectively final locals.
        com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment[] trends = new com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment[1];
        assertTrue(driver.waitFor(() -> {
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only the visible trends fragment is taken, so a retained one that is not shown
                // is skipped.
                if (f instanceof com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment && f.isVisible()) {
                    trends[0] = (com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment) f;
                }
            }
            // 20 rows means the first page has loaded.
            return trends[0] != null && trends[0].mDataSource.size() == 20;
        }));

        // The current network is kept so it can be restored after being set to null to act as no
        // connection.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) driver.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // The doctor drags the posts to their end and taps 上拉加载更多 with no network, then again with it back.
        MyIncomeRecordActivityTest.dragToEnd(driver, trends[0].mRecyclerView);
        View more = trends[0].mLayoutContainer.getLoadingMoreVIew();
        driver.tap(more);
        // Loading-more must end even when the request fails, or the second tap would find the list
        // still busy.
        assertTrue(driver.waitFor(() -> !trends[0].mLayoutContainer.isLoadingMore()));
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        driver.tap(more);
        assertTrue(driver.waitFor(() -> !trends[0].mLayoutContainer.isLoadingMore()));
        // The posts' end now shows the oldest posts, which only the second page brings.
        MyIncomeRecordActivityTest.dragToEnd(driver, trends[0].mRecyclerView);
        List<String> rows = AppDriver.texts(trends[0].mRecyclerView);
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("第1条动态", "今天门诊很忙")));
        // 25 is 20 from the first page plus 5 from the second; had the failed page been skipped,
        // the oldest five would never appear.
        assertEquals(25, trends[0].mDataSource.size());
    }

    /** The post of the home page, opened on its comments. */
    private Activity openPost(BaseDoctorHomeActivity_ home) {
        assertTrue(driver.waitFor(() -> ((ViewPager) home.findViewById(R.id.mViewPager)).getAdapter() != null));
        driver.tap(((SlidingTabLayout) home.findViewById(R.id.mTabLayout)).getTitleView(1));
        View screen = home.getWindow().getDecorView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("控糖日记")));
        // Climbs from the post text to the direct child of the recycler view, so the tap lands on
        // the row itself.
        View row = findText(screen, "今天门诊很忙");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        driver.tap(row);
        Activity detail = driver.next(home);
        assertTrue(driver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("医生辛苦了")));
        return detail;
    }

    /** The post's comment box, opened from its reply button. */
    private com.alnedex.pd.sns.view.SNSCommentView openCommentBox(Activity detail) {
        // The comment box is the fragment tagged SNSCommentView_, looked up once the reply tap has
        // added it.
        driver.tap(detail.findViewById(R.id.mEffectBtnReplyContent));
        return (com.alnedex.pd.sns.view.SNSCommentView)
                ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("SNSCommentView_");
    }

    @Test
    public void aPostWithItsCommentsAndTopic() throws Exception {
        Activity detail = openPost(openHome(driver));

        // A reply through the comment box: an empty one is refused, then the reply, with an emoji, shows under the post.
        com.alnedex.pd.sns.view.SNSCommentView box = openCommentBox(detail);
        driver.tap(box.mEffectBtnSendComment);
        assertEquals("哔哔内容不能为空!", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        box.mEditComment.setText("谢谢大家关心");
        // The emoji panel opens under its toggle; an emoji picked there goes into the reply.
        driver.tap(box.mImageEmoji);
        // The first TextView in the emoji panel is the emoji used; its text is read before the tap
        // so the expected reply can be built.
        android.widget.TextView emoji = (android.widget.TextView) AppDriver.first(box.mEmoticonsFuncView, v -> v instanceof android.widget.TextView);
        String face = emoji.getText().toString();
        driver.tap(emoji);
        driver.tap(box.mEffectBtnSendComment);
        // The reply is checked on screen, then on the server's comment list for the seeded post.
        assertTrue(driver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(face + "谢谢大家关心")));
        assertTrue(driver.call("/weitang/bbs/posts/comment/list", new JSONObject().put("postsId", post), accessId)
                .toString().contains(face + "谢谢大家关心"));

        // The post praised: its count goes up and the server has it.
        android.widget.CheckBox praise = (android.widget.CheckBox) detail.findViewById(R.id.mCheckBoxZanNum);
        assertEquals("0", praise.getText().toString());
        // The praise goes through its layout; the checkbox text is the count that must move from 0
        // to 1.
        driver.click(detail, R.id.mEffectLayoutZan);
        assertTrue(driver.waitFor(() -> "1".equals(praise.getText().toString())));
        // The server's topic listing carries the post's praise count.
        assertTrue(driver.call("/weitang/bbs/posts/topic", new JSONObject().put("topicId", topic), accessId)
                .toString().contains("\"praiseCount\":1"));

        driver.tap(findText(detail.getWindow().getDecorView(), "控糖日记"));
        Activity topicPage = driver.next(detail);
        assertTrue(driver.waitFor(() -> AppDriver.texts(topicPage.getWindow().getDecorView()).contains("今天门诊很忙")));
    }

    /** The post's topic, with no other topic yet, then another published: a post from the topic page shows it among the recommendations. */
    @Test
    public void topicRecommendationsShownOnceThereAreOthers() throws Exception {
        Activity detail = openPost(openHome(driver));
        driver.tap(findText(detail.getWindow().getDecorView(), "控糖日记"));
        Activity topicPage = driver.next(detail);
        View screen = topicPage.getWindow().getDecorView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("今天门诊很忙")));
        // The second topic is published after the topic page has loaded, so it can only appear
        // through the fetch made when the new post is sent.
        driver.server.social.publishTopic("运动打卡", "记录每天的运动");
        driver.click(topicPage, R.id.ll_nav_right);
        Activity compose = driver.next(topicPage);
        driver.type(compose, R.id.mEditTrendsContent, "今天走了一万步");
        driver.click(compose, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("今天走了一万步")));
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("#运动打卡#")));
    }

    /** The doctor's own comment, tapped, offers 删除: confirmed, it leaves the post. */
    @Test
    public void ownCommentDeleted() throws Exception {
        Activity detail = openPost(openHome(driver));
        com.alnedex.pd.sns.view.SNSCommentView box = openCommentBox(detail);
        box.mEditComment.setText("谢谢大家关心");
        driver.tap(box.mEffectBtnSendComment);
        assertTrue(driver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("谢谢大家关心")));
        driver.touch(findText(detail.getWindow().getDecorView(), "谢谢大家关心"), 0.5f);
        // The menu's intent is only peeked, not taken, so next still returns the menu, and the
        // same intent routes the menu's result back.
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity();
        Activity menu = driver.next(detail);
        driver.tap(findText(menu.getWindow().getDecorView(), "删除"));
        // Robolectric does not deliver activity results by itself; receiveResult hands the menu's
        // result code and data to the post page.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(asked, org.robolectric.Shadows.shadowOf(menu).getResultCode(),
                org.robolectric.Shadows.shadowOf(menu).getResultIntent());
        assertTrue(driver.waitFor(() -> !AppDriver.texts(detail.getWindow().getDecorView()).contains("谢谢大家关心")));
        // The seeded comment from the other user stays.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("医生辛苦了"));
        assertTrue(!driver.call("/weitang/bbs/posts/comment/list", new JSONObject().put("postsId", post), accessId)
                .toString().contains("谢谢大家关心"));
    }

    /** 选择朋友 (an @ in a reply) → 推荐: the recommendations' head row is named for the 基本资料 it opens. */
    @Test
    public void recommendationsLeadToTheProfile() throws Exception {
        Activity detail = openPost(openHome(driver));
        com.alnedex.pd.sns.view.SNSCommentView box = openCommentBox(detail);
        // Typing an @ in the reply opens the friend picker.
        box.mEditComment.setText("@");
        Activity friends = driver.next(detail);
        driver.click(friends, R.id.mEffectBtnRecommend);
        Activity recommend = driver.next(friends);
        View head = recommend.findViewById(R.id.item_recommend);
        // The head row holds only its label and an arrow.
        assertEquals(java.util.Arrays.asList("基本资料", "›"), AppDriver.texts(head));
        driver.tap(head);
        Activity profile = driver.next(recommend);
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getWindow().getDecorView()).contains("基本资料")));
    }

    /** 选择朋友 (an @ in a reply), the tenth friend picked: the next @ offers the other nine, the first among them, and not the picked one. */
    @Test
    public void friendsPickerOffersThoseNotYetPicked() throws Exception {
        // Each of ten users follows user 642, and the doctor follows each of them; the tenth is
        // the one picked.
        for (int i = 1; i <= 10; i++) {
            driver.server.social.userFollows(700 + i, "病友" + i, 642);
            driver.call("/weitang/bbs/follow/add", new JSONObject().put("passiveId", 700 + i), accessId);
        }
        Activity detail = openPost(openHome(driver));
        com.alnedex.pd.sns.view.SNSCommentView box = openCommentBox(detail);
        box.mEditComment.setText("@");
        com.alnedex.pd.social.activity.SelectMyAttentionActivity friends = (com.alnedex.pd.social.activity.SelectMyAttentionActivity) driver.next(detail);
        android.widget.ListView list = friends.mPullRefreshListView.getRefreshableView();
        // All ten followed users are loaded into the picker's data.
        assertTrue(driver.waitFor(() -> friends.mDataSource.size() == 10));
        // At most 20 drags, stopping once the list can scroll no further down, to bring the tenth
        // friend into view.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            MyIncomeRecordActivityTest.drag(driver, list);
        }
        View row = findText(list, "病友10");
        // Climbs to the list's direct child, so the tap hits the list row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        driver.tap(row);
        assertTrue(friends.isFinishing());
        // Picking a friend closes the picker and puts @ and the name into the reply.
        assertTrue(box.mEditComment.getText().toString().contains("@病友10"));
        // Appending another @ to the existing text opens the picker again.
        box.mEditComment.getText().append("@");
        Activity again = driver.next(detail);
        assertTrue(driver.waitFor(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("病友1")));
        // List.contains compares whole strings, so the first friend's name never matches the
        // tenth's, which begins with it.
        assertTrue(!AppDriver.texts(again.getWindow().getDecorView()).contains("病友10"));
    }

    @Test
    public void fansFollowedBack() throws Exception {
        BaseDoctorHomeActivity_ home = openHome(driver);
        assertTrue(driver.waitFor(() -> ((ViewPager) home.findViewById(R.id.mViewPager)).getAdapter() != null));
        driver.tap(((SlidingTabLayout) home.findViewById(R.id.mTabLayout)).getTitleView(1));
        // This layout opens the fans list here, and the high-praise-rate layout below opens the
        // followed list.
        driver.tap(home.findViewById(R.id.mEffectLayoutExchangeAmount));
        Activity fans = driver.next(home);
        assertTrue(driver.waitFor(() -> AppDriver.texts(fans.getWindow().getDecorView()).contains("李四")));
        driver.click(fans, R.id.effectBtn_attention);
        assertTrue(driver.waitFor(() -> {
            // The checked exceptions from call are rethrown as AssertionError because the lambda
            // cannot throw them.
            try {
                return driver.call("/weitang/bbs/follow/user_info", new JSONObject().put("passiveId", 642), accessId)
                        .getJSONObject("domain").getInt("isFollow") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        driver.tap(home.findViewById(R.id.mEffectLayoutHighPraiseRate));
        Activity following = driver.next(home);
        assertTrue(driver.waitFor(() -> AppDriver.texts(following.getWindow().getDecorView()).contains("李四")));
    }

    @Test
    public void chatPrivatelyWithACommenter() throws Exception {
        Activity detail = openPost(openHome(driver));
        View comment = findText(detail.getWindow().getDecorView(), "医生辛苦了");
        // Climbs from the comment text until a parent holds the commenter's avatar.
        while (comment.findViewById(R.id.imageLoader_header) == null) {
            comment = (View) comment.getParent();
        }
        driver.tap(comment.findViewById(R.id.imageLoader_header));
        Activity page = driver.next(detail);
        assertTrue(driver.waitFor(() -> page.findViewById(R.id.mEffectLinearChat) != null));
        driver.click(page, R.id.mEffectLinearChat);
        Activity chat = driver.waitNext(page);
        assertTrue(driver.waitFor(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("医生，我想问下用药")));

        com.alnedex.pd.sj.keyboard.XhsEmoticonsKeyBoard keyboard = keyboard(chat.getWindow().getDecorView());
        keyboard.getEtChat().setText("按时吃药");
        driver.tap(keyboard.findViewById(R.id.mBtnKeyboardSend));
        assertTrue(driver.waitFor(() -> {
            try {
                // The last message of item 0 in the doctor's thread list must be the text just
                // sent.
                return "按时吃药".equals(driver.call("/weitang/chat/message/public/listMyChatThreads", new JSONObject(), accessId)
                        .getJSONArray("itemList").getJSONObject(0).getJSONObject("lastChatMessage").getString("msg"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    private static com.alnedex.pd.sj.keyboard.XhsEmoticonsKeyBoard keyboard(View view) {
        // The first emoticon keyboard in the view tree.
        return (com.alnedex.pd.sj.keyboard.XhsEmoticonsKeyBoard) AppDriver.first(view, v -> v instanceof com.alnedex.pd.sj.keyboard.XhsEmoticonsKeyBoard);
    }

    /** Whether each group's figure (its first text) stands nearer its own name (its second) than any other group's name. */
    static boolean nearItsName(android.view.ViewGroup... groups) {
        // For each ordered pair of distinct groups, returns false if the group's figure is as
        // close to the other group's name as to its own, or closer; a tie fails.
        for (android.view.ViewGroup group : groups) {
            for (android.view.ViewGroup other : groups) {
                if (other != group && gap(group.getChildAt(0), other.getChildAt(1)) <= gap(group.getChildAt(0), group.getChildAt(1))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The space between two views on the screen, across plus down. */
    private static int gap(View a, View b) {
        android.graphics.Rect p = ChatActivityTest.onScreen(a), q = ChatActivityTest.onScreen(b);
        // The horizontal gap plus the vertical gap, each clamped at 0 where the boxes overlap on
        // that axis. For example, with p's right edge at 100, q's left edge at 130, p spanning 0
        // to 50 down and q spanning 40 to 80, the gap is 30 across plus 0 down, so 30.
        return Math.max(0, Math.max(q.left - p.right, p.left - q.right)) + Math.max(0, Math.max(q.top - p.bottom, p.top - q.bottom));
    }

    private static View findText(View view, String text) {
        // Matches the trimmed text exactly and returns the first match in tree order.
        return AppDriver.first(view, v -> v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim()));
    }
}
