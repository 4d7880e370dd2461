/*
 * Serializable holder for one patient group, with public fields read and written directly and no
 * validation.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;

public class Group  implements  Serializable {
	private static final long serialVersionUID = 1L;
public int id;        	//ID
public int user_id;		// 创建者ID
public String group_name;   //病患分组的名字
public String description;  //病患分组的描述
public long create_time;    //创建时间
public long last_modify_time;   //本条记录的最后修改时间
public int patient_count;  // 在此组的病患人数
}
