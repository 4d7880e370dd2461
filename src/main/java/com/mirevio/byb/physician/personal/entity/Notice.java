/*
 * Holds one pushed message as public fields, with numeric ids kid and userId beside the string id,
 * and sendtime as a long.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;

public class Notice implements Serializable{
    public int kid;
    /**
     * Set explicitly to 0, the same as the int default.
     */
    public int userId =0;

    /**知识id，可以根据推送消息的用途，进行相应的跳转*/
    public String id;

    /**1-糖尿病知识消息*/
    public int type;

    /**标题描述*/
    public String title;

    /**后台自定义消息内容（Json字符串）*/
    public String alert;

    public long sendtime;
    public String url;
}
