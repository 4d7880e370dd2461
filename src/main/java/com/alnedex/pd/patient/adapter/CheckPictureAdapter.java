/*
 * Binds each Rcd record to a list row that shows its action time and a row of thumbnail images.
 * The time shows only hour and minute when it falls today, and the full date and time otherwise.
 * On the patient client the image paths come from getUploadPictures. Otherwise they come from the
 * "fileName" values of the record's pictures list. Thumbnail views are created only when a row
 * needs more than it already holds, and are then reused on later binds. Each thumbnail carries the
 * whole path array, so a tap opens the image pager at that picture.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.utility.PDUtility;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 查看化验单页面item
 */
public class CheckPictureAdapter extends TAdapter<Rcd> {
    /**
     * Read once in the constructor; populateItemView uses it to choose where the image paths come
     * from.
     */
    private boolean isPatientClient;

    public CheckPictureAdapter(Context context) {
        super(context, CheckPictureViewHolder.class);
        isPatientClient = PDUtility.isPatientClient(context);
    }

    public class CheckPictureViewHolder extends ViewHolderObj {
        private LinearLayout.LayoutParams mImageLayoutParams;
        LinearLayout mLayoutPictures;
        TextView mTextCheckPictureDate;
        ImageLoaderView mImageEdit;

        @SuppressWarnings("deprecation")
        public CheckPictureViewHolder() {
            super();
            int margin_right = (int)CommonUtility.UIUtility.getDimensionPixelSize(_context, R.dimen.size_dp_10);
            // Side length of a thumbnail: screen width minus two 15dp insets, split four ways,
            // minus the 10dp right margin. For example, with a width of 1080px, 15dp = 45px and
            // 10dp = 30px, the result is (1080 - 90) / 4 - 30 = 217.5, which the int cast
            // truncates to 217.
            int size_choose = (int) ((CommonUtility.UIUtility.getScreenWidth(_context) - CommonUtility.UIUtility.getDimensionPixelSize(_context, R.dimen.size_dp_15) * 2.0f) / 4.0f - margin_right);
            // 布局
            mImageLayoutParams = new LinearLayout.LayoutParams(size_choose, size_choose); // 设置图片  高和宽
            // The right margin plus the side length make each of the four slots fill exactly a
            // quarter of the inset width.
            mImageLayoutParams.rightMargin = margin_right;    // 间距
        }

        @Override
        protected void populateItemView(View convertView, Rcd rcd, int position) {
            // action_time must hold epoch milliseconds as a numeric string, or Long.parseLong
            // throws.
            DateTime dateTime = new DateTime(Long.parseLong(rcd.getAction_time()));
            mTextCheckPictureDate.setText(dateTime.toString(CommonUtility.CalendarUtility.isToday(dateTime) ? "HH:mm" : "yyyy-MM-dd HH:mm"));
            String[] mImageList = rcd.getUploadPictures();
            if (!isPatientClient) {
                // Each element is read as a Gson LinkedTreeMap, and only its "fileName" key is
                // used.
                List<LinkedTreeMap> values = (List<LinkedTreeMap>) rcd.pictures;
                if (values != null && !values.isEmpty()) {
                    // The array is sized for every map but filled only from entries with a
                    // non-null fileName. It is then trimmed to the count written. For example,
                    // three maps where the middle one lacks fileName give an array of 3, position1
                    // ends at 2, and copyOf leaves two paths.
                    mImageList = new String[values.size()];
                    int position1 = 0;
                    for (LinkedTreeMap linkedTreeMap : values) {
                        if (!CommonUtility.Utility.isNull(linkedTreeMap.get("fileName"))) {
                            mImageList[position1++] = linkedTreeMap.get("fileName").toString();
                        }
                    }
                    mImageList = Arrays.copyOf(mImageList, position1);
                }
            }
            // Attaches the record to the edit icon so the base adapter's mListener can read it
            // back on click.
            CommonUtility.UIUtility.setObj2View(mImageEdit, rcd);
            //隐藏已有图片
            int childCount = mLayoutPictures.getChildCount();
            // Rows are recycled, so every existing thumbnail is hidden first. Otherwise a row that
            // last showed more pictures would keep the extra ones visible.
            for (int i = 0; i < childCount; i++) {
                mLayoutPictures.getChildAt(i).setVisibility(View.GONE);
            }
            // With no paths the row keeps all thumbnails hidden and shows only the date.
            if (mImageList == null || mImageList.length <= 0)
                return;
            //复用view
            for (int i = 0; i < mImageList.length; i++) {
                ImageLoaderView imageLoaderView = null;
                // An existing child at this index is reused; a new view is built only when there
                // are more paths than children.
                if (i < childCount) {
                    imageLoaderView = (ImageLoaderView) mLayoutPictures.getChildAt(i);
                } else {
                    imageLoaderView = new ImageLoaderView(_context);
                    imageLoaderView.setImageSize(_context.getResources().getString(R.string.image_size_80));
                    // A placeholder drawable shows until loadImage fetches the real picture.
                    imageLoaderView.loadLocalDrawable(R.drawable.picture_avatar);
                    imageLoaderView.setLayoutParams(mImageLayoutParams);
                    imageLoaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageLoaderView.setOnClickListener(mImageClickListener);
                    mLayoutPictures.addView(imageLoaderView);
                }
                imageLoaderView.setVisibility(View.VISIBLE);
                // Every thumbnail stores the full path array, which the click listener hands to
                // the pager.
                CommonUtility.UIUtility.setObj2View(imageLoaderView, mImageList);
                imageLoaderView.loadImage(mImageList[i]);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_check_picture, null);
            mTextCheckPictureDate = (TextView) view.findViewById(R.id.text_check_picture_date);
            mLayoutPictures = (LinearLayout) view.findViewById(R.id.ll_check_picture);
            mImageEdit = (ImageLoaderView) view.findViewById(R.id.imageLoader_edit);
            // The edit icon is made visible and clickable only on the patient client; otherwise it
            // keeps the layout's own visibility.
            if(PDUtility.isPatientClient(_context)) {
                mImageEdit.setOnClickListener(mListener);
                mImageEdit.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * 图片点击
     */
    View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the pager with all of the record's paths, starting at the path the tapped
            // thumbnail is currently showing.
            ImagePagerActivity.go2ImageViewPager(_context, (String[]) CommonUtility.UIUtility.getObjFromView(v), ((ImageLoaderView) v).getCurrentPath());
        }
    };

}
