/*
 * Shows a list of comparison sections in which each entry's getType() picks one of two row kinds:
 * type 0 is a header row, drawn by ParentViewHolder, and any other value is a detail row, drawn by
 * ChildViewHolder. Header rows show a group name and two standard rates. Detail rows draw a line
 * chart, a timeline and four record strips (meal, drug, sport, other) using the adapter's shared
 * TimeTable. Clicking the timeline flips the bean's open flag and rebinds that row through
 * notifyItemChanged(int, bean), while clicking a strip hands that category's records to the
 * IClickCallback. The patient, goal entity and time table are held by the adapter and read by
 * every detail row when it binds.
 */
package com.alnedex.pd.analysis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.ComparativeDataBean;
import com.alnedex.pd.analysis.entity.ComparativeParentBean;
import com.alnedex.pd.analysis.entity.TimeTable;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.analysis.view.ChartComparativeRecordView;
import com.alnedex.pd.analysis.view.ChartComparativeTimeLineView;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.view.chart.MPChartLineView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

public class ComparativeAdapter extends TRecyclerAdapter<ComparativeParentBean> {
    /**
     * Receives record-strip clicks; while it is null, those clicks do nothing.
     */
    public IClickCallback mClickCallback;
    private ManageGoalEntity     mManageGoalEntity;
    private Patient              mPatient;
    /**
     * Passed to each record strip on bind; the three-argument constructor leaves it null until
     * setTimeTable is called.
     */
    private TimeTable            mTimeTable;

    public void setClickCallback(IClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    /**
     * Leaves mTimeTable null, so record strips get null until setTimeTable supplies a table.
     */
    public ComparativeAdapter(Context context, Patient patient, ManageGoalEntity manageGoalEntity) {
        super(context, ViewHolder.class);
        mManageGoalEntity = manageGoalEntity;
        mPatient = patient;
    }

    public ComparativeAdapter(Context context, Patient patient, ManageGoalEntity manageGoalEntity, TimeTable timeTable) {
        super(context, ViewHolder.class);
        mManageGoalEntity = manageGoalEntity;
        mTimeTable = timeTable;
        mPatient = patient;
    }

    /**
     * Rebinds every row so that every record strip is redrawn with the new table.
     */
    public void setTimeTable(TimeTable timeTable) {
        mTimeTable = timeTable;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getRecyclerViewViewHolder(ViewGroup parent, int viewType, View view) {
        // Type 0 gives a header holder and any other type a detail holder, the same rule
        // createViewAndMapHolder uses to pick the layout.
        if (viewType == 0) {
            return new ParentViewHolder(view);
        } else {
            return new ChildViewHolder(view);
        }
    }

    /**
     * Replaces the entry at pos with bean and rebinds only that row; the timeline click uses it so
     * the toggled state is drawn from the stored bean. Any exception, such as one from an
     * out-of-range pos, is caught and printed.
     */
    public void notifyItemChanged(int pos, ComparativeParentBean bean) {
        try {
            _dataEntries.remove(pos);
            _dataEntries.add(pos, bean);
            notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开记录弹层 dialog 回调
     */
    public interface IClickCallback {
        /**
         * whichGroup is 0 for meal, 1 for drug, 2 for sport and 3 for other records;
         * ChildViewHolder.onClick calls this only with a non-empty list.
         */
        public void showRcdListDialog(ArrayList<Rcd> list, String title, int whichGroup);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type decides the row kind, so header and detail beans can appear in any
        // order.
        ComparativeParentBean comparativeParentBean = _dataEntries.get(position);
        return comparativeParentBean.getType();
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        /**
         * %s takes the rate and %% becomes a literal percent sign in small text, rendered through
         * Html.fromHtml; for example, a rate of 85 shows as 85 followed by a small %.
         */
        String         temp = "<font color='#4D5E58'>%s</font><small><small><small><font color='#111111'>%%</font></small></small></small>";
        AnalysisTitleView mAnalysisTitleView;
        TextView       mTextFingertipStandardRate;
        TextView       mTextSGStandardRate;

        public ParentViewHolder(View rootView) {
            super(rootView);
            mAnalysisTitleView = (AnalysisTitleView) rootView.findViewById(R.id.mAnalysisTitleView);
            mTextFingertipStandardRate = (TextView) rootView.findViewById(R.id.mTextFingertipStandardRate);
            mTextSGStandardRate = (TextView) rootView.findViewById(R.id.mTextSGStandardRate);
        }

        public void setData(ComparativeParentBean comparativeParentBean) {
            mAnalysisTitleView.setTitle(comparativeParentBean.getGroupName());
            int fingertipStandardRate = comparativeParentBean.getFingertipStandardRate();
            // -1 marks a missing rate and shows a placeholder instead of a percentage; 0 still
            // shows as 0%.
            if (fingertipStandardRate == -1) {
                mTextFingertipStandardRate.setText("--");
            } else {
                mTextFingertipStandardRate.setText(Html.fromHtml(String.format(temp, fingertipStandardRate)));
            }

            int sgStandardRate = comparativeParentBean.getSgStandardRate();
            if (sgStandardRate == -1) {
                mTextSGStandardRate.setText("--");
            } else {
                mTextSGStandardRate.setText(Html.fromHtml(String.format(temp, sgStandardRate)));
            }
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MPChartLineView mMPChartLineView;
        View            mLayoutTimeLine;
        ImageView       mImageArrowLeft;
        ChartComparativeTimeLineView mChartComparativeTimeLineView;
        View            mLayoutContainer;
        ImageView       mImageArrowRight;

        TextView        mTextValueMeal;
        TextView        mTextValueDrug;
        TextView        mTextValueSport;
        TextView        mTextValueOther;
        ChartComparativeRecordView mChartComparativeRecordViewMeal;
        ChartComparativeRecordView mChartComparativeRecordViewDrug;
        ChartComparativeRecordView mChartComparativeRecordViewSport;
        ChartComparativeRecordView mChartComparativeRecordViewOther;

        public ChildViewHolder(View rootView) {
            super(rootView);
            mMPChartLineView = (MPChartLineView) rootView.findViewById(R.id.mMPChartLineView);
            mLayoutTimeLine = rootView.findViewById(R.id.mLayoutTimeLine);
            mImageArrowLeft = (ImageView) rootView.findViewById(R.id.mImageArrowLeft);
            mChartComparativeTimeLineView = (ChartComparativeTimeLineView) rootView.findViewById(R.id.mChartComparativeTimeLineView);
            mLayoutContainer = rootView.findViewById(R.id.mLayoutContainer);
            mImageArrowRight = (ImageView) rootView.findViewById(R.id.mImageArrowRight);

            mTextValueMeal = (TextView) rootView.findViewById(R.id.mTextValueMeal);
            mTextValueDrug = (TextView) rootView.findViewById(R.id.mTextValueDrug);
            mTextValueSport = (TextView) rootView.findViewById(R.id.mTextValueSport);
            mTextValueOther = (TextView) rootView.findViewById(R.id.mTextValueOther);

            mChartComparativeRecordViewMeal = (ChartComparativeRecordView) rootView.findViewById(R.id.mChartComparativeRecordViewMeal);
            mChartComparativeRecordViewDrug = (ChartComparativeRecordView) rootView.findViewById(R.id.mChartComparativeRecordViewDrug);
            mChartComparativeRecordViewSport = (ChartComparativeRecordView) rootView.findViewById(R.id.mChartComparativeRecordViewSport);
            mChartComparativeRecordViewOther = (ChartComparativeRecordView) rootView.findViewById(R.id.mChartComparativeRecordViewOther);

            // All five clickable views share this holder as their listener; onClick tells them
            // apart by view id and reads the bound bean from the view's tag.
            mLayoutTimeLine.setOnClickListener(this);
            mChartComparativeRecordViewMeal.setOnClickListener(this);
            mChartComparativeRecordViewDrug.setOnClickListener(this);
            mChartComparativeRecordViewSport.setOnClickListener(this);
            mChartComparativeRecordViewOther.setOnClickListener(this);
        }

        public void setData(ComparativeParentBean comparativeParentBean) {
            ComparativeDataBean comparativeDataBean = comparativeParentBean.getComparativeDataBean();
            // The tags carry the bean bound now, so a click on a recycled holder acts on its
            // current row and not an earlier one.
            mLayoutTimeLine.setTag(comparativeParentBean);
            mChartComparativeRecordViewMeal.setTag(comparativeParentBean);
            mChartComparativeRecordViewDrug.setTag(comparativeParentBean);
            mChartComparativeRecordViewSport.setTag(comparativeParentBean);
            mChartComparativeRecordViewOther.setTag(comparativeParentBean);

            // Arrows and container visibility are reset from the open flag on every bind, so a
            // recycled holder never keeps another row's state.
            if (comparativeDataBean.isOpen()) {
                mImageArrowLeft.setImageResource(R.drawable.icon_comparative_arrow_open);
                mImageArrowRight.setImageResource(R.drawable.icon_comparative_arrow_open);
                mLayoutContainer.setVisibility(View.VISIBLE);
            } else {
                mImageArrowLeft.setImageResource(R.drawable.icon_comparative_arrow_close);
                mImageArrowRight.setImageResource(R.drawable.icon_comparative_arrow_close);
                mLayoutContainer.setVisibility(View.GONE);
            }

            // The MD5 stored in the tag skips rebuilding the timeline when this holder last drew
            // the same records, while the first bind (null tag) always draws; rebinding a row
            // after a toggle keeps the MD5 equal and leaves the timeline untouched.
            if (mChartComparativeTimeLineView.getTag() != null) {
                if (!mChartComparativeTimeLineView.getTag().toString().equals(comparativeDataBean.getTotalRcdsMD5())) {
                    mChartComparativeTimeLineView.setTag(comparativeDataBean.getTotalRcdsMD5());
                    mChartComparativeTimeLineView.setData(comparativeDataBean.getTotalRcds());
                }
            } else {
                mChartComparativeTimeLineView.setTag(comparativeDataBean.getTotalRcdsMD5());
                mChartComparativeTimeLineView.setData(comparativeDataBean.getTotalRcds());
            }

            // Same check for the line chart, keyed on the chart-line MD5; the goal entity is
            // passed only when that MD5 changes, so a new goal alone does not redraw an unchanged
            // chart.
            if (mMPChartLineView.getTag() != null) {
                if (!mMPChartLineView.getTag().toString().equals(comparativeDataBean.getChartLineMD5())) {
                    mMPChartLineView.setTag(comparativeDataBean.getChartLineMD5());
                    mMPChartLineView.setData(comparativeDataBean, mManageGoalEntity);
                }
            } else {
                mMPChartLineView.setTag(comparativeDataBean.getChartLineMD5());
                mMPChartLineView.setData(comparativeDataBean, mManageGoalEntity);
            }

            int mealSummary = comparativeDataBean.getMealSummary();
            // A zero total clears the label instead of showing zero; for example, 520 is shown as
            // （520卡）.
            if (mealSummary != 0) {
                mTextValueMeal.setText("（" + mealSummary + "卡）");
            } else {
                mTextValueMeal.setText(null);
            }
            // The strip is drawn from showMealRcds, while a click opens the list from getMealRcds.
            mChartComparativeRecordViewMeal.setData(comparativeDataBean.showMealRcds(), mTimeTable, true);

            String drugSummary = comparativeDataBean.getDrugSummary();
            if (!TextUtils.isEmpty(drugSummary)) {
                mTextValueDrug.setText("（" + drugSummary + "）");
            } else {
                mTextValueDrug.setText(null);
            }
            mChartComparativeRecordViewDrug.setData(comparativeDataBean.getDrugRcds(), mTimeTable, true);

            // The step count needs the context and patient, and only a positive value is shown.
            long stepCount = comparativeDataBean.getStepCount(_context, mPatient);
            if (stepCount > 0) {
                mTextValueSport.setText("（" + stepCount + "步）");
            } else {
                mTextValueSport.setText(null);
            }
            mChartComparativeRecordViewSport.setData(comparativeDataBean.getSportRcds(), mTimeTable, true);

            int otherRcdCount = comparativeDataBean.getOtherRcdCount();
            if (otherRcdCount > 0) {
                mTextValueOther.setText("（" + otherRcdCount + "条）");
            } else {
                mTextValueOther.setText(null);
            }
            // Only the other-records strip passes false as the last argument, while meal, drug and
            // sport pass true.
            mChartComparativeRecordViewOther.setData(comparativeDataBean.getOtherRcds(), mTimeTable, false);
        }

        @Override
        public void onClick(View v) {
            final ComparativeParentBean comparativeParentBean = (ComparativeParentBean) v.getTag();
            ComparativeDataBean comparativeDataBean = comparativeParentBean.getComparativeDataBean();
            int id = v.getId();

            if (id == R.id.mLayoutTimeLine) {
                boolean isOpen = comparativeDataBean.isOpen();

                // The views are flipped at once for immediate feedback, then the flag is inverted
                // and the row rebound, where setData draws the same state again from the bean.
                if (isOpen) {
                    mImageArrowLeft.setImageResource(R.drawable.icon_comparative_arrow_close);
                    mImageArrowRight.setImageResource(R.drawable.icon_comparative_arrow_close);
                    mLayoutContainer.setVisibility(View.GONE);
                } else {
                    mImageArrowLeft.setImageResource(R.drawable.icon_comparative_arrow_open);
                    mImageArrowRight.setImageResource(R.drawable.icon_comparative_arrow_open);
                    mLayoutContainer.setVisibility(View.VISIBLE);
                }
                comparativeDataBean.setOpen(isOpen ? false : true);
                // Uses the position saved on the bean in populateItemView at bind time, putting
                // the bean back at that index before the row rebinds.
                notifyItemChanged(comparativeDataBean.getPosition(), comparativeParentBean);
                
                // Logs the toggle as a click event through the application-wide reporter.
                PDApplication.mReport.saveOnClick(_context, new ActionInfo("10511", "1001", 0x20C));

            } else if (id == R.id.mChartComparativeRecordViewMeal) {
                List<Rcd> rcds = comparativeDataBean.getMealRcds();
                // The dialog opens only with a registered callback and a non-empty list; the cast
                // relies on the bean returning an ArrayList.
                if (mClickCallback != null && rcds != null && rcds.size() > 0) {
                    mClickCallback.showRcdListDialog(((ArrayList<Rcd>) rcds), "饮食记录", 0);
                }
            } else if (id == R.id.mChartComparativeRecordViewDrug) {
                List<Rcd> rcds = comparativeDataBean.getDrugRcds();
                if (mClickCallback != null && rcds != null && rcds.size() > 0) {
                    mClickCallback.showRcdListDialog(((ArrayList<Rcd>) rcds), "用药记录", 1);
                }
            } else if (id == R.id.mChartComparativeRecordViewSport) {
                List<Rcd> rcds = comparativeDataBean.getSportRcds();
                if (mClickCallback != null && rcds != null && rcds.size() > 0) {
                    mClickCallback.showRcdListDialog(((ArrayList<Rcd>) rcds), "运动记录", 2);
                }
            } else if (id == R.id.mChartComparativeRecordViewOther) {
                List<Rcd> rcds = comparativeDataBean.getOtherRcds();
                if (mClickCallback != null && rcds != null && rcds.size() > 0) {
                    mClickCallback.showRcdListDialog(((ArrayList<Rcd>) rcds), "其他记录", 3);
                }
            }
        }

    }

    public class ViewHolder extends ViewHolderObj {

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, ComparativeParentBean comparativeParentBean, int position) {
            // Dispatches on the holder class, which getRecyclerViewViewHolder chose from the same
            // view type.
            if (holder instanceof ParentViewHolder) {
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                parentViewHolder.setData(comparativeParentBean);

            } else if (holder instanceof ChildViewHolder) {
                ComparativeDataBean comparativeDataBean = comparativeParentBean.getComparativeDataBean();
                // Stores the row's position on the bean at each bind, so a later timeline click
                // replaces and rebinds the entry at that index.
                comparativeDataBean.setPosition(position);
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                childViewHolder.setData(comparativeParentBean);
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            if (viewType == 0) {
                // Inflated with a null parent; type 0 gets the header layout and any other type
                // the detail layout, matching getRecyclerViewViewHolder.
                itemView = mInflater.inflate(R.layout.item_comparative_parent, null);
            } else {
                itemView = mInflater.inflate(R.layout.item_comparative_child, null);
            }
            return itemView;
        }
    }
}
