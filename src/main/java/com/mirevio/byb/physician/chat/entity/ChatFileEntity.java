/*
 * Holds one chat file record, and a record can also act as a date group. getSendDate derives a day
 * key from sendTime, compareTo orders records newest first, and a group row carries its day's
 * files in childList. filter adds an entity to a list unless its messageId is already there, which
 * keeps each group free of repeated messages.
 */
package com.mirevio.byb.physician.chat.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class ChatFileEntity implements Comparable<ChatFileEntity>, Serializable {
    private long id;
    private long messageId;
    private String path;
    private int fileType;
    private long sendTime;
    private String sendDate;
    private long createTime;
    /**
     * Set only through setChildList, which keeps the caller's list reference. getChildList sorts
     * this list in place on every call, so it must be non-null by then.
     */
    List<ChatFileEntity> childList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSendDate() {
        // The day string is computed once in the default time zone and then cached, so a later
        // setSendTime leaves the old day in place. A value given through setSendDate is returned
        // as is.
        if (TextUtils.isEmpty(sendDate)) {sendDate=new DateTime(getSendTime()).toString("yyyy-MM-dd");}
        return sendDate;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public List<ChatFileEntity> getChildList() {
        Collections.sort(childList);
        return childList;
    }

    public List<String> getPathList() {
        // Returns null, not an empty list, when there are no children. Paths follow childList's
        // current order, which is only sorted if getChildList has been called.
        List<String> pathList = null;
        if (childList != null && childList.size() > 0) {
            pathList = new ArrayList<>();
            for (ChatFileEntity experimentTask : childList) {
                pathList.add(experimentTask.getPath());
            }
        }
        return pathList;
    }

    public void setChildList(List<ChatFileEntity> childList) {
        this.childList = childList;
    }

    @Override
    public int compareTo(@NonNull ChatFileEntity another) {
        // Sorts by sendTime, descending. With this at 100 and another at 200 the result is 1, so
        // this record sorts after the newer one.
        return another.getSendTime() - this.getSendTime() > 0 ? 1 : another.getSendTime() - this.getSendTime() < 0 ? -1 : 0;
    }

    // Adds the entity unless an entry with the same message id is already present
    public static List<ChatFileEntity> filter(List<ChatFileEntity> input, ChatFileEntity f) {
        if (input != null) {
            for (ChatFileEntity output : input) {
                // On a match the list is returned without adding anything. A null input is
                // returned unchanged.
                if (output.getMessageId() == f.getMessageId()) {
                    return input;
                }
            }
            input.add(f);
        }
        return input;
    }
}
