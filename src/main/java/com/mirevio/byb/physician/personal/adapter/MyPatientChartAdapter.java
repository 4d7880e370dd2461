/*
 * Binds MyPatientChartEntity items to rows of item_my_patient_chart, each holding a colored
 * square, a name and a count. createViewAndMapHolder inflates a row and stores its views, and
 * populateItemView sets the square's color, the name and a styled count for each entity.
 */
package com.mirevio.byb.physician.personal.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.entity.MyPatientChartEntity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;

/**
 *
 * 我的服务页面数据统计中的图表适配器
 *
 */
public class MyPatientChartAdapter extends TAdapter<MyPatientChartEntity> {

    public MyPatientChartAdapter(Context context) {
        super(context, MyPatientChartViewHolder.class);
    }

    public class MyPatientChartViewHolder extends ViewHolderObj {
        RelativeLayout mRelativeSquare;
        TextView mTextName, mTextPeopleNum;

        @Override
        protected void populateItemView(View convertView, MyPatientChartEntity myPatientChartEntity, int position) {
            // getColor is passed directly as an ARGB color int, so a value without alpha bits
            // draws as transparent.
            mRelativeSquare.setBackgroundColor(myPatientChartEntity.getColor());
            mTextName.setText(myPatientChartEntity.getName());
            // Uses the same markup as MyPatientAdapter but with no 人 suffix.
            mTextPeopleNum.setText(Html.fromHtml(CommonUtility.formatString("<big><font color='#08b5bb'>", myPatientChartEntity.getAmount(), "</font></big>")));
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            View convertView = mInflater.inflate(R.layout.item_my_patient_chart, null);
            mRelativeSquare = (RelativeLayout) convertView.findViewById(R.id.relative_square);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            // The count view is looked up by R.id.text_people_count, the same id that
            // item_my_patient uses.
            mTextPeopleNum = (TextView) convertView.findViewById(R.id.text_people_count);
            return convertView;
        }
    }
}
