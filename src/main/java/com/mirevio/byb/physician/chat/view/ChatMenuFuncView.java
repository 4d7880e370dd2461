/*
 * A keyboard-panel view that fetches a patient's chat function menu from the server and shows it
 * as swipeable pages of at most eight grid items with a dot indicator. If the request fails, it
 * uses a menu defined in XML instead. initView runs after the annotated views are bound and starts
 * the fetch. Either callback fills mChatMenus and calls operationList, which splits the list into
 * pages, builds one GridView per page and reports the item count. Grid clicks go to the item
 * listener inherited from BaseFuncView.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.adapter.ChatMenuAdapter;
import com.mirevio.byb.physician.chat.entity.ChatMenu;
import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.api.IServicesService;
import com.alnedex.pd.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.alnedex.pd.sj.keyboard.widget.BaseFuncView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup(R.layout.view_chat_menu_func)
public class ChatMenuFuncView extends BaseFuncView {

    @ViewById
    ViewPager mViewPager;
    @ViewById
    CirclePageIndicator mPageIndicator;
    @ViewById
    View mLayoutFunctions;

    List<ChatMenu> mChatMenus;
    LayoutInflater mLayoutInflater;

    /**
     * The number of items per grid page that operationList splits the menu by.
     */
    private final int MAX_GRID_COUNT = 8;
    private List<View> mChatMenuView = new ArrayList<View>();
    private HashMap<Integer, List<ChatMenu>> mChatMenuHashMap;
    /**
     * Only the patient-id constructor sets this. The attribute constructor leaves it at 0, and
     * that value is what fetchMessageFunctions receives.
     */
    private long mPatientId;

    /** Told the item count each time the menu is (re)built. */
    public interface FuncCountChangeListener {
        void onFuncCountChange(int count);
    }

    /**
     * This is public and may stay null, in which case operationList reports no count.
     */
    public FuncCountChangeListener mFuncCountChangeListener;

    public ChatMenuFuncView(Context context, long patientId) {
        super(context, null);
        mPatientId = patientId;
    }

    public ChatMenuFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void initView() {
        mLayoutInflater = LayoutInflater.from(getContext());
       mPageIndicator.setPageColor(getResources().getColor(R.color.c_bfbfbf));
       // An alpha of zero makes the indicator's stroke fully transparent.
       mPageIndicator.setStrokeColor(0x00FFFFFF);
       mPageIndicator.setFillColor(getResources().getColor(R.color.c_8b8b8b));
       initChatMenuData();
    }

    public void initChatMenuData(){
        ApiProcess_.getInstance_(getContext()).executeWithoutShowErrorAndDialog(getContext(), ServiceManager.createService(getContext(), IServicesService.class).fetchMessageFunctions(mPatientId), new OnApiCallBackListener<JSONObject>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject result) {
                CommonUtility.DebugLog.e("mark","----------------->fetchMessageFunctions net callback");
                mChatMenus = ChatMenu.getChatMenuList(CommonUtility.JSONObjectUtility.convertJSONArray2Array(result.optJSONArray("itemList"), ChatMenu.class));
                // An empty or missing itemList changes nothing, keeping the earlier pages, and
                // does not use the XML menu the failure path uses.
                if(null == mChatMenus || mChatMenus.size() <= 0) return;
                // Four items or fewer get the fixed size_dp_110 height, and more get the default
                // emoticon keyboard height.
                if(mChatMenus.size() <= 4){
                    mLayoutFunctions.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.size_dp_110);
                }else{
                    mLayoutFunctions.getLayoutParams().height = EmoticonsKeyboardUtils.getDefKeyboardHeight(getContext());
                }
                operationList();
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject object) {
                super.onFail(context, params, object);
                // 调接口失败调取xml配置数据
                mChatMenus = ChatMenu.getChatMenuListByXml(getContext());
                operationList();
        }
    }) ;
    }

    private void operationList() {
        // Clearing first keeps a second build from adding pages after the old ones.
        mChatMenuView.clear();
        int count = mChatMenus.size(),viewCount;
        // The page count rounds up; for example, 11 items give 11 % 8 = 3, so 11 / 8 + 1 = 2
        // pages.
        if(count % MAX_GRID_COUNT == 0){
            viewCount = count / MAX_GRID_COUNT;
        }else{
            viewCount = count / MAX_GRID_COUNT + 1;
        }
        mChatMenuHashMap = new HashMap<Integer, List<ChatMenu>>();
        for(int i = 0 ;i < viewCount;i++){

            int size = 0;
            // A page whose end, (i + 1) * 8, passes the item count is the last, partial page. With
            // 11 items, page 0 gets 8 - 11 < 0, so 8 items, and page 1 gets 16 - 11 = 5 > 0, so 11
            // % 8 = 3 items.
            if(((i + 1) * MAX_GRID_COUNT - count) > 0){
                size = count % MAX_GRID_COUNT;
            }else{
                size = MAX_GRID_COUNT;
            }
            List<ChatMenu> newChatMenu = new LinkedList<>();
            for(int j = 0;j < size;j++){
                newChatMenu.add(mChatMenus.get(i * MAX_GRID_COUNT + j));
            }
            // Pages are keyed from 1, not 0, and the loop below reads them back with the same
            // keys.
            mChatMenuHashMap.put(i + 1,newChatMenu);
        }


        for(int i =1;i<= viewCount;i++){
            GridView gridView = (GridView)mLayoutInflater.inflate(R.layout.item_chat_menu_gird_view, null);
            ChatMenuAdapter chatMenuAdapter =  new ChatMenuAdapter(getContext());
            gridView.setAdapter(chatMenuAdapter);
            chatMenuAdapter.updateData(mChatMenuHashMap.get(i));
            gridView.setOnItemClickListener(menuOnItemClickListener);
            mChatMenuView.add(gridView);
        }

        // A new pager adapter replaces the previous set of pages, and the indicator is attached
        // again so its dot count matches.
        mViewPager.setAdapter(new ViewPagerAdapter(mChatMenuView));
        mPageIndicator.setViewPager(mViewPager);


        if (mFuncCountChangeListener != null) {
            mFuncCountChangeListener.onFuncCountChange(count);
        }
    }

    public AdapterView.OnItemClickListener menuOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The menu item is read from the tapped row view, not looked up by position.
            ChatMenu item = (ChatMenu)CommonUtility.UIUtility.getObjFromView(view);
            if(mFuncOnItemClickListener != null){
                mFuncOnItemClickListener.onFuncItemClickListener(item);
            }
        }
    };

    @Override
    public int getFuncCount() {
        // mChatMenus is set only by the fetch callbacks, so this count depends on the menu having
        // loaded.
        return mChatMenus.size();
    }
}
