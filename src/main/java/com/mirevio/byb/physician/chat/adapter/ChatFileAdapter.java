/*
 * Lists chat file groups in a RecyclerView. Each row is a ChatFileEntity whose children are shown
 * as images in a four-column GridView. The grid's height is set from the number of children. Each
 * group entity is stored on its grid and each child entity on its cell through setObj2View. The
 * item click listener reads both back and opens ChatFileImagePagerActivity with the group's paths,
 * the tapped path, the children and the patient.
 */
package com.mirevio.byb.physician.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatFileImagePagerActivity;
import com.mirevio.byb.physician.chat.entity.ChatFileEntity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.List;

public class ChatFileAdapter extends TRecyclerAdapter<ChatFileEntity> {

    /**
     * The patient is passed through to the image pager when an image is tapped.
     */
    private Patient mPatient;

    public ChatFileAdapter(Context context, Patient patient) {
        super(context, ChatFileViewHolder.class);
        this.mPatient = patient;
    }

    public class ChatFileChildAdapter extends TAdapter<ChatFileEntity> {

        public ChatFileChildAdapter(Context context) {
            super(context, ChatFileChildViewHolder.class);
        }

        public class ChatFileChildViewHolder extends ViewHolderObj {


            public ImageLoaderView mImageView;

            @Override
            protected void populateItemView(View convertView, ChatFileEntity chatFileEntity, int position) {
                mImageView.loadImage(chatFileEntity.getPath());
                // The child entity is stored on the cell so that the click listener can find the
                // tapped image's path.
                CommonUtility.UIUtility.setObj2View(convertView, chatFileEntity);
            }

            @Override
            protected View createViewAndMapHolder() {
                View convertView = mInflater.inflate(R.layout.item_chat_file_child, null);
                mImageView = (ImageLoaderView) convertView.findViewById(R.id.mImageView);
                return convertView;
            }
        }
    }

    public class ChatFileViewHolder extends ViewHolderObj {
        GridView mGridView;
        ChatFileChildAdapter mChatFileChildAdapter;
        /**
         * Pixel sizes are read once per holder: each cell is 79dp high, with a 10dp gap between
         * rows.
         */
        private int mDp79 = _context.getResources().getDimensionPixelSize(R.dimen.size_dp_79);
        private int mDp10 = _context.getResources().getDimensionPixelSize(R.dimen.size_dp_10);

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, ChatFileEntity chatFileEntity, int position) {
            // The child adapter is created in createViewAndMapHolder, and populate only fills rows
            // that already have one.
            if (mChatFileChildAdapter != null) {
                mChatFileChildAdapter.updateData(chatFileEntity.getChildList());
                int count = chatFileEntity.getChildList().size();
                mGridView.getLayoutParams().height = getGridViewHeightByCount(count);
                // A rebound row is detached meanwhile, so its grid missed the adapter's notice: lay it out anew.
                mGridView.requestLayout();
                // The grid carries the group entity, so onItemClick can read it back from
                // adapterView.
                CommonUtility.UIUtility.setObj2View(mGridView, chatFileEntity);
            }
        }

        // grid height for four columns of images
        public int getGridViewHeightByCount(int count) {
            int rows;
            // The row count is the count divided by 4, rounded up. For example, 5 images give 2
            // rows and a height of 2 × mDp79 + mDp10, and 8 images also give 2 rows.
            if (count % 4 == 0) {
                rows = count / 4;
            } else {
                rows = count / 4 + 1;
            }
            return mDp79 * rows + (rows - 1) * mDp10;
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.view_chat_file, null);
            mGridView = (GridView) convertView.findViewById(R.id.mGridView);
            mChatFileChildAdapter = new ChatFileChildAdapter(_context);
            mGridView.setAdapter(mChatFileChildAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View chatFileChildView, int position, long id) {
                    ChatFileEntity chatFileEntity = (ChatFileEntity) CommonUtility.UIUtility.getObjFromView(adapterView);
                    List<String> imagePathList = chatFileEntity.getPathList();
                    // The pager opens only when the group has at least one image path.
                    if (imagePathList != null && imagePathList.size() > 0) {
                        ChatFileEntity chatFileChildEntity = (ChatFileEntity) CommonUtility.UIUtility.getObjFromView(chatFileChildView);
                        // The raw ArrayList casts need both lists to actually be ArrayList
                        // instances, or a ClassCastException is thrown here.
                        ChatFileImagePagerActivity.go2ImageViewPager(_context, (ArrayList) imagePathList, chatFileChildEntity.getPath(), (ArrayList) chatFileEntity.getChildList(), mPatient);
                    }
                }
            });
            return convertView;
        }


    }
}
