package com.alnedex.pd.sns.event;

/**
 * 下拉刷新完成
 **/
public class EventTypeRefreshComplete {
}
