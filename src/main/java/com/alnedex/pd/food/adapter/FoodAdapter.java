/*
 * Binds Food entities to RecyclerView rows through TRecyclerAdapter, which builds each row with
 * createViewAndMapHolder and fills it with populateItemView. updateKeyWord sets a search term that
 * rows highlight in the food name when they are bound. It only stores the term, so rows that are
 * already bound keep their old highlighting until they are bound again.
 */
package com.alnedex.pd.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Food;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FoodAdapter extends TRecyclerAdapter<Food> {

    /**
     * Null or empty means no highlighting.
     */
    private String mKeyWord;

    public FoodAdapter(Activity activity) {
        super(activity, FoodViewHolder.class);
    }

    public void updateKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public class FoodViewHolder extends TRecyclerAdapter<Food>.ViewHolderObj {
        public ImageLoaderView   mImgFoodIcon;
        public EffectColorButton mEffectBtnRecommendPoint;
        public TextView          mTextFoodName, mTextFoodSubContent;
        View mViewLine;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder viewHolder, Food food, int position) {
            String foodName = food.getName();
            // Matcher.quoteReplacement stops a '$' or '\' in the keyword from being read as a
            // group reference. Matching is case-sensitive, and each match is wrapped in red font
            // tags: for example, keyword "rice" turns "brown rice" into "brown <font
            // color='#FD133F'>rice</font>".
            if (!TextUtils.isEmpty(mKeyWord)) {
                // the keyword is matched literally, not as a regular expression
                foodName = food.getName().replaceAll(Pattern.quote(mKeyWord), Matcher.quoteReplacement(CommonUtility.formatString("<font color='#FD133F'>", mKeyWord, "</font>")));
            }
            // The name is parsed as HTML so that the font tags show as colour.
            mTextFoodName.setText(Html.fromHtml(foodName));
            mImgFoodIcon.loadImage(food.getPicture());
            Food.operateData(food, mEffectBtnRecommendPoint, null);
            String content = "(100克可食部分)";
            // The subtitle gives energy, then sugar, then the note that values are per 100 g of
            // edible portion.
            mTextFoodSubContent.setText(CommonUtility.formatString(food.getEnergyKal(), "大卡/", food.getCarbohydratePer(), "克糖/", content));
            // The divider is hidden under the last row and shown on every other row, which also
            // resets a view recycled from the last position.
            if (position == getItemCount() - 1) {
                mViewLine.setVisibility(View.GONE);
            } else {
                mViewLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup viewGroup, int i) {
            View itemView = mInflater.inflate(R.layout.item_food, null);
            mImgFoodIcon = (ImageLoaderView) itemView.findViewById(R.id.mImgFoodIcon);
            mEffectBtnRecommendPoint = (EffectColorButton) itemView.findViewById(R.id.mEffectBtnRecommendPoint);
            mTextFoodName = (TextView) itemView.findViewById(R.id.mTextFoodName);
            mTextFoodSubContent = (TextView) itemView.findViewById(R.id.mTextFoodSubContent);
            mViewLine = itemView.findViewById(R.id.view_line);
            return itemView;
        }
    }
}
