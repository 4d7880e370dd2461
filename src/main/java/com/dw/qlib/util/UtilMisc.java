/*
 * Swaps the keys and values of a Hashtable.
 */
package com.dw.qlib.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class UtilMisc {
	
	public static Hashtable<Object, Object> reverseDict(Hashtable<Object, Object> dict){
		Set<Object> keys;
		Hashtable<Object, Object> reversed;
		Object key, val;
		Iterator<Object> iter;
		
		// Null or empty input returns null rather than an empty table; when two keys share a
		// value, whichever key iterates last wins.
		reversed = null;
		if(dict != null){
			keys = dict.keySet();
			if(keys != null && keys.size() != 0){
				reversed = new Hashtable<Object, Object>();
				iter = keys.iterator();				
				while(iter.hasNext()){
					key = iter.next();
					val = dict.get(key);
					
					reversed.put(val, key);
				}
			}
		}
		
		return reversed;
	}
}
