/*
 * Event object carrying the ID and text of a newly added quick-reply phrase.
 */
package com.mirevio.byb.physician.module.quickreply.event;

/**
 * 增加常用短语
 */
public class EventReplyMsgAdd {

     public int id;// 短语ID
     public String mText;// 短语文本

    public EventReplyMsgAdd(int id, String text) {
        this.id = id;
        this.mText = text;
    }

}
