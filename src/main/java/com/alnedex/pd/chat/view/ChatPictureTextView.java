/*
 * Shows a question message as a caption plus a horizontal row of pictures taken from the message's
 * ChatMsg. Picture items are kept in a pool that only grows; on each bind the first N items are
 * reused, more are inflated if needed, and the rest are hidden. Each image view is tagged with its
 * path, so a tap can pass that path to the inherited mListener.onImageShow. If getMsgByObj returns
 * null, nothing in the view is changed.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatPictureTextView extends BaseChatView {
    View mHsvPictures;
    ViewGroup mLayoutPictures;
    /**
     * Holds each inflated item root in the same order it was added to mLayoutPictures; entries are
     * never removed.
     */
    List<View> mImageLoaderViewPool = new ArrayList<>();
    TextView mTextServiceContent;
    public ChatPictureTextView(Context context) {
        super(context);
        init();
    }
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_chat_picture_text, this);
        mTextServiceContent = (TextView) findViewById(R.id.text_question_desc);
        mHsvPictures = findViewById(R.id.hsv_pictures);
        mLayoutPictures = (ViewGroup) findViewById(R.id.ll_pictures);
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        ChatMsg chatMsg = ((ChatMsg) chatMessage.getMsgByObj());
        if (!CommonUtility.Utility.isNull(chatMsg)) {
            if (!CommonUtility.Utility.isNull(chatMsg.content)) {
                // Example: for a patient client with content "pain", the caption reads 我的问题(pain);
                // for other clients the prefix is 患者问题.
                mTextServiceContent.setText(new StringBuilder(isPatientClient ? "我的问题" : "患者问题")
                        .append("(").append(chatMsg.content).append(")"));
                mTextServiceContent.setVisibility(VISIBLE);
            } else {
                mTextServiceContent.setVisibility(GONE);
            }
            if (!CommonUtility.Utility.isNull(chatMsg.filePath) && chatMsg.filePath.length > 0) {
                mHsvPictures.setVisibility(VISIBLE);
                ImageLoaderView mImageLoaderView;
                // reuse already inflated picture items, inflate new ones only when needed
                for (int i = 0; i < chatMsg.filePath.length; i++) {
                    String path = chatMsg.filePath[i];
                    // Example: with 3 pooled items and 2 paths, items 0 and 1 are reused and item
                    // 2 is hidden below; with 5 paths, 3 are reused and 2 are inflated.
                    if (i < mImageLoaderViewPool.size()) {
                        View view = mImageLoaderViewPool.get(i);
                        view.setVisibility(VISIBLE);
                        mImageLoaderView = (ImageLoaderView) view.findViewById(R.id.imageLoader_picture);
                    } else {
                        // Inflating with a null root drops the layout params of the item's root
                        // element, so addView applies the parent's default params.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_pictures, null);
                        mLayoutPictures.addView(view);
                        mImageLoaderView = (ImageLoaderView) view.findViewById(R.id.imageLoader_picture);
                        // Only newly inflated items get the listener; reused items keep the one
                        // they already have.
                        mImageLoaderView.setOnClickListener(mImageClickListener);
                        mImageLoaderViewPool.add(view);
                    }
                    // The tag is refreshed on every bind, so a reused item reports the path it
                    // currently shows.
                    CommonUtility.UIUtility.setObj2View(mImageLoaderView, path);
                    mImageLoaderView.loadImage(path);
                }
                for (int i = chatMsg.filePath.length; i < mImageLoaderViewPool.size(); i++) {
                    mImageLoaderViewPool.get(i).setVisibility(GONE);
                }
            } else {
                mHsvPictures.setVisibility(GONE);
            }

        }
    }
    /**
     * A tap does nothing unless a listener is set and the tapped view carries a path tag.
     */
    View.OnClickListener mImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtility.Utility.isNull(mListener)) {
                Object path = CommonUtility.UIUtility.getObjFromView(v);
                if (!CommonUtility.Utility.isNull(path)) {
                    mListener.onImageShow(v, path.toString());
                }
            }

        }
    };
}
