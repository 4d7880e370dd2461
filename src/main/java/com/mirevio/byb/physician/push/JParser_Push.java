/*
 * Reads the integer type field of a push message's JSON into result, or -1 on any failure. Callers
 * call parseData, then read the value back with getParsedResult.
 */
package com.mirevio.byb.physician.push;

import com.mirevio.byb.physician.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;

public class JParser_Push extends JsonParser<Integer> {
	public final static Gson theGson = new Gson();
	public final static com.google.gson.JsonParser jsonParser_gson = new com.google.gson.JsonParser();

	/**
	 * Shared instance whose result holds only the latest parse, so read it right after parseData.
	 */
	public final static JParser_Push theParser = new JParser_Push();

	public String parseData(String strJsObj) {
		try {
			// A payload that is not a JSON object fails this cast, and a missing type field makes
			// getAsInt throw; both end in the catch with -1.
			JsonObject object = (JsonObject) jsonParser_gson.parse(strJsObj);

			int type = object.getAsJsonPrimitive("type").getAsInt();
			result=type;
		} catch (Exception e) {
			e.printStackTrace();
			result=-1;
		}
		// Always returns null; the parsed value lives only in result.
		return null;
	}
	@Override
	public String parseData(InputStream is) {
		String strJsObj = "";
		strJsObj = Util.stringFromStream2(is);
		return parseData(strJsObj);
	}

}
