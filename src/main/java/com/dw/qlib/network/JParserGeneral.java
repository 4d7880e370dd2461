/*
 * Turns JSON into objects as directed by a RespJsonDef descriptor: strucType chooses how a node is
 * read, and strucClass names the target class or primitive kind. parse(RespJsonDef, JsonElement)
 * is the recursive core. ARRAY gives an ArrayList of Gson-mapped objects, OBJECT gives one mapped
 * object, COMPOUND gives a HashMap keyed by each child's strucName, built by recursing over
 * strucCompound, and PRIMITIVE gives a boxed scalar. parse4BYBOnly first unwraps an
 * error_code/error_msg/content envelope, while the String overload parses raw text. Every call
 * shares the static Gson and JsonParser instances.
 */
package com.dw.qlib.network;

import android.text.TextUtils;

import com.dw.qlib.app.AppException;
import com.dw.qlib.network.QryMethod.DataType;
import com.dw.qlib.network.QryMethod.RespJsonDef;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class JParserGeneral {
	
	public static final Gson gson = new Gson();
	public static final JsonParser gsonParser = new JsonParser();
	
	/**
	 * 带 error_code/error_msg/content 外层包装的专用解析
	 * 
	 * @param element
	 * @param js
	 * @return
	 * @throws Exception
	 */
	public static Object parse4BYBOnly(RespJsonDef element, String js) throws Exception {
		// A null descriptor or empty text yields null instead of an exception.
		if(element != null && !TextUtils.isEmpty(js)) {
			JsonObject jso = (JsonObject) gsonParser.parse(js);
			int error_code = jso.getAsJsonPrimitive("error_code").getAsInt();
			// A positive error_code is returned, not thrown, as an AppException, so callers must
			// check the result's type; zero or negative codes go on to content. E.g.
			// {"error_code":3,"error_msg":"x"} returns AppException(3, "x").
			if(error_code > 0) {
				String error_msg = jso.getAsJsonPrimitive("error_msg").getAsString();
				return new AppException(error_code, error_msg);
			} else {
				JsonElement jsele;
				// content is read as a JSON object, so an array-valued content makes
				// getAsJsonObject throw ClassCastException.
				jsele = jso.getAsJsonObject("content");
				return parse(element, jsele);
			}
		}
		
		return null;
	}
	
	/**
	 * 基于JSON RESP client 定义的封装解释方法
	 * 
	 * @param element
	 * @param js
	 * @return
	 */
	public static Object parse(RespJsonDef element, String js) throws Exception {
		if(element != null && !TextUtils.isEmpty(js)) {
			JsonElement jsele;
			jsele = gsonParser.parse(js);
			
			return parse(element, jsele);
		}
		
		return null;
	}
	
	/**
	 * 基于JSON RESP client 定义的封装解释方法
	 * 
	 * @param element
	 * @param jsele
	 * @return
	 * @throws Exception
	 */
	public static Object parse(RespJsonDef element, JsonElement jsele) throws Exception {
		// element must be non-null here, unlike in the String overloads.
		if(element.strucType == DataType.ARRAY) {
			try {
				//cls要求是完整的名称路径如: com.dw.qlib.data.DData
				String name = element.strucClass;
				Class<?> clsA = Class.forName(name);
				ArrayList<Object> lst = new ArrayList<Object>();
				
				// The cast throws if the node is not an array; a null node or an empty array gives
				// an empty list.
				JsonArray jsArr = (JsonArray) jsele;
				Object objA;
				if((jsArr != null) && jsArr.size() > 0) {
					for(JsonElement e : jsArr) {
						objA = gson.fromJson(e, clsA);
						lst.add(objA);
					}
				}
				
				return lst;
			} catch (Exception e) {
				e.printStackTrace();
				// Errors are logged and then rethrown unchanged, so each failure still reaches the
				// caller.
				throw e;
			}
			
		} else if(element.strucType == DataType.OBJECT) {
			try {
				//cls要求是完整的名称路径如: com.dw.qlib.data.DData
				String name = element.strucClass;
				Class<?> clsO = Class.forName(name);
				Object objO;
				
				objO = gson.fromJson(jsele, clsO);
				
				return objO;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
		} else if(element.strucType == DataType.COMPOUND) {
			try {
				Object objC;
				HashMap<String, Object> rval;
				rval = new HashMap<String, Object>();
				JsonObject obj = (JsonObject) jsele;
				
				
				String strucName;
				DataType strucType;
				Object parsedObj;
				// Each child descriptor selects its JSON member by strucName; a missing member
				// makes obj.get return null, and the getAs call that follows then throws
				// NullPointerException.
				for(RespJsonDef e : element.strucCompound) {
					strucType = e.strucType;
					if(strucType == DataType.PRIMITIVE) {
						strucName = e.strucName;
						// PRIMITIVE children must be JSON primitives, because getAsJsonPrimitive
						// throws on objects or arrays.
						parsedObj = JParserGeneral.parse(e, obj.get(strucName).getAsJsonPrimitive());
						rval.put(strucName, parsedObj);
						
					} else if((strucType == DataType.OBJECT) || (strucType == DataType.COMPOUND)) {
						strucName = e.strucName;
						parsedObj = JParserGeneral.parse(e, obj.get(strucName).getAsJsonObject());
						rval.put(strucName, parsedObj);
						
					} else if(strucType == DataType.ARRAY) {
						strucName = e.strucName;
						parsedObj = JParserGeneral.parse(e, obj.get(strucName).getAsJsonArray());
						rval.put(strucName, parsedObj);
						
					}
				}
				
				objC = rval;
				return objC;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
		} else if(element.strucType == DataType.PRIMITIVE) {
			//cls要求是基本数据类型的全大写:INT, LONG, STRING, BOOLEAN, FLOAT
			try {
				// Upper-casing applies only to the keyword checks, e.g. "int" matches INT and
				// returns getAsInt() boxed as an Integer.
				String ptype = element.strucClass.toUpperCase();
				if(ptype.equals("INT")) 
					return jsele.getAsInt();
				if(ptype.equals("LONG")) 
					return jsele.getAsLong();
				if(ptype.equals("STRING")) 
					return jsele.getAsString();
				if(ptype.equals("BOOLEAN")) 
					return jsele.getAsBoolean();
				if(ptype.equals("FLOAT")) 
					return jsele.getAsFloat();
				
				//其他类型按完整类名解析为对象
				Class<?> clsP = Class.forName(element.strucClass);
				return gson.fromJson(jsele, clsP);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
		} else {
			// Any other strucType value yields null.
			return null;
		}
	}
}
