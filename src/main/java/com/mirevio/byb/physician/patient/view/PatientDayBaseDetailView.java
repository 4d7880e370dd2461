/*
 * Base card for one day's record detail. The constructor inflates the card layout into itself and
 * looks up its child views. setData fills the header from a type index and the record's notes and
 * time, and subclasses add rows to mLinearContainer after calling it. addPicView turns the
 * record's picture list into a row of thumbnails, each opening a pager over all of them.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.RcdPicture;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;

public class PatientDayBaseDetailView extends LinearLayout {


    public Context mContext;

    /**
     * Reads the path array stored on the tapped view by setObj2View and starts the pager at that
     * view's current path; only thumbnails from addPicView carry that array.
     */
    View.OnClickListener mImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImagePagerActivity.go2ImageViewPager(mContext,
                    (String[]) CommonUtility.UIUtility.getObjFromView(v),
                    ((ImageLoaderView) v).getCurrentPath());
        }
    };

    LayoutInflater mLayoutInflater;

    TextView mTextDate;
    TextView mTextName;
    TextView mTextDesc;
    ImageView mImageLoaderTitle;
    LinearLayout mLinearTitle;
    LinearLayout mLinearContainerBottom;
    LinearLayout mLinearContainer;
    LinearLayout mLayoutDesc;
    LinearLayout mLayoutPictures;
    LinearLayout mLayoutPics;

    /**
     * The three arrays are parallel: setData uses one type index into all of them, so the index
     * must be 0 to 6, and index 4 is the BMI card.
     */
    private static final String[] mShowActionNames = new String[]{"用药详情", "饮食详情", "运动详情", "血压详情", "BMI详情", "检查详情", "其他详情"};

    private static final int[] mTitleImages = new int[]{R.drawable.icon_day_drug, R.drawable.icon_day_meal, R.drawable.icon_day_exercise, R.drawable.icon_day_bldpressure, R.drawable.icon_day_height, R.drawable.icon_day_exam, R.drawable.icon_day_other};

    private static final int[] mTitleColor = new int[]{R.color.color_day_drug, R.color.color_day_meal, R.color.color_day_exercise, R.color.color_day_bldpressure, R.color.color_day_height, R.color.color_day_exam, R.color.color_day_other};

    public PatientDayBaseDetailView(Context context) {
        this(context, null);
    }

    public PatientDayBaseDetailView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // initView is public and called from the constructor, so an override runs before the
        // subclass's own field initializers.
        initView();
    }

    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.pannel_patient_day_item_detail_record, this);
        mTextDate = (TextView) findViewById(R.id.text_date);
        mTextName = (TextView) findViewById(R.id.text_actionName);
        mTextDesc = (TextView) findViewById(R.id.text_desc);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_container);
        mLayoutDesc = (LinearLayout) findViewById(R.id.mLayoutDesc);
        mLinearContainerBottom = (LinearLayout) findViewById(R.id.linear_container_bottom);
        mLayoutPictures = (LinearLayout) findViewById(R.id.linear_pictures);
        mLayoutPics = (LinearLayout) findViewById(R.id.linear_pics);
        mImageLoaderTitle = (ImageView) findViewById(R.id.imageLoader_title);
        mLinearTitle = (LinearLayout) findViewById(R.id.linear_title);
    }

    public void setData(Rcd rcd, int type) {
        // Clearing the rows first lets one card be filled again without stacking rows.
        mLinearContainer.removeAllViews();
        mTextName.setText(mShowActionNames[type]);
        mImageLoaderTitle.setImageDrawable(mContext.getResources().getDrawable(mTitleImages[type]));
        mLinearTitle.setBackgroundResource(mTitleColor[type]);
        mTextDesc.setText(rcd.getNotes());
        // The action time string must be epoch milliseconds; any other text makes parseLong throw.
        mTextDate.setText(new DateTime(Long.parseLong(rcd.getAction_time())).toString("yyyy-MM-dd HH:mm"));
    }

    public void addPicView(Rcd rcd) {
        if (rcd.pictures != null) {
            try {
                // The pictures value is reparsed from its string form; any exception here is
                // swallowed and leaves the picture area as it was.
                JSONArray jsonArray = new JSONArray(rcd.pictures.toString());
                List<RcdPicture> rcdPictures = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, RcdPicture.class);
                // With no pictures, the visibility is left unchanged.
                if (rcdPictures != null && !rcdPictures.isEmpty()) {
                    mLayoutPictures.setVisibility(VISIBLE);
                    mLayoutPics.setVisibility(VISIBLE);
                    mLayoutPictures.removeAllViews();
                    int marginWidth = (int) CommonUtility.UIUtility.getDimensionPixelSize(mContext, R.dimen.size_dp_10);
                    // Four thumbnails fit per screen width: the width minus twice the larger
                    // margin, divided by four, minus one right margin. Example: a width of 1080, a
                    // larger margin of 90 and a small margin of 30 give (1080 - 180) / 4 - 30 =
                    // 195 pixels.
                    int width = (int) ((CommonUtility.UIUtility.getScreenWidth(mContext) - CommonUtility.UIUtility.getDimensionPixelSize(mContext, R.dimen.size_dp_30) * 2f) / 4.0f - marginWidth);
                    LinearLayout.LayoutParams mImageLayoutParams = new LinearLayout.LayoutParams(width, width);
                    mImageLayoutParams.rightMargin = marginWidth;
                    String[] mPaths = new String[rcdPictures.size()];
                    int index = 0;
                    for (RcdPicture rcdPicture : rcdPictures) {
                        if (!CommonUtility.Utility.isNull(rcdPicture.getPicture())) {
                            mPaths[index] = rcdPicture.getPicture();
                            index++;
                        }
                    }
                    // Empty picture entries are skipped and the array is trimmed to the count
                    // kept; three entries with an empty middle one give two paths.
                    mPaths = Arrays.copyOf(mPaths, index);
                    for (int i = 0; i < index; i++) {
                        ImageLoaderView imageLoaderView = new ImageLoaderView(mContext);
                        // A placeholder shows until loadImage replaces it.
                        imageLoaderView.loadLocalDrawable(R.drawable.picture_avatar);
                        imageLoaderView.setLayoutParams(mImageLayoutParams);
                        imageLoaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageLoaderView.setOnClickListener(mImageClickListener);
                        mLayoutPictures.addView(imageLoaderView);
                        // Every thumbnail shares the same trimmed array, so the pager can page
                        // through all pictures from any of them.
                        CommonUtility.UIUtility.setObj2View(imageLoaderView, mPaths);
                        imageLoaderView.loadImage(mPaths[i]);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


}
