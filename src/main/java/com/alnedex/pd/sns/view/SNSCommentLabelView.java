/*
 * Shows one user tag as a button with the tag's name and, when given, its text and background
 * colors. The layout is inflated into the view after injection.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.UserTags;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSCommentLabelView extends LinearLayout {
    @ViewById
    EffectColorButton mEffectBtnLabel;

    public SNSCommentLabelView(Context context) {
        super(context);
    }

    public SNSCommentLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_comment_label, this);
    }

    public void setLabel(UserTags userTags) {
        mEffectBtnLabel.setText(userTags.getUserTagName());

        // Each color is optional and applied only when present. Color.parseColor accepts strings
        // such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on any other form.
        if (!CommonUtility.Utility.isNull(userTags.getTagFontColor())) {
            mEffectBtnLabel.setTextColor(Color.parseColor(userTags.getTagFontColor()));
        }
        if (!CommonUtility.Utility.isNull(userTags.getTagBgColor())) {
            // The background takes a two-entry array, with white first and the tag color second.
            mEffectBtnLabel.setBgColor(new int[]{Color.WHITE, Color.parseColor(userTags.getTagBgColor())});
        }
    }
}
