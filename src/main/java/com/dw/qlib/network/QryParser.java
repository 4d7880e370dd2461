/*
 * Turns raw JSON responses into results, keeping one parser per API method name. getInstance
 * chooses the parser class by name, falls back to the simple error-code check, and caches the
 * instance, so its _hasSuccessfulRsp flag persists between calls. doParse runs parse and then
 * postHandle; callers read hasSuccessfulRsp right after it.
 */
package com.dw.qlib.network;

import com.dw.qlib.app.AppException;
import com.dw.qlib.model.NetIOException;
import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class QryParser<T> {
	public final static Gson gson = new Gson();
	public final static JsonParser gsonParser = new JsonParser();
	private static Hashtable<String, QryParser> _parsers = new Hashtable<String, QryParser>();
	protected boolean _hasSuccessfulRsp = false;

	public final boolean hasSuccessfulRsp() {
		return _hasSuccessfulRsp;
	}

	/**
	 * postHandle's return value is discarded; the parsed result is returned unchanged.
	 */
	public final T doParse(String js) throws Exception {
		T res = this.parse(js);
		this.postHandle(res);
		return res;
	}

	protected abstract T parse(String js) throws Exception;

	public abstract Object postHandle(T result);

	public static QryParser getInstance(String parserName) {
		QryParser psr = _parsers.get(parserName);

		if (psr == null) {
			if (parserName.equals(QryMethod.MTD_SAMPLE)) {
				psr = new Parser_Simple();
			} else if (parserName.equals(QryMethod.MTD_GOAL_GET)) {
				ManageGoal.Parser_ManageGoal p = new ManageGoal.Parser_ManageGoal();
				psr = p;
			} else if (parserName.equals(QryMethod.MTD_PTT_RCD_LIST)) {
				psr = new Parser_PttRcdList();
			} else {
				psr = new Parser_Simple();
			}
			_parsers.put(parserName, psr);
		}

		return psr;
	}

	/**
	 * Expects {"error_code":n,"error_msg":...,"content":{"records":[...]}}. An error_code above 0
	 * throws AppException carrying error_msg. Otherwise Gson maps each record to RecordNew, and
	 * _date_action is filled by formatting action_time with UtilDateTime.DF_yyyy_MM_dd. A missing
	 * records array clears the success flag and returns null; an empty array succeeds with an
	 * empty list.
	 */
	static class Parser_PttRcdList extends QryParser<ArrayList<RecordNew>> {
		@Override
		public ArrayList<RecordNew> parse(String js) throws Exception {
			JsonObject objWhole = (JsonObject) gsonParser.parse(js);
			int errorCode = objWhole.getAsJsonPrimitive("error_code").getAsInt();
			if (errorCode > 0) {
				String errorMsg = objWhole.getAsJsonPrimitive("error_msg").getAsString();
				throw new AppException(errorCode, errorMsg);
			} else {
				JsonObject objContent = objWhole.getAsJsonObject("content");
				JsonArray jsArr = objContent.getAsJsonArray("records");
				ArrayList<RecordNew> lstRcd = new ArrayList<RecordNew>();
				if (jsArr != null) {
					for (int i = 0; i < jsArr.size(); i++) {
						RecordNew rcd = gson.fromJson(jsArr.get(i), RecordNew.class);
						rcd._date_action = UtilDateTime.DF_yyyy_MM_dd.format(rcd.action_time);
						lstRcd.add(rcd);
					}
					this._hasSuccessfulRsp = true;
					return lstRcd;
				}else{
					this._hasSuccessfulRsp = false;
					return null;
				}
			}
		}

		@Override
		public Object postHandle(ArrayList<RecordNew> result) {
			if (result != null && result.size() == 0) {
			}
			return null;
		}
	}

	/**
	 * Only error_code is read: above 0 it throws NetIOException with error_msg, otherwise it marks
	 * success and returns true.
	 */
	static class Parser_Simple extends QryParser<Boolean> {
		@Override
		public Boolean parse(String js) throws Exception {
			JsonObject obj = (JsonObject) gsonParser.parse(js);
			int errorCode = obj.getAsJsonPrimitive("error_code").getAsInt();
			if (errorCode > 0) {
				String errorMsg = obj.getAsJsonPrimitive("error_msg").getAsString();
				throw new NetIOException(errorCode, errorMsg);
			} else {
				_hasSuccessfulRsp = true;
				return true;
			}
		}

		@Override
		public Object postHandle(Boolean result) {
			return null;
		}

	}
}
