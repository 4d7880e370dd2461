/*
 * Holds the results of the group-member request and the chat-history request side by side, so
 * callers can take both from one object. Each field is set through its own setter and read back
 * unchanged. getUserEntityMap derives a lookup by user id from the member list on demand.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.pd.entity.UserEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员与聊天记录两个请求合并后的结果
 */
public class CombinedGroupChatEntity {
    private List<UserEntity>     mUserEntities;
    private JSONObject           mChatMessageDataSource;
    private List<NewChatMessage> mGroupChatMessages;

    public List<UserEntity> getUserEntities() {
        return mUserEntities;
    }

    public void setUserEntities(List<UserEntity> userEntities) {
        mUserEntities = userEntities;
    }

    /**
     * 群成员, 以 userId 为键
     */
    public Map<Long, UserEntity> getUserEntityMap() {
        // A new map is built on every call, so changes to it never reach mUserEntities. A null
        // member list gives an empty map, and when two members share a userId the later one in the
        // list wins.
        Map<Long, UserEntity> userEntityMap = new HashMap<>();
        if (mUserEntities != null) {
            for (UserEntity userEntity : mUserEntities) {
                userEntityMap.put(userEntity.getUserId(), userEntity);
            }
        }
        return userEntityMap;
    }

    public JSONObject getChatMessageDataSource() {
        return mChatMessageDataSource;
    }

    public void setChatMessageDataSource(JSONObject chatMessageDataSource) {
        mChatMessageDataSource = chatMessageDataSource;
    }

    public List<NewChatMessage> getGroupChatMessages() {
        return mGroupChatMessages;
    }

    public void setGroupChatMessages(List<NewChatMessage> groupChatMessages) {
        mGroupChatMessages = groupChatMessages;
    }
}
