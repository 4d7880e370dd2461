package com.mirevio.byb.physician.patient.entity;

import java.io.Serializable;

public class ExtendedProperties implements Serializable{
	private static final long serialVersionUID = 1L;
	/** is_ex:是否存在在名册表,   0:不存在    1:存在*/
	public  String isExist;
	/**   is_re:是否关联 */
	public  String isRelated;
	/**  is_se:服务状态 0:可添加  1:可赠送  2:已有服务*/
	public  String isServiced;
}
