/*
 * Shows one comment entry as an avatar image, a name, a role label and a comment whose HTML markup
 * is rendered. Both constructors inflate the row layout and cache its four child views. setData
 * then fills those views from a FoodCommentDoctor and can be called again to show a different
 * entry.
 */
package com.alnedex.pd.food.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.FoodCommentDoctor;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class FoodCommentView extends LinearLayout {
    private ImageLoaderView     mImageHeader;
    private TextView            mTextName;
    private TextView            mTextRole;
    private EffectColorButton   mEffectBtnContent;

    public FoodCommentView(Context context) {
        super(context);
        init();
    }
    
    public FoodCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so the four fields are set before setData can be reached.
     * findViewById searches the layout just inflated into this view.
     */
    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_food_comment, this);
        mImageHeader = (ImageLoaderView)findViewById(R.id.image_head);
        mTextName = (TextView)findViewById(R.id.text_name);
        mTextRole = (TextView)findViewById(R.id.text_role);
        mEffectBtnContent = (EffectColorButton)findViewById(R.id.effectBtn_content);
    }
    
    /**
     * Every call overwrites all four views, so a reused row shows only the latest entry.
     */
    public void setData(FoodCommentDoctor foodCommentDoctor) {
        mImageHeader.loadImage(foodCommentDoctor.getAvatar());
        mTextName.setText(foodCommentDoctor.getName());
        // getRoleName takes a Context, and the view's own is passed.
        mTextRole.setText(foodCommentDoctor.getRoleName(getContext()));
        // Html.fromHtml renders markup in the comment as styled text instead of showing the tags.
        mEffectBtnContent.setText(Html.fromHtml(foodCommentDoctor.getComment()));
    }
    
}
