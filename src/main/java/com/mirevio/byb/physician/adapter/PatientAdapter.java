package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.message.User;

import java.util.List;

/**
 * Lists patients, each row holding a name, phone number, an info line and one of two icons. A
 * patient whose ismine value is "0" and who has a phone number is treated as another doctor's
 * patient. That patient's name ends in "*", most of the number is masked and the second icon is
 * shown. For every other patient the full name and number are shown with the first icon. The info
 * line joins diabetes type, gender and, when positive, age.
 */
public class PatientAdapter extends SimpleBaseAdapter<User> {
	/**
	 * 信息列表适配器
	 * 
	 */

	public PatientAdapter(Activity context, List<User> patientList) {
		super(patientList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.patient_item, null);
			holder = new ViewHolder();
			holder.tv_Tel = (TextView) convertView.findViewById(R.id.tv_Tel);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.tv_Information = (TextView) convertView.findViewById(R.id.tv_Information);
			holder.iv_ImageView = (ImageView) convertView.findViewById(R.id.iv_ImageView);
			holder.iv_ImageView_o = (ImageView) convertView.findViewById(R.id.iv_ImageView_o);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// Both conditions must hold for masking; with an empty phone the patient falls into
			// the full-display branch even when ismine is "0".
			if ("0".equals(getItem(position).getIsmine()) && !TextUtils.isEmpty(getItem(position).getMobile_phone())) {
				//判断否是自己患者，如果不是就显示为其他医生患者，隐藏手机号，患者名字后面打*码
				holder.iv_ImageView.setVisibility(View.GONE);
				holder.iv_ImageView_o.setVisibility(View.VISIBLE);
				// Names that are null, empty or the literal string "null" count as unset.
				if (getItem(position).getName() != null && !getItem(position).getName().equals("null")
						&& !getItem(position).getName().equals("")) {
					String mobile_phone = null;
					String name = null;
					name = getItem(position).getName();
					mobile_phone = getItem(position).getMobile_phone();
					try {
						// The last character is replaced, so "张三" becomes "张*" and a one-character
						// name becomes just "*".
						name = name.substring(0, name.length() - 1)+"*";
						// The last six characters are replaced, so an 11-digit number keeps its
						// first five digits. A number shorter than six characters makes substring
						// throw; the catch then leaves it unmasked.
						mobile_phone = mobile_phone.substring(0, mobile_phone.length() - 6)+"******";
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.tv_Name.setText(name+"  ");
					holder.tv_Tel.setText(mobile_phone);
				} else {
					holder.tv_Name.setText("<未设置姓名>  ");
					String mobile_phone = getItem(position).getMobile_phone();
					try {
						// Same six-character mask as above, for a patient with no usable name.
						mobile_phone = mobile_phone.substring(0, mobile_phone.length() - 6)+"******";
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.tv_Tel.setText(mobile_phone);
				}
			} else {
				//是自己患者，名字可以显示出来，手机号也可以显示
				holder.iv_ImageView.setVisibility(View.VISIBLE);
				holder.iv_ImageView_o.setVisibility(View.GONE);
				if (getItem(position).getName() != null && !getItem(position).getName().equals("null")
						&& !getItem(position).getName().equals("")) {
					holder.tv_Name.setText(getItem(position).getName()+"  ");
				} else {
					holder.tv_Name.setText("<未设置姓名>  ");
				}
				holder.tv_Tel.setText(getItem(position).getMobile_phone());
			}

			// For type "X", gender "Y" and age 45 this builds " X Y 45岁". An age of 0 or less is
			// left off, leaving a trailing space.
			StringBuffer fb = new StringBuffer();
			fb.append(" ").append(getItem(position).getDiabetesType()).append(" ");
			fb.append(getItem(position).getGender()).append(" ");
			if(getItem(position).getAge()>0){
				fb.append(getItem(position).getAge()+"岁");
			}

			holder.tv_Information.setText(fb.toString());
			return convertView;
	}
	
	public static class ViewHolder {
		public ImageView iv_ImageView,iv_ImageView_o;
		public TextView tv_Tel, tv_Name, tv_Information;
	}

}
