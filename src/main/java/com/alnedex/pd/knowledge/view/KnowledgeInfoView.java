/*
 * List row that shows an article's title, picture and read count. The constructor calls initView,
 * which inflates the layout and finds the child views, so setData can be called right after
 * construction. The title is HTML-escaped and then parsed as HTML. When isHot is 1, an inline hot
 * icon is added through an ImageGetter.
 */
package com.alnedex.pd.knowledge.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.KnowledgeInfo;

import org.androidannotations.annotations.EViewGroup;

/**
 * 健康知识列表界面 显示的知识视图
 */
@EViewGroup
public class KnowledgeInfoView extends LinearLayout {
    /**
     * Assigned in initView; each stays null if its id is missing from the layout, and later uses
     * check for that.
     */
    TextView mTextReadCount;
    TextView mTextTitle;
    ImageLoaderView mImagePic;

    private KnowledgeInfo mKnowledgeInfo;

    public KnowledgeInfoView(Context context) {
        this(context, null);
    }

    public KnowledgeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        CommonUtility.UIUtility.inflate(R.layout.item_knowledge_list, this);
        mTextReadCount = (TextView) findViewById(R.id.mTextReadCount);
        mTextTitle = (TextView) findViewById(R.id.mTextTitle);
        mImagePic = (ImageLoaderView) findViewById(R.id.mImagePic);
    }

    public void setData(KnowledgeInfo knowledgeInfo) {
        mKnowledgeInfo = knowledgeInfo;
        String articleName = TextUtils.htmlEncode(mKnowledgeInfo.title);
        if (knowledgeInfo != null && mTextTitle != null) {
            // Titles are escaped before they are parsed as HTML, so they show as typed.
            if(knowledgeInfo.isHot == 1){
                // The img src holds the drawable's resource id as decimal text, and the four
                // non-breaking spaces separate it from the title.
                final String str = articleName +"&nbsp;&nbsp;&nbsp;&nbsp;"+ "<img src='" +R.drawable.icon_knowledge_hot_new+ "'/>";
                mTextTitle.setCompoundDrawablePadding(CommonUtility.UIUtility.dip2px(getContext(), 10));
                mTextTitle.setText(Html.fromHtml(str, new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        // Turns the id written into the src attribute back into a resource id.
                        int resID = Integer.parseInt(source);
                        Drawable drawable = getContext().getResources()
                                .getDrawable(resID);
                        // Html draws the image only inside these bounds; using the intrinsic size
                        // shows the icon at its natural size.
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }

                }, null));
            }else{
                // Because the title was escaped first, characters such as < show as typed text
                // instead of markup.
                mTextTitle.setText(Html.fromHtml(articleName));
            }
        }
        if (mImagePic != null){
            mImagePic.loadImage(knowledgeInfo.getPicUrl());
        }
        setTextReadCount(knowledgeInfo);
    }

    public KnowledgeInfo getKnowledgeInfo() {
        return mKnowledgeInfo;
    }

    public void setTextReadCount(KnowledgeInfo knowledgeInfo) {
        if (mTextReadCount != null) {
            // Shows the read count after a fixed label.
            mTextReadCount.setText(CommonUtility.formatString("人气  " , knowledgeInfo.readCount));
        }
    }
}
