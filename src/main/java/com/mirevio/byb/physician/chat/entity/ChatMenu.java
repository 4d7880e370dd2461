/*
 * Models one entry of a chat screen menu: an id, a display name, an in-use flag, an icon resource,
 * and optional phone-care and web-view settings. Lists come either from paired title and icon
 * resource arrays via getMenuList, with ids numbered from 1 by position, or from a supplied list
 * that getChatMenuList trims to entries whose inUsed is 1. getResourceIdById turns an entry into a
 * drawable, preferring its own resourceId, then the static id-to-icon map, then the launcher icon.
 * The phoneCare string is parsed into a PhoneCareConfig only when getPhoneConfig is called.
 */
package com.mirevio.byb.physician.chat.entity;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatMenu implements Serializable {

    /**
     * Zero marks an entry with no explicit icon. getMenuList stores it when an icon array slot has
     * no resource, and getResourceIdById then looks the id up in the map instead.
     */
    public static final int ITEM_CHAT_MENU_DEFAULT_ICON = 0;

    // 图片
    public static final int ITEM_CHAT_MENU_PIC = 1;
    // 拍照
    public static final int ITEM_CHAT_MENU_CAMERA = 2;
    // 快捷回复
    public static final int ITEM_CHAT_MENU_QUICK_REPLY = 3;
    // 文章
    public static final int ITEM_CHAT_MENU_ARTICLE = 4;
    // 采集数据
    public static final int ITEM_CHAT_MENU_COLLECTION_DATA = 5;
    // 控糖目标
    public static final int ITEM_CHAT_MENU_CONTROL_TARGET = 6;
    // 血糖监测
    public static final int ITEM_CHAT_MENU_BLOOD_MONITORING = 7;
    // 电话关怀
    public static final int ITEM_CHAT_MENU_TELEPHONE_CARE = 8;
    // 管理报告
    public static final int ITEM_CHAT_MENU_MANAGEMENT_REPORT = 9;
    // 空腹血糖调节
    public static final int ITEM_CHAT_MENU_FASTING_BLOOD_GLUCOSE = 10;
    // 低血糖管理
    public static final int ITEM_CHAT_MENU_BLOOD_LOW = 11;
    // 三餐前后血糖调节
    public static final int ITEM_CHAT_MENU_MEAL_BEFORE_AFTER = 12;
    // 血糖波动调节
    public static final int ITEM_CHAT_MENU_BLOOD_GLUCOSE_FLUCTUATION = 13;
    // 发送食谱
    public static final int ITEM_CHAT_MENU_SEND_FOOD = 14;
    // 两餐平衡
    public static final int ITEM_CHAT_MENU_EAT_TWO_BALANCE = 15;
    // 测三宝
    public static final int ITEM_CHAT_MENU_THREE_BOOK = 16;
    //推荐商品
    public static final int ITEM_CHAT_MENU_RECOMMEND_GOODS = 17;

    //群发消息中，消息大
    public static final int ITEM_CHAT_MASS_MENU_TEXT_LAGER = 3;
    //群发消息中，消息小
    public static final int ITEM_CHAT_MASS_MENU_TEXT_SMALLER = 4;

    //根据类型id，显示对应图片
    public static final HashMap<Integer, Integer> mChatMenuHashMap = new HashMap<Integer, Integer>();

    static {
        // Only ids 1 to 13 are mapped here. An entry with id 14 to 17 and no resourceId resolves
        // to the launcher icon.
        mChatMenuHashMap.put(ITEM_CHAT_MENU_PIC, R.drawable.icon_chat_menu_pic);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_CAMERA, R.drawable.icon_chat_menu_camera);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_QUICK_REPLY, R.drawable.icon_chat_menu_quick_reply);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_ARTICLE, R.drawable.icon_chat_menu_article);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_COLLECTION_DATA, R.drawable.icon_chat_menu_collection_data);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_CONTROL_TARGET, R.drawable.icon_chat_menu_control_target);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_BLOOD_MONITORING, R.drawable.icon_chat_menu_blood_monitoring);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_TELEPHONE_CARE, R.drawable.icon_chat_menu_telephone_care);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_MANAGEMENT_REPORT, R.drawable.icon_chat_menu_management_report);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_FASTING_BLOOD_GLUCOSE, R.drawable.icon_chat_menu_fasting_blood_glucose);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_BLOOD_LOW, R.drawable.icon_chat_menu_blood_low);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_MEAL_BEFORE_AFTER, R.drawable.icon_chat_menu_meal_before_after);
        mChatMenuHashMap.put(ITEM_CHAT_MENU_BLOOD_GLUCOSE_FLUCTUATION, R.drawable.icon_chat_menu_blood_glucose_fluctuation);
    }

    /**
     * id
     */
    private int id;
    /**
     * 名称
     */
    private String name;
    /**
     * 资源图片
     */
    private String icon;
    /**
     * 是否使用
     */
    private int inUsed;
    /**
     * 资源id
     */
    private int resourceId;

    /**
     * Returns null when phoneCare is empty or cannot be parsed. The unbraced if guards the whole
     * try, and any exception is printed and then swallowed.
     */
    public PhoneCareConfig getPhoneConfig(){
        if (!TextUtils.isEmpty(phoneCare))
        try {
            JSONObject jsonObject = new JSONObject(phoneCare);
            return CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject, PhoneCareConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Settings parsed from the phoneCare JSON. duration is stored in minutes and exposed in
     * seconds through getDurationSecond.
     */
    public class PhoneCareConfig implements Serializable {
        //第二次电话关怀时间之间间隔--分钟
        private int duration;
        //入组时长
        private int times;
        //共打几次
        private int totalTimes;
        private String serviceId;
        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(int totalTimes) {
            this.totalTimes = totalTimes;
        }

        public int getDuration() {
            return duration;
        }

        /*
        * 返回的是秒
        * */
        public int getDurationSecond(){
            // Converts minutes to seconds; for example, a duration of 5 gives 300.
            return duration*60;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }

    /**
     * A public title and url pair. The constructor does not set it, so it stays null until
     * assigned.
     */
    public ChatMenuWebView webView;

    public class ChatMenuWebView implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Raw JSON text for the phone-care settings, kept as a string and parsed anew on each
     * getPhoneConfig call.
     */
    public String phoneCare;

    /**
     * inUsed and icon keep their defaults, so an entry built here reports isUsed() as false until
     * setInUsed(1) is called.
     */
    public ChatMenu(int id, String name, int resourceId) {
        this.id = id;
        this.name = name;
        this.resourceId = resourceId;
    }

    /**
     * Builds a new list in input order, keeping only entries whose inUsed equals 1. dataList
     * itself is not changed and must not be null.
     */
    public static final List<ChatMenu> getChatMenuList(List<ChatMenu> dataList) {
        List<ChatMenu> resultList = new ArrayList<>();
        for (ChatMenu chatMenu : dataList) {
            if (chatMenu.isUsed())
                resultList.add(chatMenu);
        }
        return resultList;
    }

    public static final List<ChatMenu> getChatMenuListByXml(Context ctx) {
        return getMenuList(ctx, R.array.chat_menu_title_array, R.array.chat_menu_icon_array);
    }

    public static final List<ChatMenu> getChatMassMenuList(Context ctx) {
        return getMenuList(ctx, R.array.chat_mass_menu_title_array, R.array.chat_mass_menu_icon_array);
    }

    public static final List<ChatMenu> getChatHelperMenuList(Context ctx) {
        return getMenuList(ctx, R.array.chat_helper_menu_title_array, R.array.chat_helper_menu_icon_array);
    }

    /**
     * Reads titles and icons as parallel arrays whose length is set by the icon array, so the
     * title array needs at least as many entries or indexing fails. Each entry gets id i + 1, so
     * the third slot becomes id 3; this is what lets getResourceIdById map a slot without a
     * resource to an icon by its position.
     */
    private static final List<ChatMenu> getMenuList(Context ctx, int titleRes, int icoRes) {
        List<ChatMenu> chatMenuList = new ArrayList<>();
        String[] typeTitleArray = ctx.getResources().getStringArray(titleRes);
        TypedArray id = ctx.getResources().obtainTypedArray(icoRes);
        if (id != null && id.length() > 0) {

            for (int i = 0, l = id.length(); i < l; i++) {
                ChatMenu chatMenu = new ChatMenu(i + 1, typeTitleArray[i], id.getResourceId(i, ITEM_CHAT_MENU_DEFAULT_ICON));
                chatMenuList.add(chatMenu);
            }
        }
        // The TypedArray is recycled once reading is done and must not be used after this point.
        if (id != null)
            id.recycle();
        return chatMenuList;
    }

    /**
     * For example, resourceId 0 with id 2 gives the camera icon, and resourceId 0 with id 14
     * misses the map and gives the launcher icon. Any non-zero resourceId is returned unchanged.
     */
    public int getResourceIdById() {
        int icon = resourceId;
        if (icon != ChatMenu.ITEM_CHAT_MENU_DEFAULT_ICON)
            return icon;
        Integer ico = mChatMenuHashMap.get(id);
        if (ico == null)
            return R.drawable.ic_launcher;
        else
            return ico;
    }

    /**
     * 是否使用
     *
     * @return
     */
    public boolean isUsed() {
        // Any value other than exactly 1, including the default 0, counts as not in use.
        return inUsed == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInUsed() {
        return inUsed;
    }

    public void setInUsed(int inUsed) {
        this.inUsed = inUsed;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
