/*
 * Shows risk assessments, each with a gradient circle chosen by level, a name, a creation date, an
 * assessment type name and a result. createViewAndMapHolder inflates the item layout and stores
 * its views in the holder's fields, and populateItemView then fills those fields from one
 * RiskAssessment.
 */
package com.alnedex.pd.analysis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.RiskAssessment;
import com.alnedex.pd.view.GradientCircleView;

import org.joda.time.DateTime;

public class RiskAssessmentAdapter extends TRecyclerAdapter<RiskAssessment> {

    public RiskAssessmentAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        TextView            mTextName;
        TextView            mTextTime;
        TextView            mTextProjectName;
        TextView            mTextResult;
        GradientCircleView  mGradientCircleView;
        /**
         * Each array is a pair of colour ints passed whole to GradientCircleView.setColor, one
         * pair per level.
         */
        int[] mHigh = new int[]{-1002646, -1997522};
        int[] mLow = new int[]{-11013937, -11803730};
        int[] mSoHigh = new int[]{-234434, -44463};
        int[] mNow = new int[]{-405917, -800447};

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, RiskAssessment obj, int position) {

            // Levels 1 to 4 pick mLow, mNow, mHigh and mSoHigh in that order; any other level
            // falls back to mLow.
            if (obj.getLevel() == 1) {
                mGradientCircleView.setColor(mLow);
            } else if (obj.getLevel() == 2) {
                mGradientCircleView.setColor(mNow);
            } else if (obj.getLevel() == 3) {
                mGradientCircleView.setColor(mHigh);
            } else if (obj.getLevel() == 4) {
                mGradientCircleView.setColor(mSoHigh);
            } else {
                mGradientCircleView.setColor(mLow);
            }

            mTextName.setText(obj.getName());
            // The creation time is shown as year, month and day only, with the time of day
            // dropped.
            mTextTime.setText(new DateTime(obj.getCreatedTime()).toString("yyyy-MM-dd"));
            mTextProjectName.setText(obj.getAssessTypeName());
            mTextResult.setText(obj.getResult());
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, and the views found in it are kept on this ViewHolder
            // for populateItemView.
            View contentView = mInflater.inflate(R.layout.item_risk_assessment, null);

            mTextName = (TextView) contentView.findViewById(R.id.mTextName);
            mTextTime = (TextView) contentView.findViewById(R.id.mTextTime);
            mTextProjectName = (TextView) contentView.findViewById(R.id.mTextProjectName);
            mTextResult = (TextView) contentView.findViewById(R.id.mTextResult);
            mGradientCircleView = (GradientCircleView) contentView.findViewById(R.id.mGradientCircleView);
            return contentView;
        }

    }
}
