/*
 * Picture message row: the constructor inflates item_chatting_normal_pic_right into itself, then
 * runs the inherited initData on those views.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatNormalPicRightView extends ChatNormalBasePictureView {

    public ChatNormalPicRightView(Context context) {
        super(context);
        init();
    }
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_normal_pic_right, this);
        super.initData();
    }
}
