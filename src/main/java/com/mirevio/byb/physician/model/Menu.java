/*
 * Pairs a menu title with an image resource id and holds data only.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class Menu implements Serializable{
	private static final long serialVersionUID = 1L;

	public String title;
	public int imageId;

}
