/*
 * Lets the doctor pick a default message from the default_remarks string array and returns the
 * chosen text as the "remarks" result on save. The entry equal to "extra0" is preselected. The
 * click handler keeps one row checked by tracking its position in oldPostition.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.DefaultRemarksAdapter;
import com.mirevio.byb.physician.model.DefaultRemarks;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

import java.util.ArrayList;
import java.util.List;

public class DefaultRemarksAct extends BaseAct_inclTop implements View.OnClickListener {

	private ListView lst_default_marks;
	private List<DefaultRemarks> lstRemarks;
	private DefaultRemarksAdapter adapter;
	private int oldPostition = -1;
	private String doctorMessage=null;
	private String remarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_defaultremarks);
		if (initNavbar()) {
			setTitle("默认寄语");
			setBtnText(1, "保存");
			setBtnAction(1, this);
		}
		// Must run before initView, because initList compares each entry with doctorMessage.
		receiveExtra();
		initView();
	}

	private void receiveExtra() {
		doctorMessage=getIntent().getStringExtra("extra0");
	}

	private void initView() {
		lst_default_marks = (ListView) findViewById(R.id.lst_default_marks);
		initList();
		adapter = new DefaultRemarksAdapter(lstRemarks, this);
		lst_default_marks.setAdapter(adapter);
		lst_default_marks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking the checked row again changes nothing; otherwise the old row, which is
				// checked, is toggled off and the new one on.
				if (position != oldPostition) {
					if (oldPostition != -1)
						adapter.getItem(oldPostition)
								.setChecked(!adapter
										.getItem(oldPostition).isChecked());
					adapter.getItem(position).setChecked(!adapter
							.getItem(position).isChecked());
					oldPostition = position;
					adapter.notifyDataSetChanged();
				}
				remarks=lstRemarks.get(position).getValue();
			}
		});
	}

	private void initList() {
		lstRemarks = new ArrayList<DefaultRemarks>();
		String[] datas = getResources().getStringArray(R.array.default_remarks);
		DefaultRemarks remark = null;
		for (int i = 0; i < datas.length; i++) {
			remark = new DefaultRemarks();
			remark.setValue(datas[i]);
			if (datas[i].equals(doctorMessage)) {
				remark.setChecked(true);
				oldPostition = i;
			}else{
				remark.setChecked(false);
			}
			lstRemarks.add(remark);
		}
		// With a preselection, saving right away returns that text; with none, remarks stays null.
		if(oldPostition!=-1){
			remarks=lstRemarks.get(oldPostition).getValue();
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; this one reacts only to the right button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgbtn_navbar_r:
		case R.id.btn_navbar_r:
			Intent intent = new Intent();
			// remarks is null when no row was ever chosen or preselected.
			intent.putExtra("remarks", remarks);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
