/*
 * Lets the user tick drugs, or insulin depending on the type extra, from a local list and returns
 * the ticked ids. The full list is loaded once into allDrugs, and entries whose ids arrive in
 * EXTRA_CHECK are ticked. Searches swap in filtered lists whose rows are the same LocalDrug
 * objects, so ticks live on allDrugs. Typed queries run on worker threads and reach MyHandler,
 * which keeps only the newest by generation number. Saving rebuilds the Drug list from allDrugs
 * and returns it with result code 21.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.remind.Drug;
import com.mirevio.byb.physician.adapter.DrugAdapter;
import com.mirevio.byb.physician.model.LocalDrug;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DrugsAct extends BaseAct_inclTop implements View.OnClickListener {
	public static final String EXTRA_CHECK = "EXTRA_CHECK";
	public static final String EXTRA_DRUGORINSULIN = "EXTRA_DRUGORINSULIN";

	/**
	 * Ids received from the caller; null when the extra is absent, otherwise cleared and refilled
	 * on save.
	 */
	private ArrayList<Drug> check;

	private EditText edit;

	private ListView list;

	/**
	 * List currently shown; it is the same list as allDrugs until a search replaces it.
	 */
	private ArrayList<LocalDrug> drugPool;
	DrugAdapter adapter;

	private RecordNew.Type drugOrInsulin;

	private MyHandler handler;

	/**
	 * Generation of the latest query. It is changed only on the main thread (text watcher and
	 * search button) and read there by MyHandler, so no locking is needed.
	 */
	private int queryGen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drugs);
		receiveExtra();
		initHeader();
		initUI();
		initData();
	}

	private void receiveExtra() {
		Bundle bdl = getIntent().getExtras();
		// When the int extra is missing, the type falls back to DRUG.
		drugOrInsulin = RecordNew.Type.getType(bdl.getInt(EXTRA_DRUGORINSULIN, RecordNew.Type.DRUG.intVal()));
		@SuppressWarnings("unchecked")
		ArrayList<Drug> d = (ArrayList<Drug>) bdl.getSerializable(EXTRA_CHECK);
		check = d;
	}

	private void initHeader() {
		initNavbar();
		setTitle("添加药物");
		setBtnText(1, "保存");
		// Reads ticks from allDrugs rather than drugPool, so drugs that are ticked but hidden by
		// the current search are still returned. Each Drug carries only drug_id.
		setBtnAction(1, new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent();
				if (check != null) {
					check.clear();
				} else {
					check = new ArrayList<Drug>();
				}
				for (LocalDrug d : allDrugs) {
					if (d.isChecked) {
						Drug drug = new Drug();
						drug.drug_id = d.id;
						check.add(drug);
					}
				}
				i.putExtra(EXTRA_CHECK, check);
				// The caller must match result code 21, not RESULT_OK.
				setResult(21, i);
				finish();
			}
		});
	}

	private void initUI() {
		// Created before the watcher is attached, so every worker thread finds it.
		handler = new MyHandler(this);
		View headView = getLayoutInflater().inflate(R.layout.drug_head, null);
		headView.findViewById(R.id.img_del).setOnClickListener(this);
		headView.findViewById(R.id.tv_search).setOnClickListener(this);
		edit = (EditText) headView.findViewById(R.id.edit);
		list = (ListView) findViewById(R.id.list);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Each keystroke starts its own thread, and only the newest query's result is
				// kept in drugPool. Message 0 brings the result and adapter refresh back to the
				// main thread.
				final int gen = ++queryGen;
				final String query = s.toString();
				new Thread() {
					public void run() {
						// The query's generation travels as arg1 and the result list as obj.
						handler.obtainMessage(0, gen, 0, LocalDrug.getDrugs(query, drugOrInsulin)).sendToTarget();
					}
				}.start();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The search header is added before initData sets the adapter, which platform versions
		// before 4.4 require.
		list.addHeaderView(headView);
	}

	ArrayList<LocalDrug> allDrugs;
	ArrayList<LocalDrug> tempcheck;
	View tv_check_title;

	private void initData() {
		drugPool = LocalDrug.getDrugs(drugOrInsulin);
		tempcheck = new ArrayList<LocalDrug>();
		if (check != null) {
			for (Drug drug : check) {
				// A temporary object with only id set, matched through LocalDrug's equals via
				// indexOf.
				LocalDrug drugtmp = new LocalDrug();
				drugtmp.id = drug.drug_id;
				if (check != null) {
					int index = drugPool.indexOf(drugtmp);
					if (index != -1) {
						drugPool.get(index).isChecked = true;
					}
				}
			}
		}
		// allDrugs keeps this full list from here on; drugPool is later pointed at search results.
		allDrugs = drugPool;
		adapter = new DrugAdapter(this, allDrugs);
		list.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			if (!TextUtils.isEmpty(edit.getText())) {
				// Runs the query on the main thread, then posts it with a new generation, which
				// also makes any in-flight typed query stale.
				drugPool = LocalDrug.getDrugs(edit.getText().toString(), drugOrInsulin);
				handler.obtainMessage(0, ++queryGen, 0, drugPool).sendToTarget();
			} else {
				UIUtil.showToast(this, "请输入搜索内容");
			}
			break;

		case R.id.img_del:
			// Clearing the text fires onTextChanged, which starts a fresh query for the empty
			// text.
			edit.setText("");
			break;
		case R.id.close:
			finish();
			break;
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			// The back button is simulated as a back key press.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the activity weakly so queued results don't keep a closed activity alive. Created on
	 * the main thread, so it handles messages there.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<DrugsAct> mActivity;

		public MyHandler(DrugsAct mActivity) {
			this.mActivity = new WeakReference<DrugsAct>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final DrugsAct act = mActivity.get();
			// Results that arrive after the activity is gone or finishing are dropped.
			if (act != null && !act.isFinishing()) {
				switch (msg.what) {
				case 0:
					// Typing a then ab makes generations 1 and 2; the result for 1 is ignored
					// whenever it arrives, because queryGen is already 2.
					if (msg.arg1 == act.queryGen) {
						@SuppressWarnings("unchecked")
						ArrayList<LocalDrug> result = (ArrayList<LocalDrug>) msg.obj;
						// Rows show the full list's own drugs, so their ticks stay across searches.
						for (int i = 0; i < result.size(); i++) {
							int index = act.allDrugs.indexOf(result.get(i));
							if (index != -1) {
								result.set(i, act.allDrugs.get(index));
							}
						}
						act.drugPool = result;
						// A new adapter is built for every accepted result.
						act.adapter = new DrugAdapter(act, act.drugPool);
						act.list.setAdapter(act.adapter);
					}
					break;

				default:
					break;
				}
			}
		}
	}
}
