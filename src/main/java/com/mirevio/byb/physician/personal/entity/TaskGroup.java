/*
 * A named group of TaskChild items. The constructor sets only id and name, so itemList stays null
 * until it is assigned.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;
import java.util.List;

public class TaskGroup implements Serializable {

	public List<TaskChild> itemList;

	public int id;

	public String name;

	public TaskGroup(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
