/*
 * Screen for writing a new post: the extras give an optional topic, the topic type used to pick
 * another topic, and an optional item to share, whose title is shown under the text box. The topic
 * picker reports back through onEvent(SelectTopicEvent). The right nav button runs publish, which
 * builds the request body by share kind and sends it tagged request_1. onSuccess for that tag
 * shows a toast, posts the publish event and finishes the screen.
 */
package com.alnedex.pd.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsEditText;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.event.SelectTopicEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * 发布动态: text in a topic, or a shared article (mKnowledgeInfo) or web page (mIndex 7) with
 * the user's words. A published post reloads the lists through SNSOperateEvent.
 */
@EActivity(R.layout.activity_new_trends)
public class NewTrendsActivity extends PDBaseActivity {
    /**
     * mIndex 7: mKnowledgeInfo is a web page, not an article of the library.
     */
    public static final int INDEX_H5 = 7;

    @Extra
    SNSTopic          mSNSTopic;
    /**
     * Handed to the topic picker as its mType.
     */
    @Extra
    int               mTopicType;
    @Extra
    KnowledgeInfo     mKnowledgeInfo;
    /**
     * Compared only with INDEX_H5; any other value, with mKnowledgeInfo set, publishes an article
     * share.
     */
    @Extra
    int               mIndex;

    @ViewById
    EmoticonsEditText mEditTrendsContent;
    @ViewById
    TextView          mTextTrendsTopic;
    @ViewById
    TextView          mTextTrendsShare;

    @AfterViews
    void initView() {
        initActionBar();
        mActionBar.setNavTitle("发布动态");
        mActionBar.setTextNavRight("发布");
        showTopic();
        // The share title is shown only when an item was passed in; otherwise its view is removed
        // from the layout.
        if (mKnowledgeInfo != null) {
            mTextTrendsShare.setText(mKnowledgeInfo.title);
            mTextTrendsShare.setVisibility(View.VISIBLE);
        } else {
            mTextTrendsShare.setVisibility(View.GONE);
        }
    }

    private void showTopic() {
        // With a topic, shows its title between hash marks, as #title#.
        mTextTrendsTopic.setText(mSNSTopic == null ? "选择话题" : CommonUtility.formatString("#", mSNSTopic.getTitle(), "#"));
    }

    @Click
    void mTextTrendsTopic() {
        SelectTopicActivity_.intent(activity).mType(mTopicType).start();
    }

    public void onEvent(SelectTopicEvent event) {
        // A null topic keeps the current one.
        if (event.snsTopic != null) {
            mSNSTopic = event.snsTopic;
            showTopic();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base click handling; only the right nav button publishes.
        if (v.getId() == R.id.ll_nav_right) publish();
    }

    private void publish() {
        String content = mEditTrendsContent.getText().toString().trim();
        // Text may be empty only when something is shared; the trimmed text is sent either way.
        if (TextUtils.isEmpty(content) && mKnowledgeInfo == null) {
            CommonUtility.UIUtility.toast(activity, "说点什么吧～");
            return;
        }
        Params params = NetUtility.getJSONPostMap();
        params.put("content", content);
        // Without a topic, no topicId is sent.
        if (mSNSTopic != null) params.put("topicId", mSNSTopic.getId());
        if (mKnowledgeInfo == null) {
            // No share: type 1, with only content and the optional topicId.
            params.put("type", 1);
        } else if (mIndex == INDEX_H5) {
            params.put("type", SNSEntity.TYPE_H5);
            params.put("title", mKnowledgeInfo.title);
            params.put("logo", mKnowledgeInfo.picUrl);
            params.put("url", mKnowledgeInfo.articleUrl);
        } else {
            // Article share: sends the article's id as kId, and no url.
            params.put("type", SNSEntity.TYPE_ARTICLE);
            params.put("kId", mKnowledgeInfo.id);
            params.put("title", mKnowledgeInfo.title);
            params.put("logo", mKnowledgeInfo.picUrl);
        }
        // Tagged request_1 so that onSuccess can tell this reply apart from other requests.
        mRequestInterceptor.request(activity, PDConstants.URL.REQUEST_POST_BBS, params, this, R.id.request_1);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // super handles the reply first; only the publish request goes on.
        if (event.getTag() == R.id.request_1) {
            CommonUtility.UIUtility.toast(activity, "发布成功");
            // Posted before finish; this is the only place the screen closes itself after
            // publishing.
            EventBus.getDefault().post(new SNSOperateEvent(SNSOperateEvent.SNS_OPERATE_TYPE_PUBLISH));
            finish();
        }
    }
}
