/*
 * Checks the comment text when the send button is clicked. Text that is empty, shorter than 2
 * characters or longer than 300 characters brings up a toast and the view is not dismissed. Any
 * other text goes to the optional listener, and then the view is dismissed.
 */
package com.alnedex.pd.sns.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.view.BaseCommentView;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CommentView extends BaseCommentView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // button click
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.mEffectBtnSendComment) {
            String commment = CommonUtility.UIUtility.getText(mEditComment);

            if (TextUtils.isEmpty(commment)) {
                CommonUtility.UIUtility.toast(getContext(), "哔哔内容不能为空!");
            } else if (commment.length() < 2) {
                CommonUtility.UIUtility.toast(getContext(), "同学，再说一点吧");
            } else if (commment.length() > 300) {
                CommonUtility.UIUtility.toast(getContext(), "最多输入300字!");
            } else {
                if (!CommonUtility.Utility.isNull(mCommentListener))
                    mCommentListener.commentContent(commment);
                dismiss();
            }
        }
    }
}
