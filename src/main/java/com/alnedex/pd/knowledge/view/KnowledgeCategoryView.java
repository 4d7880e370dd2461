/*
 * Header card that shows an article picture at a 16:9 height, plus its title and read count. One
 * setData overload takes a topic: it shows the topic's first lastArticles entry and name, may tint
 * the category strip, and opens the topic's category screen when that strip is tapped. The other
 * overload takes a single article: it hides the category strip and links to the article detail.
 * The child view fields are assigned by KnowledgeCategoryView_ after inflation, so setData works
 * only after that binding has run.
 */
package com.alnedex.pd.knowledge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.knowledge.activity.KnowledgeCategoryActivity_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 健康宣教列表-健康知识专题栏目
 */
@EViewGroup
public class KnowledgeCategoryView extends LinearLayout {

    @ViewById
    ImageLoaderView mTypePic;
    @ViewById
    TextView mTextCategory;
    @ViewById
    TextView mTextTitle;
    @ViewById
    EffectColorLinearLayout mEffectLayoutCategory;
    @ViewById
    TextView mTextCount;

    public KnowledgeCategoryView(Context context) {
        this(context, null);
    }

    public KnowledgeCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Inflates the card layout into this view. The fields are looked up afterwards by the
     * subclass.
     */
    private void init(AttributeSet attrs) {
        CommonUtility.UIUtility.inflate(R.layout.item_knowledge_category_item, this);
    }

    public void setData(final KnowledgeType knowledgeType) {
        // A missing topic or a missing lastArticles list leaves the card unchanged.
        if (CommonUtility.Utility.isNull(knowledgeType) || CommonUtility.Utility.isNull(knowledgeType.lastArticles)) {
            return;
        }
        // Adds 10dp of bottom padding only when a topic is shown.
        this.setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10));
        final KnowledgeInfo knowledgeInfo = knowledgeType.lastArticles.get(0);
        mTextTitle.setText(knowledgeInfo.title);
        // 健康知识专题，设置专题名称
        mTextCategory.setText(knowledgeType.name);
        mTextCount.setText(knowledgeInfo.readCount);
        // The picture height is 9/16 of the screen width; on a 1080 px wide screen, 9720 / 16
        // gives 607 px after integer division.
        int WRatioH = CommonUtility.UIUtility.getScreenWidth(getContext()) * 9 / 16;
        // 轮播图图片控件
        RelativeLayout.LayoutParams vgLayoutParam = (RelativeLayout.LayoutParams) mTypePic.getLayoutParams();
        vgLayoutParam.height = WRatioH;
        mTypePic.setLayoutParams(vgLayoutParam);
        mTypePic.loadImage(knowledgeInfo.picUrl);
        mEffectLayoutCategory.setVisibility(View.VISIBLE);
        // The color is stored without a leading '#', so "FF8800" becomes "#FF8800". If parsing
        // fails, the empty catch keeps the current background.
        if (!CommonUtility.Utility.isNull(knowledgeType.color)) {
            try {
                int curColor = Color.parseColor("#" + knowledgeType.color);
                mEffectLayoutCategory.setBgColor(new int[]{curColor, curColor});
            } catch (Exception e) {
            }
        }
        mEffectLayoutCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported only for patient clients, but the category screen opens
                // either way.
                if (CommonUtility.isPatientClient(getContext())) {
                    PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10045", "1002", 43, knowledgeType.id, knowledgeType.name));
                }
                KnowledgeCategoryActivity_.intent(getContext()).mKnowledgeType(knowledgeType).start();
            }
        });
    }

    /**
     * Used by the fragment's header, which also sets its own click listener on the whole card.
     */
    public void setData(final KnowledgeInfo knowledgeInfo) {
        if (CommonUtility.Utility.isNull(knowledgeInfo)) {
            return;
        }
        mTextTitle.setText(knowledgeInfo.title);
        //普通资讯，不显示专题名称
        mEffectLayoutCategory.setVisibility(View.GONE);
        mTextCount.setText(knowledgeInfo.readCount);
        int WRatioH = CommonUtility.UIUtility.getScreenWidth(getContext()) * 9 / 16;
        // 轮播图图片控件
        RelativeLayout.LayoutParams vgLayoutParam = (RelativeLayout.LayoutParams) mTypePic.getLayoutParams();
        vgLayoutParam.height = WRatioH;
        mTypePic.setLayoutParams(vgLayoutParam);
        mTypePic.loadImage(knowledgeInfo.picUrl);
        mEffectLayoutCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtility.go2ArticleDetail(getContext(), knowledgeInfo.id);
            }
        });
    }
}
