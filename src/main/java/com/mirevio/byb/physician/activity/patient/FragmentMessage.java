/*
 * Chat screen between the logged-in doctor and one patient. Messages load in pages of 20 from
 * NetWorkBusiness.message_thread_list, using a thread id built from both user ids and the offset
 * startIndex * 20. A pull-up, a local broadcast with ACTION_FLUSH_MESSAGE_FRAGMET, or a send made
 * before any adapter exists reloads the first page. A pull-down appends an older page. Text,
 * recorded voice (through the VoiceTouchListener callback), gallery pictures and camera shots all
 * go to message_send through sendDate with a type code. The receiver is registered in onCreate and
 * unregistered in onDestroy, where the static instance is also released.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MenuAdapter;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.business.message.VoiceTouchListener;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.Menu;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.MessageTalk;
import com.mirevio.byb.physician.util.ImageUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息回复
 *
 */
public class FragmentMessage extends BaseFragment implements View.OnClickListener, VoiceTouchListener.VoiceProcessComplete,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{


	MessageReplyAdapter messageReplyAdapter;
	private Activity mParent;

	private ImageButton btn_Mode,btn_Menu;
	private View view;
	private	Button btn_Send, btn_Recording;
	private EditText edt_Content;
	private GridView gv_menu;
	private PullToRefreshListView lv_Message;
	/**
	 * Any local broadcast with this action makes the receiver reset startIndex and reload the
	 * first page.
	 */
	public static final String ACTION_FLUSH_MESSAGE_FRAGMET="ACTION_FLUSH_MESSAGE_FRAGMET";

	private InputMethodManager imm = null;

	/**
	 * Holds the last instance that ran onCreate. getInstant returns null before any instance was
	 * created or after that instance was destroyed.
	 */
	private static FragmentMessage fragmentMessage;
	private BroadcastReceiver myBroadcastReceiver;

	public static FragmentMessage getInstant() {
		return fragmentMessage;
	}
	/***分页序号，每页20条***/
	private int startIndex=0;
	/**
	 * True while the text input is shown and false while the record button replaces it; btn_Mode
	 * flips it.
	 */
	private boolean bool = true;
	int resultCode = -1;
	/** 对话的id **/
	public String threadId;
	/**
	 * Both request codes are matched in onActivityResult. The menu grid starts the gallery with
	 * 200 and the camera with 100.
	 */
	private final static int req_photo_code = 200;
	private final static int req_capture_code =100;
	GroupMessage groupMessage;
	/***是否是群组**/
	private boolean isGroup;
	public String patient_Id = "";
	private String patient_Name = "";
	VoiceTouchListener voiceTouchListener;
	private MenuAdapter menuAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = getActivity();
		fragmentMessage = this;
		imm = (InputMethodManager)mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
		initReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mParent).unregisterReceiver(myBroadcastReceiver);
		}
		// Cleared only when it still points to this instance, so an instance created later stays
		// reachable.
		if (fragmentMessage == this) {
			fragmentMessage = null;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.patient_message_reply, null);
		// Must run before initTop and loadDate, because it sets patient_Name and threadId.
		receiveExtra();
		initTop(view, patient_Name, "");
		initView();
		registerEvent();
		loadDate(true);
		return view;
	}
	 
	private void receiveExtra() {
		patient_Id = getArguments().getString("EXTRA_PATIENT_ID");
		patient_Name = getArguments().getString("EXTRA_PATIENT_NAME");
		// EXTRA_PATIENT_ID must be a decimal integer string, or parseInt throws. The smaller id is
		// placed first in threadId. For example, patient 15 and doctor 7 give "7_15", and patient
		// 3 and doctor 7 give "3_7". Equal ids give the patient id first. A missing stored id
		// falls back to -1, giving "-1_15".
		int patientId = Integer.parseInt(patient_Id);
		/** 当前登录用户的id*/
		int docId = Integer.parseInt(mSharedPreferences.getSharedValue("id","-1"));
		/*** 置换当前登录用户的位置 ***/
		threadId = patientId > docId ? docId + "_" + patientId: patient_Id + "_" + docId;
	}
	private void initView() {
		/** 设置聊天内容**/
		lv_Message = (PullToRefreshListView) view.findViewById(R.id.lv_Message);
		initPullListViewBoth(lv_Message, this, this);

		lv_Message.setHeaderBackgroundColor(getResources()
				.getColor(R.color.white));
		lv_Message.setFooterBackgroundColor(getResources()
				.getColor(R.color.white));
		// Message rows get no click handler; only the menu grid reacts to item clicks through this
		// fragment.
		lv_Message.getRefreshableView().setOnItemClickListener(null);

		edt_Content = (EditText) view.findViewById(R.id.edt_Content);
		btn_Mode = (ImageButton) view.findViewById(R.id.btn_Mode);
		btn_Send = (Button) view.findViewById(R.id.btn_Send);
		btn_Recording = (Button) view.findViewById(R.id.btn_Recording);
		btn_Menu=(ImageButton)view.findViewById(R.id.btn_Menu);
		gv_menu = (GridView) view.findViewById(R.id.gv_menu);

	}

	private void registerEvent() {
		edt_Content.setOnClickListener(this);
		// The watcher swaps the send button and the menu button depending on whether the input is
		// empty.
		edt_Content.addTextChangedListener(getTextWatcher());
		btn_Back.setOnClickListener(this);
		btn_Send.setOnClickListener(this);
		btn_Mode.setOnClickListener(this);
		btn_Menu.setOnClickListener(this);
		// The touch listener records while the button is held and reports the result through
		// complete(Object[]).
		voiceTouchListener = new VoiceTouchListener(getActivity(), this);
		voiceTouchListener.setId(patient_Id);
		btn_Recording.setOnTouchListener(voiceTouchListener);
		// Order matters: onItemClick treats position 0 as the gallery and any other position as
		// the camera.
		List<Menu> menus = new ArrayList<Menu>();
		Menu menu = new Menu();
		menu.imageId = R.drawable.ic_msg_pic_se;
		menu.title = "相册";
		menus.add(menu);
		menu = new Menu();
		menu.imageId = R.drawable.ic_add_photo;
		menu.title = "相机";
		menus.add(menu);
		menuAdapter = new MenuAdapter(menus, mParent);
		gv_menu.setAdapter(menuAdapter);
		gv_menu.setOnItemClickListener(this);
	}
	private void initReceiver(){
	    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		myBroadcastReceiver=new BroadcastReceiver(){
	        
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            /** 用来监测推送过来的信息 **/
	            startIndex =0;
				loadDate(true);
	        }
	    };
	    IntentFilter myIntentFilter=new IntentFilter();
	    myIntentFilter.addAction(ACTION_FLUSH_MESSAGE_FRAGMET);
	    lbm.registerReceiver(myBroadcastReceiver, myIntentFilter);
	    
	}

	private TextWatcher getTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				String content = editable.toString();
				// Empty input shows the menu button and hides send. Any text hides the grid and
				// the menu button and shows send.
				if (TextUtils.isEmpty(content)) {
					if (btn_Send.getVisibility() == View.VISIBLE) {
						btn_Send.setVisibility(View.GONE);
					}
					btn_Menu.setVisibility(View.VISIBLE);
				} else {
					gv_menu.setVisibility(View.GONE);
					if (btn_Menu.getVisibility() == View.VISIBLE) {
						btn_Menu.setVisibility(View.GONE);
					}
					btn_Send.setVisibility(View.VISIBLE);
				}
			}
		};

	}
	/**
	 * @param isFirst 是否是第一次加载，下拉加载更早消息时为false，上拉刷新时为true
	 */
	private void loadDate(final boolean isFirst) {
		NetWorkBusiness.getDataSync(getActivity(),
				NetWorkBusiness.message_thread_list,
				new OnProcessComplete<MessageTalk>() {
					@Override
					public void complete(MessageTalk result) {
						if (result != null&&result.getMessages()!=null&& result.getMessages().size() > 0) {
							if (isFirst) {
								// A first-page load builds a new adapter and scrolls to the last
								// row, so the newest messages are in view.
								messageReplyAdapter = new MessageReplyAdapter(getActivity(),isGroup);
								messageReplyAdapter.setData(result.getMessages());
								messageReplyAdapter.setIsFragment(true);
								lv_Message.getRefreshableView().setAdapter(messageReplyAdapter);
								lv_Message.getRefreshableView().setSelection(messageReplyAdapter.getCount());
								// The user whose id equals patient_Id supplies the to-avatar, and
								// the other entry is passed to setPatient and gives the
								// from-avatar. Reading index 1 needs at least two users.
								if (result.getUsers()!=null && result.getUsers().size()>0) {
									if (result.getUsers().get(0).getUserId().equals(patient_Id)) {
										messageReplyAdapter.setPatient(result.getUsers().get(1));
										messageReplyAdapter.setToImgUrl(result.getUsers().get(0).getAvatar());
										messageReplyAdapter.setFromImgUrl(result.getUsers().get(1).getAvatar());
									}else {
										messageReplyAdapter.setPatient(result.getUsers().get(0));
										messageReplyAdapter.setToImgUrl(result.getUsers().get(1).getAvatar());
										messageReplyAdapter.setFromImgUrl(result.getUsers().get(0).getAvatar());
									}
								}
							} else {
								if (messageReplyAdapter!=null) {
									messageReplyAdapter.addData(result.getMessages());
								}
							}
							// Counts pages loaded so far. After the first page the next pull-down
							// sends offset "20", then "40".
							startIndex++;
						} else {
							if (isFirst) {
								UIUtil.showToast(mParent, "获取数据为空");
							} else {
								UIUtil.showToast(mParent, "没有更早的数据了");
							}
						}
						// Runs after both the data and the empty branch, so the pull indicator
						// always stops on a reply.
						lv_Message.onRefreshComplete();
					}
					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						lv_Message.onRefreshComplete();
						if (error != null) {
							UIUtil.showToast(getActivity(), error.getErrorMsg());
						}
					}
				}, threadId, patient_Id, (startIndex * 20) + "");

	}

	/**
	 * Request code 8. Callers pass type "0" for text, "1" for voice and "2" for an image. A sent
	 * message is appended when the adapter exists, otherwise the conversation is reloaded; the
	 * input is cleared either way.
	 */
	private void sendDate(String sendInfo,final String type,String audio_duration, String path){
		NetWorkBusiness.getDataSync(getActivity(), NetWorkBusiness.message_send, new OnProcessComplete<MessageInfo>() {
			@Override
			public void complete(MessageInfo result) {
				if (result!=null){
					UIUtil.showToast(getActivity(),"发送成功");
					if (messageReplyAdapter!=null){
						messageReplyAdapter.addItem(result);
						// Scrolls to the end so the just-sent message is visible.
						lv_Message.getRefreshableView().setSelection(messageReplyAdapter.getCount());
						} else {
						startIndex = 0;
						loadDate(true);
						}
					// Runs only when the reply is not null; a failed send keeps the typed text.
					edt_Content.setText("");
					}
			}
			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				if (error != null) {
					UIUtil.showToast(getActivity(), error.getErrorMsg());
				}
			}
		},patient_Id,type,sendInfo,path,audio_duration);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navbar_l:
			case R.id.imgbtn_navbar_l:
				mParent.finish();
				break;
			case R.id.btn_Mode:
				gv_menu.setVisibility(View.GONE);
				// Switching to voice also makes send unclickable and hidden, so it cannot fire
				// while recording is shown.
				if (bool) {
					btn_Mode.setImageResource(R.drawable.bybd_ic_pen);
					edt_Content.setVisibility(View.GONE);
					btn_Recording.setVisibility(View.VISIBLE);
					btn_Send.setClickable(false);
					btn_Send.setVisibility(View.GONE);
					bool = false;
				} else {
					btn_Mode.setImageResource(R.drawable.bybd_ic_microphone);
					edt_Content.setVisibility(View.VISIBLE);
					btn_Recording.setVisibility(View.GONE);
					btn_Send.setClickable(true);
					// Back in text mode, send reappears only if text is already typed.
					btn_Send.setVisibility(TextUtils.isEmpty(edt_Content.getText()) ? View.GONE : View.VISIBLE);
					bool = true;
				}
				break;
			case R.id.btn_Menu:
				if (gv_menu.getVisibility() == View.VISIBLE) {
					gv_menu.setVisibility(View.GONE);
				} else {
					// The keyboard is hidden before the grid opens so both are not shown at once.
					imm.hideSoftInputFromWindow(edt_Content.getWindowToken(),0);
					gv_menu.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_Send:
				// Trimmed first, so whitespace-only input counts as empty and is rejected.
				String sendInfo = edt_Content.getText().toString().trim();
				if (sendInfo.equals("")) {
					UIUtil.showToast(getActivity(), "消息内容不能为空");
					return;
				}
				sendDate(sendInfo,"0","","");
					break;
			case R.id.edt_Content:
				gv_menu.setVisibility(View.GONE);

				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == req_photo_code) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null && !"".equals(uri)) {
						String filesname = uri.toString();
						String mimeType = getActivity().getContentResolver().getType(uri);
						// Accepts an image only when the URI string ends in .jpg or .png or its
						// MIME type is JPEG or PNG. Any other URI gets the format toast.
						if (filesname.endsWith(".jpg") || filesname.endsWith(".png")
								|| "image/jpeg".equals(mimeType) || "image/png".equals(mimeType)) {
							try {
								String[] filePathColumn = {MediaStore.Images.Media.DATA};
								Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
								cursor.moveToFirst();
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								String path = cursor.getString(columnIndex);
								cursor.close();
								sendDate("", "2", "", path);
							} catch (Exception e) {
								Toast.makeText(getActivity(), "内存溢出", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						} else {
							UIUtil.showToast(getActivity(), "图片格式不正确");
						}

					}else {
						Toast.makeText(getActivity(), "未选中图片", Toast.LENGTH_LONG).show();
					}
				}
			} else if(req_capture_code==requestCode ){
				// The camera result's "data" extra bitmap is saved as tmp.jpg. An empty returned
				// path shows the failure toast.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				String path = ImageUtil.save(bitmap, "tmp.jpg");
				if (!TextUtils.isEmpty(path)) {
					sendDate("","2","",path);
				} else {
					UIUtil.showToast(getActivity(), "拍照失败");
				}
			}
		}
	}

	@Override
	public void complete(Object[] result) {
		// result[0] is sent as the file path and result[1] as the audio duration, with type "1".
		sendDate("","1", result[1].toString(), result[0].toString());
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Stops any voice playback in the adapter when the fragment leaves view.
		if (!isVisibleToUser) {
			if (messageReplyAdapter!=null){
				messageReplyAdapter.clearPlayer();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down keeps startIndex, so it fetches the next older page and appends it.
		loadDate(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up resets to the first page and rebuilds the adapter.
		startIndex=0;
		loadDate(true);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
		// Position 0 is the gallery entry and position 1 the camera entry, matching the order
		// built in registerEvent.
		if(position==0){
			ImageUtil.openChooiseImage(FragmentMessage.this, req_photo_code);
		}else {
			ImageUtil.openCapture(FragmentMessage.this, req_capture_code);
		}
	}
}
