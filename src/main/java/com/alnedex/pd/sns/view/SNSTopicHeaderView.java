/*
 * Header for a topic page that inflates its own layout and then shows a topic's title, description
 * and view count.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ActionBar;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSTopicHeaderView extends LinearLayout {
	@ViewById
	ActionBar action_bar;
	@ViewById
    TextView mTextTopicTitle, mTextTopicDescription, mTextViewNumber;
	public SNSTopicHeaderView(Context context) {
		super(context);
	}
	
	public SNSTopicHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The subclass calls this from its constructor, before the children are looked up, so the
	 * layout has to be inflated here for the lookup to find them.
	 */
	@AfterInject
	void inject(){
		CommonUtility.UIUtility.inflate(R.layout.view_sns_topic_header, this);
	}
	
	/**
	 * Needs a non-null topic, and the text fields must already be bound, which happens when the
	 * instance is built through SNSTopicHeaderView_.
	 */
	public void setSNSTag(SNSTopic tag){
		mTextTopicTitle.setText(tag.getTitle());
		mTextTopicDescription.setText(tag.getDescription());
		setSNSTopicPageView(tag.getPageView());
	}
	
	public void setSNSTopicPageView(int pageView){
		// Combines the fixed label with the count, and can be called alone to refresh just the
		// count.
		mTextViewNumber.setText(CommonUtility.formatString("话题热度：", pageView));
	}
}
