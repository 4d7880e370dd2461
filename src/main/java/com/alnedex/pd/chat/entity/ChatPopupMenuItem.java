/*
 * Models one entry of the popup shown on a long press of a chat message: an integer action id, its
 * title, and the message it acts on. The two-argument constructor takes its title from the static
 * POPUP_MENU_MAP, which the class initializer fills once. The three-argument constructor lets a
 * caller supply a title of its own.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 长按聊天后的pop内容的item
 */
public class ChatPopupMenuItem implements Serializable {
    /**
     * Ids are the keys of POPUP_MENU_MAP; 4 and 5 share a title, as do 6 and 7, so code that
     * handles a selection must branch on the id, not on the title.
     */
    public final static int ITEM_COPY = 0;
    public static final int ITEM_SAVE_PIC_TO_GALLERY = 1;
    public static final int ITEM_REVOKE = 2;
    public static final int ITEM_FAV = 3;
    public static final int ITEM_DIAGNOSIS_AND_TREATMENT_RECORD = 4;
    public static final int ITEM_DIAGNOSIS_AND_TREATMENT_RECORD_PIC = 5;
    public static final int ITEM_QUICK_REPLAY = 6;
    public static final int ITEM_QUICK_REPLAY_PIC = 7;
    public static final int ITEM_HEADPHONE_PLAYBACK = 8;
    public static final int ITEM_LOUDSPEAKER_PLAYBACK = 9;
    public static final int ITEM_DOCTOR_RECORD = 10;

    private int id;
    private String title;
    private CommonChatMessage chatMessage;

    public static final HashMap<Integer, String> POPUP_MENU_MAP;

    static {
        POPUP_MENU_MAP = new HashMap<Integer, String>();
        POPUP_MENU_MAP.put(ITEM_COPY, "复制");
        POPUP_MENU_MAP.put(ITEM_SAVE_PIC_TO_GALLERY, "保存到本地");
        POPUP_MENU_MAP.put(ITEM_REVOKE, "撤回");
        POPUP_MENU_MAP.put(ITEM_FAV, "收藏");
        POPUP_MENU_MAP.put(ITEM_DIAGNOSIS_AND_TREATMENT_RECORD, "存到诊疗");
        POPUP_MENU_MAP.put(ITEM_DIAGNOSIS_AND_TREATMENT_RECORD_PIC, "存到诊疗");
        POPUP_MENU_MAP.put(ITEM_QUICK_REPLAY, "存到话术");
        POPUP_MENU_MAP.put(ITEM_QUICK_REPLAY_PIC, "存到话术");
        POPUP_MENU_MAP.put(ITEM_HEADPHONE_PLAYBACK, "听筒播放");
        POPUP_MENU_MAP.put(ITEM_LOUDSPEAKER_PLAYBACK, "扬声器播放");
        POPUP_MENU_MAP.put(ITEM_DOCTOR_RECORD, "存到医记录");
    }

    /**
     * Leaves id at 0, which equals ITEM_COPY, and leaves title and chatMessage null until the
     * setters are called.
     */
    public ChatPopupMenuItem() {
    }

    public ChatPopupMenuItem(int id, CommonChatMessage chatMessage) {
        // An id with no map entry gives a null title; e.g. 10 gives "存到医记录".
        this(id, POPUP_MENU_MAP.get(id), chatMessage);
    }

    public ChatPopupMenuItem(int id, String title, CommonChatMessage chatMessage) {
        this.id = id;
        this.title = title;
        this.chatMessage = chatMessage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CommonChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(CommonChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
