/*
 * Lists education library articles with title, tags, date and appreciate count, plus a checkbox
 * for choosing articles. In multi-select mode each check adds or removes the article's id in
 * selectedKnowledgeIds, and getKnowledgeIds joins them for sending. In single-select mode checking
 * a row clears the check on the row in oldSelected and redraws the list. The checkbox is hidden
 * unless the constructor flag is true.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 在线教育—资讯区域
 */
public class EducationLibraryAdapter extends SimpleBaseAdapter<EducationLibraryInfo> {

	/**
	 * Ids of checked articles in the order they were checked, kept without duplicates by the
	 * contains test before each add; only multi-select mode changes it.
	 */
	private List<String> selectedKnowledgeIds = new ArrayList<String>();
	//判断是否是多选
	private boolean isMultifySelected = true;
	/**
	 * Position of the row last checked in single-select mode; -1 means none yet.
	 */
	private int oldSelected = -1;
	/**
	 * Fixed at construction; when false every row hides its checkbox.
	 */
	private boolean FLAG_FROM_PATIENT_KONWLEDGE;

	public EducationLibraryAdapter(Activity context, List<EducationLibraryInfo> list, boolean FLAG_FROM_PATIENT_KONWLEDGE) {
		super(list, context);
		this.FLAG_FROM_PATIENT_KONWLEDGE = FLAG_FROM_PATIENT_KONWLEDGE;
	}


	/**
	 *得到当前被选中的发送知识库文章id
	 * @return
	 */
	public String getKnowledgeIds() {
		// Gives null when nothing is selected; otherwise the ids are joined with "|", so ids "12"
		// and "40" give "12|40".
		String knowledgeIds = null;
		for(String selectedKnowledgeId : selectedKnowledgeIds) {
			if(knowledgeIds == null) {
				knowledgeIds = selectedKnowledgeId;
			} else {
				knowledgeIds = knowledgeIds + "|" + selectedKnowledgeId;
			}
		}
		return knowledgeIds;
	}



	public boolean isMultifySelected() {
		return isMultifySelected;
	}

	/**
	 * Switching mode does not clear selectedKnowledgeIds or oldSelected.
	 */
	public void setMultifySelected(boolean isMultifySelected) {
		this.isMultifySelected = isMultifySelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_edu_lib_info, null);
			holder.cb_isSelected = (CheckBox) convertView.findViewById(R.id.cb_isSelect);
			holder.tv_eduTitle = (TextView) convertView.findViewById(R.id.tv_eduTitle);
			holder.tv_eduTag = (TextView) convertView.findViewById(R.id.tv_eduTag);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			// 是否从——患者调阅知识库
			if (!FLAG_FROM_PATIENT_KONWLEDGE) {
				holder.cb_isSelected.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced before setChecked is called, so on a reused row the setChecked
		// call updates the article at this position and not the one the row showed before.
		holder.cb_isSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isMultifySelected) {
					if (isChecked) {
						getItem(position).check = true;
						if(!selectedKnowledgeIds.contains(getItem(position).id)) {
							selectedKnowledgeIds.add(getItem(position).id);
						}
					} else {
						getItem(position).check = false;
						selectedKnowledgeIds.remove(getItem(position).id);
					}
				} else {
					// In single mode only a check is handled; unchecking leaves the item's flag
					// and oldSelected as they were.
					if(isChecked){
						getItem(position).check = true;
						// Example: checking row 2 and then row 5 sets row 5's check to true, sets
						// row 2's to false, and leaves oldSelected at 5.
						if(oldSelected != -1) {
							EducationLibraryInfo educationLibraryInfo = getItem(oldSelected);
							if(educationLibraryInfo != null) {
								educationLibraryInfo.check = false;
							}
						}
						oldSelected = position;
						// The previous choice sits in another row's view, so the whole list is
						// redrawn to uncheck it.
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.tv_eduTitle.setText(getItem(position).title);
		holder.tv_eduTag.setText(getItem(position).tags);
		holder.tv_time.setText(getTime(getItem(position).last_modify_time));
		// Joining with "" turns the count into text, so a number is never passed to setText as a
		// resource id.
		holder.tv_count.setText(getItem(position).appreciate_count +"");
		holder.cb_isSelected.setChecked(getItem(position).check);
		return convertView;
	}

	/**
	 * 时间戳转换为日期
	 *
	 * @param time
	 * @return
	 */
	private String getTime(Long time) {
		// Date reads the value as milliseconds since the epoch.
		Date date = new Date(time);
		// The pattern is all digits, so the result looks like "2020-01-31" whatever the locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sf.format(date);
	}

	/**
	 * Holds the five views found in an item_edu_lib_info row.
	 */
	class ViewHolder {
		public CheckBox cb_isSelected;
		public TextView tv_eduTitle;
		public TextView tv_eduTag;
		public TextView tv_time;
		public TextView tv_count;
	}
}
