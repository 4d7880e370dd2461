/*
 * Hosts three tabs chosen by radio buttons, each showing one fragment in content_layout:
 * KnowledgeLibraryFragment_, SendFragment_ or CollectOfSendFragment_. Each fragment is created on
 * its first selection and afterwards only hidden or shown, so it keeps its state while the
 * activity lives. mFragments tracks every fragment added so far so the others can be hidden. The
 * send layout appears only when no thread id extra was passed, and the activity finishes when an
 * articles-sent event arrives.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.knowledge.fragment.CollectOfSendFragment_;
import com.mirevio.byb.physician.knowledge.fragment.KnowledgeLibraryFragment_;
import com.mirevio.byb.physician.knowledge.fragment.SendFragment_;
import com.alnedex.pd.article.event.EventTypeSendArticles;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/** 文章教育 */
@EActivity(R.layout.activity_education_article)
public class EducationArticleActivity extends WBaseActivity {
    public static final String EXTRA_PATIENT_ID = "patient_id";
    @Extra
    String                     mThreadId;
    @ViewById
    View                       mLayoutSend;
    /**
     * Filled in the order of the listed ids, so index 0 is radioBtn_article.
     */
    @ViewsById({ R.id.radioBtn_article, R.id.radioBtn_send, R.id.radioBtn_collect })
    List<RadioButton>          mRadioButtons;
    private FragmentManager    mFragmentManager;
    private Fragment           mKnowledgeLibraryFragment, mSendFragment, mCollectFragment;
    /**
     * Every fragment added to the transaction so far; onRadioButtonClick hides all of them before
     * showing the chosen one.
     */
    private List<Fragment>     mFragments     = new ArrayList<Fragment>();

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("教育文库");
        mFragmentManager = getSupportFragmentManager();
        // mFragmentManager must be assigned first, because this simulated click runs
        // onRadioButtonClick, which opens a transaction and adds the article fragment.
        mRadioButtons.get(0).performClick();
        // A null or empty mThreadId shows the send layout; any thread id hides it.
        if (TextUtils.isEmpty(mThreadId)) {
            mLayoutSend.setVisibility(View.VISIBLE);
        } else {
            mLayoutSend.setVisibility(View.GONE);
        }
    }

    @Click(value = { R.id.radioBtn_article, R.id.radioBtn_send, R.id.radioBtn_collect })
    public void onRadioButtonClick(View view) {
        // Stores the clicked view's resource id, not a tab index, in a shared static field.
        WConstants.MAIN_TAB_INDEX = view.getId();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Hiding every known fragment first leaves only the chosen one visible. A newly built
        // fragment is added after the hides, so it stays visible too.
        hideFragments(fragmentTransaction, mFragments);
        switch (view.getId()) {
            case R.id.radioBtn_article:
                // The first selection builds and adds the fragment; later selections only show the
                // existing instance.
                if (mKnowledgeLibraryFragment == null) {
                    mKnowledgeLibraryFragment = KnowledgeLibraryFragment_.builder().build();
                    fragmentTransaction.add(R.id.content_layout, mKnowledgeLibraryFragment);
                    mFragments.add(mKnowledgeLibraryFragment);
                } else {
                    fragmentTransaction.show(mKnowledgeLibraryFragment);
                }
                break;
            case R.id.radioBtn_send:
                if (mSendFragment == null) {
                    mSendFragment = SendFragment_.builder().build();
                    fragmentTransaction.add(R.id.content_layout, mSendFragment);
                    mFragments.add(mSendFragment);
                } else {
                    fragmentTransaction.show(mSendFragment);
                }
                break;
            case R.id.radioBtn_collect:
                if (mCollectFragment == null) {
                    mCollectFragment = CollectOfSendFragment_.builder().build();
                    fragmentTransaction.add(R.id.content_layout, mCollectFragment);
                    mFragments.add(mCollectFragment);
                } else {
                    fragmentTransaction.show(mCollectFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, at the risk that the change is lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @SuppressWarnings("unused")
    public void onEvent(EventTypeSendArticles eventType) {
        finish();
    }

}
