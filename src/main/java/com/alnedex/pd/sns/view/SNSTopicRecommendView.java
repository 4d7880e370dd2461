/*
 * Shows a grid of recommended topics plus a More entry, and opens the matching topic screen when a
 * cell or More is tapped. The layout is inflated in afterInject and the adapter is attached in
 * initView once the grid is bound. After that, setDataSource decides visibility, leaves out the
 * current topic and pads the list to an even length. The click handlers read the current topic id
 * and full list that setDataSource stored.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.activity.SNSTopicActivity_;
import com.alnedex.pd.sns.activity.SNSTopicListActivity_;
import com.alnedex.pd.sns.adapter.SNSTopicRecommendAdapter;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSTopicRecommendView extends LinearLayout {
	@ViewById
	public GridView mRecommendGridView;
	@ViewById
	EffectColorRelativeLayout mEffectRelativeMore;
	/**
	 * Id of the topic being viewed; it is left out of the grid and passed on to the list screen.
	 */
	public String mCurrentTopicId;
	SNSTopicRecommendAdapter mSNSTopicRecommendAdapter;
	/**
	 * The caller's unfiltered list, kept so More can pass it on whole.
	 */
	List<SNSTopic> mTotalList;

	@AfterInject
	public void afterInject() {
		CommonUtility.UIUtility.inflate(R.layout.view_sns_topic_recomend, this);
	}

	@AfterViews
	public void initView() {
		// Runs after the grid field is bound, so the adapter can be attached here; setDataSource
		// needs this adapter to exist.
		mSNSTopicRecommendAdapter = new SNSTopicRecommendAdapter(getContext());
		mRecommendGridView.setAdapter(mSNSTopicRecommendAdapter);
	}

	public SNSTopicRecommendView(Context context) {
		super(context);
	}

	public SNSTopicRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataSource(List<SNSTopic> totalSNSTopic, String exceptTopicId) {
		if (totalSNSTopic == null || totalSNSTopic.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		mCurrentTopicId = exceptTopicId;
		mTotalList = totalSNSTopic;
		// More appears only when there are at least two topics; with one there is nothing else to
		// list.
		if (mTotalList.size() > 1) {
			mEffectRelativeMore.setVisibility(View.VISIBLE);
		} else {
			mEffectRelativeMore.setVisibility(View.GONE);
		}

		List<SNSTopic> snsTopics = new ArrayList<SNSTopic>();
		for (SNSTopic snsTopic : totalSNSTopic) {
			// Because this check sits inside the loop, an empty id returns on the first element
			// with the full, unpadded list.
			if (TextUtils.isEmpty(exceptTopicId)) {
				mSNSTopicRecommendAdapter.updateData(totalSNSTopic);
				return;
			}
			// exceptTopicId must hold a decimal integer, or parseInt throws NumberFormatException.
			if (snsTopic.getId() != Integer.parseInt(exceptTopicId))
				// 除自己以外
				snsTopics.add(snsTopic);
		}
		// For example, with ids 1, 2, 3, 4 and exceptTopicId "2", three topics remain, so one
		// placeholder with id -1 makes four.
		if (snsTopics.size() % 2 != 0)
			// 是话题数为奇数,添加一个空话题,不能点击 对齐Item
			snsTopics.add(new SNSTopic(-1));
		mSNSTopicRecommendAdapter.updateData(snsTopics);
	}

	@Click
	public void mEffectRelativeMore(View view) {
		if (CommonUtility.isPatientClient(getContext()))
			PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10101", "1002", 149));
		// The cast requires the caller's list to be an ArrayList, or it throws ClassCastException.
		SNSTopicListActivity_.intent(getContext()).mBBSTopicId(mCurrentTopicId).mSNSTopics((ArrayList<SNSTopic>) mTotalList).start();
	}

	@ItemClick
	public void mRecommendGridView(SNSTopic snsTopic) {
		// Skips the -1 padding cells, so tapping a placeholder does nothing.
		if (snsTopic.getId() != -1) {
			if (CommonUtility.isPatientClient(getContext()))
				PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10101", "1001", 298, CommonUtility.formatString(snsTopic.getId())));
			SNSTopicActivity_.intent(getContext()).mSNSTopic(snsTopic).start();
		}
	}
}
