package com.mirevio.byb.physician.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeCreatePatient;
import com.mirevio.byb.physician.event.EventTypeDeleteChat;
import com.mirevio.byb.physician.event.EventTypeMarked;
import com.mirevio.byb.physician.framework.adapter.HomeMenuAdapter;
import com.mirevio.byb.physician.framework.entity.HomeMenu;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.DoctorChatDataDao;
import com.alnedex.pd.db.entity.DoctorChatDelete;
import com.alnedex.pd.db.entity.DoctorChatDeleteDao;
import com.alnedex.pd.event.EventTypeUnReadCount;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home_menu_dilog)
public class HomeMenuDialogFragment extends DialogFragment {
    public static final String EXTRA_PAGE_INDEX = "EXTRA_PAGE_INDEX";
    public static final String EXTRA_SERIALIZABLE = "EXTRA_SERIALIZABLE";
    public static final int PAGE_INDEX_ADMISSIONS = 0;
    public static final int PAGE_INDEX_PATIENT = 1;
    @Bean
    UserUtility mUserUtility;//用户管理类
    @ViewById(R.id.listViewMenu)
    ListView mListViewMenu;
    boolean isMarked = false;
    boolean isShowMarkUnread;
    PDApplication mApplication;
    DoctorChatDataDao mDoctorChatDataDao;
    DoctorChatDeleteDao mDoctorChatDeleteDao;
    long mCurrentUserId;
    int mPageIndex;
    ChatThreadEntity mChatThreadEntity;
    Patient mPatient;
    long mToUserId;
    String mThreadId;
    ViewGroup mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custome_dialog);
        mCurrentUserId = mUserUtility.getDoctor().getUserId();
        mPageIndex = getArguments().getInt(EXTRA_PAGE_INDEX);
        switch (mPageIndex) {
            case PAGE_INDEX_ADMISSIONS:
                mChatThreadEntity = (ChatThreadEntity) getArguments().getSerializable(EXTRA_SERIALIZABLE);
                isMarked = mChatThreadEntity.isMarked();
                isShowMarkUnread = mChatThreadEntity.getUnread() <= 0;
                mThreadId = mChatThreadEntity.getThreadId();
                break;
            case PAGE_INDEX_PATIENT:
                mPatient = (Patient) getArguments().getSerializable(EXTRA_SERIALIZABLE);
                isMarked = mPatient.isMarked();
                isShowMarkUnread = false;
                mToUserId = mPatient.getUserId();
                mThreadId = ChatThreadEntity.getThreadId(getActivity(), mToUserId);
                break;
            default:
                break;
        }

        mApplication = (PDApplication) getActivity().getApplication();
        mDoctorChatDeleteDao = mApplication.getDaoSession().getDoctorChatDeleteDao();
        mDoctorChatDataDao = mApplication.getDaoSession().getDoctorChatDataDao();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击外部区域让弹窗消失
        getDialog().setCanceledOnTouchOutside(true);
        // 允许按返回键取消弹窗
        getDialog().setCancelable(true);
        mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_home_menu_dilog, container, false);
        return mContentView;
    }

    @AfterViews
    public void initView() {
        CommonUtility.DebugLog.e("mark", "threadId:" + mThreadId + ";isMarked:" + isMarked);

        List<HomeMenu> menuList = new ArrayList<>();

        if (isMarked) {
            menuList.add(HomeMenu.getHomeMenu("取消星标", 0));
        } else {
            menuList.add(HomeMenu.getHomeMenu("标记星标", 0));
        }

        if (mPageIndex == PAGE_INDEX_ADMISSIONS) {
            if (mChatThreadEntity.getWithId() != PDConstants.WEI_TANG_HELPER) {//该会话不显示删除项
                menuList.add(HomeMenu.getHomeMenu("删除该聊天", 1));
            }
            if (isShowMarkUnread) {//聊天信息，显示未读标记
                menuList.add(HomeMenu.getHomeMenu("标记未读", 3));
            }
        } else if (mPageIndex == PAGE_INDEX_PATIENT) {
            menuList.add(HomeMenu.getHomeMenu("删除患者", 2));
        }
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter(getActivity());
        mListViewMenu.setAdapter(menuAdapter);
        menuAdapter.updateData(menuList);
    }

    @ItemClick(R.id.listViewMenu)
    public void onListViewItemClick(HomeMenu homeMenu) {
        switch (homeMenu.getType()) {
            case 0:
                if (ChatThreadEntity.isSingleChat(mThreadId)) {
                    setMarkStatusSingle(!isMarked, mThreadId);
                } else {
                    setMarkStatusGroup(!isMarked, mThreadId);
                }
                break;
            case 1:
                mDoctorChatDataDao.getDatabase().execSQL(CommonUtility.formatString("delete from ",
                        "DOCTOR_CHAT_DATA", " where ",
                        DoctorChatDataDao.Properties.ThreadId.columnName, "=?"), new Object[]{mThreadId});
                DoctorChatDelete.saveOrUpdate(mDoctorChatDeleteDao,
                        mCurrentUserId, mThreadId);
                EventBus.getDefault().post(new EventTypeDeleteChat(mThreadId));
                dismiss();
                CommonUtility.UIUtility.toast(getActivity(), "删除成功");
                break;
            case 2:
                final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(getActivity(), "确定删除该患者！");
                dialogExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestInterceptor_.getInstance_(getActivity())
                                .requestByHandler(String.format("/weitang/groups/doctors/hidden_patient/%s", mToUserId), NetUtility.getJSONPostMap(), new RequestHandler(getActivity(), new HandlerCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        dialogExt.dismiss();
                                        dismiss();
                                        CommonUtility.UIUtility.toast(getActivity(), "删除患者成功");
                                        EventBus.getDefault().post(new EventTypeCreatePatient());
                                    }

                                    @Override
                                    public void onFailure(Context context, Object result) {
                                        super.onFailure(context, result);
                                    }
                                }));
                    }
                });
                break;
            case 3:
                //标记未读
                RequestInterceptor_.getInstance_(getActivity())
                        .requestByHandler(String.format("/weitang/messages/doctor/message/unread/%s", mChatThreadEntity.getThreadId()), NetUtility.getJSONGetMap(), new RequestHandler(getActivity(), new HandlerCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                dismiss();
                                CommonUtility.UIUtility.toast(getActivity(), "标记未读成功");
                                EventBus.getDefault().post(new EventTypeUnReadCount(mThreadId, 1, 1));
                            }

                            @Override
                            public void onFailure(Context context, Object result) {
                                super.onFailure(context, result);
                            }
                        }));
                break;
        }
    }

    public void setMarkStatusGroup(final boolean market, final String threadId) {
        final String markUrl;
        if (market) {
            markUrl = String.format("/weitang/chat/new/message/public/markMessageThread/%s/%s", threadId, 1);
        } else {
            markUrl = String.format("/weitang/chat/new/message/public/markMessageThread/%s/%s", threadId, 0);
        }

        LoadingView.show(getActivity());
        RequestInterceptor_.getInstance_(getActivity())
                .requestByHandler(markUrl, NetUtility.getJSONPutMap(), new RequestHandler(getActivity(), new HandlerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoadingView.hide(getActivity());
                        CommonUtility.UIUtility.toast(getActivity(), market ? "标记成功" : "取消成功");
                        dismiss();
                        EventBus.getDefault().post(new EventTypeMarked(threadId, market));
                    }

                    @Override
                    public void onFailure(Context context, Object result) {
                        super.onFailure(context, result);
                        LoadingView.hide(getActivity());
                    }
                }));
    }

    public void setMarkStatusSingle(final boolean market, final String threadId) {
        String markUrl;
        if (market) {
            markUrl = "/weitang/messages/doctor/thread/mark";
        } else {
            markUrl = "/weitang/messages/doctor/thread/unMark";
        }

        HashMap<String, Object> paramsMap = NetUtility.getJSONPostMap();
        paramsMap.put("threadId", threadId);
        LoadingView.show(getActivity());
        RequestInterceptor_.getInstance_(getActivity())
                .requestByHandler(markUrl, paramsMap, new RequestHandler(getActivity(), new HandlerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoadingView.hide(getActivity());
                        CommonUtility.UIUtility.toast(getActivity(), market ? "标记成功" : "取消成功");
                        dismiss();
                        EventBus.getDefault().post(new EventTypeMarked(threadId, market));
                    }

                    @Override
                    public void onFailure(Context context, Object result) {
                        super.onFailure(context, result);
                        LoadingView.hide(getActivity());
                    }
                }));

    }
}
