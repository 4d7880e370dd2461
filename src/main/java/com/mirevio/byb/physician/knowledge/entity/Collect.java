/*
 * Serializable record of one bookmarked article, with its id, title, URL, excerpt, timestamps and
 * counters. `isRead` and `isHot` are ints, while `isAppreciated` and `isBookmarked` are booleans.
 */
package com.mirevio.byb.physician.knowledge.entity;

import java.io.Serializable;

public class Collect implements Serializable{

	private static final long serialVersionUID = 1L;

	public String knowledgeId;
	public String title;
	public int source;
	public long lastModifyTime;
	public long createTime;
	public String articleUrl;
	public int belong ;
	public int commentCount;
	public int appreciateCount;
	public int shareCount;
	public int readCount;
	public boolean isAppreciated;
	public boolean isBookmarked;
	public int isRead;
	public String excerpt;
	public int id;
	public int isHot ;
}
