/*
 * RecyclerView adapter that lists group members, each row showing an avatar, a name and a role
 * label looked up from a dictionary. The holder inflates the row and caches its three views in
 * createViewAndMapHolder; populateItemView then fills them for each member.
 */
package com.alnedex.pd.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.utility.DictionaryUtility_;

public class GroupChatMemberAdapter extends TRecyclerAdapter<UserEntity> {

    public GroupChatMemberAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        ImageLoaderView mImageAvatar; // 头像
        TextView        mTextName; // 姓名
        TextView        mTextRoleName; // 群组角色
        
        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, UserEntity userEntity, int position) {
            // The role label is hidden when the lookup yields a null or empty string, and made
            // visible again otherwise because rows are reused.
            String str = DictionaryUtility_.getInstance_(_context).stringFromId("1", userEntity.role);
            if (TextUtils.isEmpty(str)) {
                mTextRoleName.setVisibility(View.GONE);
            } else {
                mTextRoleName.setVisibility(View.VISIBLE);
                mTextRoleName.setText(str);
            }
            mTextName.setText(userEntity.name);
            mImageAvatar.loadImage(userEntity.avatar);
        }

        
        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so layout params on its root element are not
            // applied.
            @SuppressLint("InflateParams")
            View contentView = mInflater.inflate(R.layout.item_group_chat_member, null);
            mImageAvatar = (ImageLoaderView) contentView.findViewById(R.id.mImageAvatar);
            mTextName = (TextView) contentView.findViewById(R.id.mTextName);
            mTextRoleName = (TextView) contentView.findViewById(R.id.mTextRoleName);
            return contentView;
        }
    }
}
