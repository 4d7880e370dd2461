/*
 * Serializable data holder for one score item, with public snake_case fields for its award amount,
 * enabled flag, award limits, frequency and creation time, and no behaviour of its own.
 */
package com.mirevio.byb.physician.personal.score.entity;

import java.io.Serializable;

public class ScorePro implements Serializable {
	/** 积分项目id */
	public int id;
	/** 积分项目类型 */
	public int type;
	/** 积分项目名称 */
	public String name;
	/** 单个活动送积分数 */
	public int award_amount;
	/** 是否启用 */
	public boolean is_enabled;
	/** 获取限制最大次数 */
	public int max_award_times;
	/** 获取限制最多积分 */
	public int max_award_credits;
	/** 奖励频次 */
	public int frequency;
	/** 奖励频次说明 */
	public String str_frequency;
	public int category;
	/** 创建时间 */
	public long create_time;
	
	
}
