/*
 * Base for chat bubbles that show a picture. It binds the message to the image view and loads the
 * picture through Glide. For remote images it requests a resized variant by appending a size
 * suffix to the URL. If that load fails, it retries once with the suffix removed before falling
 * back to a placeholder. Tapping the picture passes its resource file to the base listener's
 * onImageShow, and a long press uses the base long-click listener.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatNormalBasePictureView extends ChatNormalBaseView {

    public ImageView mChatPic;
    /**
     * Starts as "_240" but is replaced in the constructor by the image_size_240 string resource.
     * The loaded URL's suffix and the retry stripping both use this value.
     */
    String mImageSize = "_240";

    public ChatNormalBasePictureView(Context context) {
        super(context);
        mImageSize = getContext().getString(com.alnedex.pd.R.string.image_size_240);
    }

    /**
     * Only finds the picture view, so the layout must already be inflated into this view before
     * this runs. Otherwise mChatPic is null.
     */
    @Override
    public void initData() {
        mChatPic = (ImageView) findViewById(com.alnedex.pd.R.id.imageLoader_chat_pic);
        mChatPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtility.Utility.isNull(mListener)) {
                    // Reads the message that setChatMsg attached to the picture. Nothing happens
                    // when there is no listener, no message or no resource file.
                    CommonChatMessage chatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(v);
                    if (!CommonUtility.Utility.isNull(chatMessage) && !CommonUtility.Utility.isNull(chatMessage.getResFile())) {
                        mListener.onImageShow(v, chatMessage.getResFile());
                    }
                }
            }
        });
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter CommonChatAdapter, CommonChatMessage chatMessage, int position) {
        CommonUtility.UIUtility.setObj2View(mChatPic, chatMessage);
        mChatPic.setOnLongClickListener(mOnLongClickListener);

        // Only image messages load a picture. Other types leave the image view as it was.
        switch (chatMessage.getMsgType()) {
            case CommonChatMessage.MSG_TYPE_IMAGE: {
                String fileUrl = CommonUtility.ImageUtility.formatUrl(chatMessage.getResFile());
                if (fileUrl.startsWith("http")) {
                    fileUrl = CommonUtility.formatString(fileUrl, mImageSize);
                }
                loadImage(fileUrl);
                break;
            }
            default:
                break;
        }
        super.setChatMsg(CommonChatAdapter, chatMessage, position);
    }

    /**
     * Both the suffix check and the stripping work on the URL passed in, not on the one returned
     * by addImageSSLVerification. Each retry goes through that call again.
     */
    public void loadImage(final String resFile) {
        String url = CommonUtility.Utility.addImageSSLVerification(getContext(), resFile);

        Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into the target as usual.
                return false;
            }

            // On failure, retry once without the size suffix before showing the placeholder
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (resFile.endsWith(mImageSize)) {
                    String path = resFile.substring(0, resFile.lastIndexOf(mImageSize));
                    loadImage(path);
                } else {
                    mChatPic.setImageResource(com.alnedex.pd.R.drawable.default_image_empty_small);
                }
                // Returning true tells Glide the failure is handled, so Glide does not apply its
                // own error drawable over the retry or the placeholder.
                return true;
            }
        }).dontAnimate().into(mChatPic);
    }
}
