/*
 * Titled list panel for one day's records of one type. The constructor makes the adapter, the
 * views are injected from the annotated layout, and initData then attaches the adapter and sets
 * the title. setData stores the type, retitles the panel and passes the records to the adapter. A
 * tap on the main container calls the listener's onPanelClick.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.adapter.PatientDayRecordItemAdapter;
import com.alnedex.pd.db.entity.Rcd;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pannel_patient_day_item_list_record)
public class PatientDayBaseListView extends LinearLayout {

    @ViewById(R.id.list_records)
    ListView mListView;

    @ViewById(R.id.text_actionName)
    TextView mTextName;

    List<Rcd> mRcdList;

    public int mType;

    public Context mContext;

    PatientDayRecordItemAdapter mAdapter;

    public DayRecordItemClickListener mDayRecordItemClickListener;

    public PatientDayBaseListView(Context context) {
        this(context , null);
    }

    public PatientDayBaseListView(Context context , AttributeSet attributeSet){
        super(context, attributeSet);
        this.mContext = context;
        mAdapter = new PatientDayRecordItemAdapter(mContext);
    }

    @AfterViews
    void initData(){
        mListView.setAdapter(mAdapter);
        // Before setData runs, mType is 0, so the title starts at index 0.
        mTextName.setText(mShowActionNames[mType]);
    }

    public void setData(List<Rcd> rcds , int type){
        this.mType = type;
        mRcdList = rcds;
        // Needs the injected views, so call it only after views are injected.
        mTextName.setText(mShowActionNames[mType]);
        mAdapter.updateData(rcds);
    }

    public void setDayRecordItemClickListener(DayRecordItemClickListener dayRecordItemClickListener) {
        mDayRecordItemClickListener = dayRecordItemClickListener;
        mAdapter.setDayRecordItemClickListener(mDayRecordItemClickListener);
        // The adapter gets mType as it is at this moment, so call setData first; otherwise the
        // adapter keeps type 0 or an older type.
        mAdapter.setType(mType);
    }

    public interface DayRecordItemClickListener{
        public void onRecordItemClick(Rcd rcd , int mType);
        public void onPanelClick();
    }

    /**
     * The type index runs from 0 to 6 in this order; a larger index throws.
     */
    private static final String[] mShowActionNames = new String[]{"用药详细","饮食详细","运动详细","血压详细","BMI详细","检查详细","其他详细"};

    @Click(R.id.mainContainer)
    public void onClick(View view){
        // With no listener set, panel taps do nothing.
        if( mDayRecordItemClickListener != null )
            mDayRecordItemClickListener.onPanelClick();
    }

}
