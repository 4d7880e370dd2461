/*
 * Orders chat patients with the higher newTag first, then the newer lastMsgTs first. For example,
 * newTag 1 against 0 yields -1, so the flagged patient leads.
 */
package com.alnedex.pd.chat.entity;

import java.util.Comparator;

/**
 * Description : 比较两个时间的大小,sub按照时间降序排序
 * 在有新消息的情况下，新消息排在顶部
 */
public class ChatPatientComparator implements Comparator<ChatPatient> {

    @Override
    public int compare(ChatPatient o1, ChatPatient o2) {
        int newTag = o2.getNewTag() - o1.getNewTag();
        if (newTag == 0) {
            if (o2.getLastMsgTs() > o1.getLastMsgTs()) {
                return 1;
            } else if (o2.getLastMsgTs() < o1.getLastMsgTs()) {
                return -1;
            } else {
                return 0;
            }
        } return newTag;
    }

}
