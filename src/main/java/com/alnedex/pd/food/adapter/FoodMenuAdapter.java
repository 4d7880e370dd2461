/*
 * Binds FoodMenu.FoodMenuItem entries to list rows through TAdapter. createViewAndMapHolder
 * inflates the row and keeps its views in the holder, and populateItemView fills them with the
 * food picture, the user summary's avatar, role and name, and a comment.
 */
package com.alnedex.pd.food.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.food.entity.FoodMenu;

public class FoodMenuAdapter extends TAdapter<FoodMenu.FoodMenuItem> {
    public FoodMenuAdapter(Activity activity) {
        super(activity, FoodViewHolder.class);
    }

    public class FoodViewHolder extends TAdapter<FoodMenu.FoodMenuItem>.ViewHolderObj {
        public ImageLoaderView   mFoodImg;
        public ImageLoaderView   mDoctorAvatar;
        public EffectColorButton mTextDoctorRole;
        public TextView          mTextDoctorName, mTextComment;

        @Override
        protected void populateItemView(View convertView, FoodMenu.FoodMenuItem foodMenuItem, int position) {
            mFoodImg.loadImage(foodMenuItem.foodsPostsRel.pic);
            mDoctorAvatar.loadImage(foodMenuItem.userSummary.avatar);
            // The role label is resolved through the context rather than read as stored text.
            mTextDoctorRole.setText(foodMenuItem.userSummary.getRoleName(_context));
            mTextDoctorName.setText(foodMenuItem.userSummary.name);
            // Only the first comment is shown. Each item needs a non-null commentRes with at least
            // one entry, because get(0) on an empty list throws IndexOutOfBoundsException.
            mTextComment.setText(foodMenuItem.commentRes.get(0).comment);

        }

        @Override
        protected View createViewAndMapHolder() {

            View convertView = mInflater.inflate(R.layout.item_food_menu, null);
            mFoodImg = (ImageLoaderView) convertView.findViewById(R.id.mFoodImg);
            mDoctorAvatar = (ImageLoaderView) convertView.findViewById(R.id.mDoctorAvatar);
            mTextDoctorRole = (EffectColorButton) convertView.findViewById(R.id.mTextDoctorRole);
            mTextDoctorName = (TextView) convertView.findViewById(R.id.mTextDoctorName);
            mTextComment = (TextView) convertView.findViewById(R.id.mTextComment);
            return convertView;
        }
    }
}
