/*
 * Lists Rcd records as rows showing the record time as HH:mm and the blood sugar value rounded to
 * one decimal, followed by its situation label in parentheses. When a goal entity is present, the
 * value text takes the color the goal entity gives for that situation and value.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;

import org.joda.time.DateTime;

public class RandomBloodSugarAdapter extends TAdapter<Rcd>{

	ManageGoalEntity mManageGoalEntity;
	public RandomBloodSugarAdapter(Context context, ManageGoalEntity bloodSugarGoalEntity) {
		super(context, RandomBloodSugarViewHolder.class);
		this.mManageGoalEntity = bloodSugarGoalEntity;
	}

	public class RandomBloodSugarViewHolder extends ViewHolderObj{
		
		TextView mTextTime, mTextValue;

		@Override
		protected void populateItemView(View convertView, Rcd rcd, int position) {
            // action_time is read as epoch milliseconds and formatted in the default time zone; a
            // non-numeric string throws NumberFormatException.
            String time = new DateTime(Long.parseLong(rcd.getAction_time())).toString("HH:mm");
			mTextTime.setText(time);
			BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
            // With no goal entity the text color is left unchanged.
            if (mManageGoalEntity != null){
                mTextValue.setTextColor(mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, Float.parseFloat(bloodSugarContent.bldsugar_value)));
            }

            double value = CommonUtility.Utility.formatDouble(Double.parseDouble(bloodSugarContent.bldsugar_value), 1);
            // The label comes from BLOOD_SUGAR_SITUATION, looked up by the raw situation string.
            String string = CommonUtility.formatString(value, "(", BloodSugarContent.BLOOD_SUGAR_SITUATION.get(bloodSugarContent.bldsugar_situation), ")");
            mTextValue.setText(string);
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_random_blood_sugar, null);
			mTextTime = (TextView) convertView.findViewById(R.id.text_time);
			mTextValue = (TextView) convertView.findViewById(R.id.text_value);
			return convertView;
		}
		
	}
}
