/*
 * Base section for the combined search page: a titled block with a More label and a LinearLayout
 * container for result rows. mType picks the content kind (1, 2 or 3), and that same value chooses
 * both the search screen the More click opens and the detail screen a row click opens. mWord
 * carries the keyword to those screens. Subclasses set mType, call setType and then fill
 * mLayoutContainer with their rows.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.drugstorehouse.activity.DrugStorehouseSearchActivity_;
import com.alnedex.pd.drugstorehouse.activity.MedicineDetailActivity_;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.food.activity.FoodDetailActivity_;
import com.alnedex.pd.food.activity.FoodSearchActivity_;
import com.alnedex.pd.knowledge.view.KnowledgeInfoView;
import com.alnedex.pd.knowledge.view.KnowledgeInfoView_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.view.TagView;
import com.alnedex.pd.view.TagView_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BaseSearchAllView extends LinearLayout {

    @ViewById
    public TextView     mTextTitle, mTextMore;
    @ViewById
    public View         mMoreView;
    @ViewById
    public LinearLayout mLayoutContainer;

    /**
     * Keyword set through setWord and passed on by the More click.
     */
    public String mWord;
    /**
     * Section kind. Both switch statements handle only 1 to 3, and setType needs a value of at
     * least 1.
     */
    public int    mType;

    public BaseSearchAllView(Context context) {

        super(context);
    }

    public BaseSearchAllView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {

        CommonUtility.UIUtility.inflate(R.layout.view_search_all, this);
    }

    public void setType() {

        // mType is 1-based, so mType 1 reads TYPE_STRING[0]. A value of 0, or one past the array's
        // end, throws ArrayIndexOutOfBoundsException.
        String title = SearchHistory.TYPE_STRING[mType - 1];
        mTextTitle.setText(title);
        // The More label is a fixed prefix followed by the same title.
        mTextMore.setText(CommonUtility.formatString("查看更多", title));
    }

    public void hindMore() {

        mTextMore.setVisibility(View.GONE);
    }

    public void showMore() {

        mTextMore.setVisibility(View.VISIBLE);
    }

    public void setWord(String word) {

        mWord = word;
    }

    @Click
    public void mMoreView() {

        // Any mType other than 1, 2 or 3 makes the click do nothing.
        switch (mType) {
        case 1:
            IntentUtility.go2SearchKnowledge(getContext(), mWord);
            break;
        case 2:
            DrugStorehouseSearchActivity_.intent(getContext()).mKeyWord(mWord).start();
            break;
        case 3:
            FoodSearchActivity_.intent(getContext()).mKeyword(mWord).start();
            break;
        }
    }

    private void addArticleView(KnowledgeInfo knowledgeInfo) {

        final KnowledgeInfoView knowledgeInfoView = KnowledgeInfoView_.build(getContext());
        // The row carries its KnowledgeInfo, so myClickListener can read it back with
        // getObjFromView and open the article by its id.
        CommonUtility.UIUtility.setObj2View(knowledgeInfoView, knowledgeInfo);
        knowledgeInfoView.setData(knowledgeInfo);
        knowledgeInfoView.setOnClickListener(new myClickListener());
        mLayoutContainer.addView(knowledgeInfoView);
    }

    private void addFoodView(Food food) {

        View view = CommonUtility.UIUtility.inflate(getContext(), R.layout.item_food);

        CommonUtility.UIUtility.setObj2View(view, food);
        ImageLoaderView mImgFoodIcon = (ImageLoaderView) view.findViewById(R.id.mImgFoodIcon);
        EffectColorButton mEffectBtnRecommendPoint = (EffectColorButton) view.findViewById(R.id.mEffectBtnRecommendPoint);
        TextView mTextFoodName = (TextView) view.findViewById(R.id.mTextFoodName);
        TextView mTextFoodSubContent = (TextView) view.findViewById(R.id.mTextFoodSubContent);
        View view_line = view.findViewById(R.id.view_line);

        mTextFoodName.setText(food.getName());
        mImgFoodIcon.loadImage(food.getPicture());
        Food.operateData(food, mEffectBtnRecommendPoint, null);

        // The energy and carbohydrate figures are wrapped in #fc522e font tags and followed by a
        // fixed suffix, then rendered with Html.fromHtml.
        String str = "(<font color='#fc522e'>100</font>克可食部分)";
        mTextFoodSubContent.setText(Html.fromHtml(CommonUtility.formatString("<font color='#fc522e'>", food.getEnergyKal(), "</font>大卡,<font color='#fc522e'>",
                food.getCarbohydratePer(), "</font>克糖/", str)));

        // myClickListener passes to the food detail screen the Food that setObj2View stored on
        // this row above.
        view.setOnClickListener(new myClickListener());
        mLayoutContainer.addView(view);
    }

    private void addDrugView(Medicine medicine) {

        View view = CommonUtility.UIUtility.inflate(getContext(), R.layout.item_search_drug);

        CommonUtility.UIUtility.setObj2View(view, medicine);
        TextView mDrugName = (TextView) view.findViewById(R.id.mDrugName);
        LinearLayout mShortStrength = (LinearLayout) view.findViewById(R.id.mShortStrength);
        mDrugName.setText(medicine.getMedicineName());
        mShortStrength.removeAllViews();

        // One LayoutParams with a size_dp_10 right margin spaces every tag added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10);

        // Up to three tags are added, in the order medicare, prescription, origin, and each only
        // if its text is non-empty. If none apply, mShortStrength stays empty.
        if (!TextUtils.isEmpty(medicine.getMedicareDrug2String())) {
            TagView childView = TagView_.build(getContext());
            childView.setData(medicine.getMedicareDrug2String(), false, true);
            mShortStrength.addView(childView, params);
        }
        if (!TextUtils.isEmpty(medicine.getPrescriptionDrug2String())) {
            TagView childView = TagView_.build(getContext());
            childView.setData(medicine.getPrescriptionDrug2String(), false, true);
            mShortStrength.addView(childView, params);
        }
        if (!TextUtils.isEmpty(medicine.getOrigin())) {
            TagView childView = TagView_.build(getContext());
            childView.setData(medicine.getOrigin(), false, true);
            mShortStrength.addView(childView, params);
        }

        view.setOnClickListener(new myClickListener());
        mLayoutContainer.addView(view);
    }

    /**
     * One listener type serves all rows; it reads the clicked row's object instead of holding one
     * itself.
     */
    class myClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Each row must carry the object type that matches mType, or the cast throws
            // ClassCastException. Any other mType value ignores the click.
            switch (mType) {
            case 1:
                KnowledgeInfo knowledgeInfo = (KnowledgeInfo) CommonUtility.UIUtility.getObjFromView(v);
                IntentUtility.go2ArticleDetail(getContext(), knowledgeInfo.id);
                break;
            case 2:
                Medicine medicine = (Medicine) CommonUtility.UIUtility.getObjFromView(v);
                MedicineDetailActivity_.intent(getContext()).mMedicine(medicine).start();
                break;
            case 3:
                Food food = (Food) CommonUtility.UIUtility.getObjFromView(v);
                FoodDetailActivity_.intent(getContext()).mFood(food).start();
                break;
            }
        }
    }
}
