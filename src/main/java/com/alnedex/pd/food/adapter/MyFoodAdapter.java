/*
 * Binds MyFood entries to RecyclerView rows, showing the name, the picture and a subtitle built
 * from whichever of heat and sugar are present.
 */
package com.alnedex.pd.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.MyFood;

public class MyFoodAdapter extends TRecyclerAdapter<MyFood> {

    public MyFoodAdapter(Context context) {
        super(context, MyFoodViewHolder.class);
    }

    public class MyFoodViewHolder extends TRecyclerAdapter<MyFood>.ViewHolderObj {
        public ImageLoaderView   mImgFoodIcon;
        public EffectColorButton mEffectBtnRecommendPoint;
        public TextView          mTextFoodName, mTextFoodSubContent;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder viewHolder, MyFood food, int position) {
            mTextFoodName.setText(food.getName());
            mImgFoodIcon.loadImage(food.getPic());
            // Heat and sugar are each optional. With heat 52 and sugar 10 the text reads 52大卡,10克糖
            // with orange-red numbers; with only sugar 10 it reads 10克糖; with neither it is empty.
            StringBuilder builder = new StringBuilder("");
            if (food.getHeat() != null) {
                builder.append("<font color='#fc522e'>").append(food.getHeat()).append("</font>大卡");
            }
            if (food.getSugar() != null) {
                // The builder is non-empty here only if heat was appended, so the text never
                // starts with a comma.
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(",");
                }
                builder.append("<font color='#fc522e'>").append(food.getSugar()).append("</font>克糖");
            }
            // Parsed as HTML so that the font tags colour the numbers.
            mTextFoodSubContent.setText(Html.fromHtml(builder.toString()));
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup viewGroup, int i) {
            // Inflates item_my_food and looks up only the icon, name and subtitle views.
            View itemView = mInflater.inflate(R.layout.item_my_food, null);
            mImgFoodIcon = (ImageLoaderView) itemView.findViewById(R.id.mImgFoodIcon);
            mTextFoodName = (TextView) itemView.findViewById(R.id.mTextFoodName);
            mTextFoodSubContent = (TextView) itemView.findViewById(R.id.mTextFoodSubContent);
            return itemView;
        }
    }
}
