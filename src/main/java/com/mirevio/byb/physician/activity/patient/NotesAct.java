/*
 * Screen for editing a note and for picking stored phrases to fill it. The launching intent
 * supplies the starting text, a key and a title. The key selects the stored Note list that feeds
 * the ListView adapter. One panel holds the editor and the other holds the phrase list, and the
 * change button toggles between them. Saving returns the edited text to the caller and finishes.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.NoteAdapter;
import com.mirevio.byb.physician.model.patient.Note;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

/**
 * 功能：补充说明展示页<br>
 */
public class NotesAct extends BaseAct_inclTop implements OnClickListener {
	/**
	 * Intent extra names. EXTRA_TEXT is read on start and is also the key under which the edited
	 * text is handed back.
	 */
	public static final String EXTRA_TEXT = "EXTRA_TEXT";
	public static final String EXTRA_KEY = "EXTRA_KEY";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	private EditText edit ;
	private Button add_notes, btnSave,save_list;
	private LinearLayout note_edit;
	private RelativeLayout note_list;
	private CharSequence titleNav;
	private String note, key;
	private ListView list;
	/**
	 * Phrases stored under key. The same list backs noteAdapter, so any change here must be
	 * followed by notifyDataSetChanged.
	 */
	private List<Note> notes;
	NoteAdapter noteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notes);

		// Must run before initUI, which puts note into the editor and builds the adapter from
		// notes.
		receiveExtra();
		initHeader();
		initUI();
	}

	private void receiveExtra() {
		Bundle bdl = getIntent().getExtras();
		note = bdl.getString(EXTRA_TEXT);
		key = bdl.getString(EXTRA_KEY);
		titleNav = bdl.getString(EXTRA_TITLE);
		// Falls back to the default title when the extra is missing or empty.
		if (TextUtils.isEmpty(titleNav))
			titleNav = "补充说明";
		notes = Note.getByKey(key);
	}

	protected void initHeader() {
		if (initNavbar())
			setTitle(titleNav);
	}

	private void initUI() {
		note_edit = (LinearLayout) findViewById(R.id.note_edit);
		note_list = (RelativeLayout) findViewById(R.id.note_list);
		edit = (EditText) findViewById(R.id.et_edit);
		btnSave = (Button) findViewById(R.id.save);
		add_notes = (Button) findViewById(R.id.add_notes);
		save_list = (Button) findViewById(R.id.save_list);
		btnSave.setOnClickListener(this);
		add_notes.setOnClickListener(this);
		save_list.setOnClickListener(this);
		findViewById(R.id.change).setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		edit.setText(note);
		noteAdapter = new NoteAdapter(this, notes);
		list.setAdapter(noteAdapter);
	}

    private void hideInput() {
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			String text =  edit.getText().toString();
			Intent i = new Intent();
			i.putExtra(EXTRA_TEXT, text);
			// The caller receives result code 22 with the text under EXTRA_TEXT.
			setResult(22, i);
			finish();
			break;
		case R.id.change:
			hideInput();
			if(note_edit.getVisibility() == View.VISIBLE){
				// Switching to an empty phrase list is refused with a toast, so the editor stays
				// visible.
				if(notes.size() == 0){
					UIUtil.showToast(this, "sorry,没有相关的常用项");
					return;
				}
				note_edit.setVisibility(View.GONE);
				note_list.setVisibility(View.VISIBLE);
			}else{
				note_edit.setVisibility(View.VISIBLE);
				note_list.setVisibility(View.GONE);
			}
			break;
		case R.id.add_notes:
			if(!TextUtils.isEmpty(edit.getText().toString())){
				Note n = new Note();
				n.key = key;
				n.value = edit.getText().toString();
				n.default_value = "false";
				// db_add_check returns -2 for an existing phrase, -1 for a failed insert, and
				// otherwise the new row id, which is stored on the note.
				long id = Note.db_add_check(n);
				if(id == -2){
					UIUtil.showToast(this, "常用语已存在");
				}else if(id == -1){
					UIUtil.showToast(this, "常用语添加失败");
				}else{
					UIUtil.showToast(this, "常用语添加成功");
					n.id = (int) id;
					// New phrases go to the top of the shared list so they appear first.
					notes.add(0,n);
					noteAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.save_list:
			List<Note> temp = noteAdapter.getData();
			StringBuffer sb = new StringBuffer();
			// Each checked value is followed by one space, so checked "a" and "b" become "a b "
			// and replace the editor text.
			for (Note note : temp) {
				if(note.checked){
					sb.append(note.value).append(" ");
				}
			}
			edit.setText(sb.toString());
			note_edit.setVisibility(View.VISIBLE);
			note_list.setVisibility(View.GONE);
			break;
		// Both navbar back controls behave like the hardware back key.
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		}
	}
}
