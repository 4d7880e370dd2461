package com.mirevio.byb.physician.knowledge.event;

/**
 * 刷新文章收藏列表
 * 
 */
public class EventTypeRefreshCollectList {
	
}
