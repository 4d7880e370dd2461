/*
 * Describes a sync event by a type code, one of the TYPE_ constants, and an action code; the
 * is-methods test those codes. Both codes default to -1, which matches no type or action query.
 */
package com.alnedex.pd.sync.event;

public class EventTypeSync {
	private int type = -1;
	/**
	 * Action codes: 0 sync, 1 fetch, 2 upload. There is no setter, so only the two-argument
	 * constructor changes it.
	 */
	private int action = -1;
	
	public static final  int TYPE_UNKNOW = -1;
	public static final  int TYPE_RCD = 0;
	public static final  int TYPE_RMD = 1;
	public static final  int TYPE_SG_SUGAR = 2;
	
	public EventTypeSync() {}
	
	public EventTypeSync(int type){
		this.type = type;
	}
	
	public EventTypeSync(int type,int action) {
		this.type = type;
		this.action = action;
	}
	
	public boolean isFetch(){
		return action == 1;
	}
	
	public boolean isSync()	{
		return action == 0;
	}
	
	public boolean isUpload(){
		return action ==2;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isRmd(){
		return type == TYPE_RMD;
	}
	
	public boolean isRcd(){
		return type == TYPE_RCD;
	}
	
	public boolean isSG(){
		return type == TYPE_SG_SUGAR;
	}
	
}
