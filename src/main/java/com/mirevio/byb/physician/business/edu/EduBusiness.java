/*
 * Fetches education-library categories and articles from the server. Each method posts to an API
 * path through ApiClient, parses the reply as a JSONObject and checks it with BusinessUtil.check.
 * Each element of the reply's "content" array becomes a model through that model's fromJson. A
 * failed check or any exception (network, JSON or model parsing) ends in a null result instead of
 * a thrown error, and the exception is logged, so callers must handle null.
 */
package com.mirevio.byb.physician.business.edu;

import android.content.Context;

import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.edu.EducationLibCategory;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EduBusiness {

	/**
	 * Returns one page of categories, using params as the request body unchanged. On the first
	 * page a synthetic "all" entry with a null id is put ahead of the server's items.
	 */
	public static List<EducationLibCategory> getAllEduCategory(Context context, Map<String, Object> params)
			throws ErrorMessageException {
		try {
			String result = ApiClient.postFromHttpClient(context, "/doctor/knowledge/category/list", params);
			JSONObject jsonObj = new JSONObject(result);
			if (BusinessUtil.check(jsonObj)) {
				List<EducationLibCategory> infos = new ArrayList<EducationLibCategory>();
				JSONArray datas = jsonObj.getJSONArray("content");
				// Only the String "0" counts as the first page; an Integer 0 stored under "start"
				// does not match, so no synthetic entry is added for it.
				if("0".equals(params.get("start"))){
					EducationLibCategory eduCategory=new EducationLibCategory();
					eduCategory.id = null;
					eduCategory.name = "全部";
					infos.add(eduCategory);
				}
				for (int i = 0; i < datas.length(); i++) {
					EducationLibCategory info = EducationLibCategory.fromJson(datas.get(i).toString());
					infos.add(info);
				}
				return infos;
			}
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
		// Reached both when the check fails and after a caught exception.
		return null;
	}

	/**
	 * Requests up to 20 articles of one category matching search text key, starting at offset
	 * offSet. For example, offSet "40" with the fixed limit of 20 asks for the third page.
	 */
	public static List<EducationLibraryInfo> getAllEduCategoryInfo(Context context, String category_id, String offSet,
			String key) throws ErrorMessageException {
		try {
			JSONObject jsonObj;
			String result = ApiClient.postFromHttpClient(context, "/doctor/knowledge/article/list", new BasicNameValuePair(
					"category_id", category_id), new BasicNameValuePair("q", key), new BasicNameValuePair("start", offSet), new BasicNameValuePair(
					"limit", "20"));
			jsonObj = new JSONObject(result);
			if (BusinessUtil.check(jsonObj)) {
				List<EducationLibraryInfo> infos = new ArrayList<EducationLibraryInfo>();
				JSONArray datas = jsonObj.getJSONArray("content");
				for (int i = 0; i < datas.length(); i++) {
					EducationLibraryInfo info = EducationLibraryInfo.fromJson(datas.get(i).toString());
					infos.add(info);
				}
				return infos;
			}
		} catch (Exception ex) {
			try {
				Logger.printStackTrace(ex);

			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Looks up a single article by knowledge_id through the same list endpoint and keeps only the
	 * first element of content. It returns null when content is empty, the check fails or anything
	 * throws.
	 */
	public static EducationLibraryInfo getEduCategoryInfo(Context context, String knowledge_id) throws ErrorMessageException {
		
		EducationLibraryInfo info = null;
		try {
			String result = ApiClient.postFromHttpClient(context, "/doctor/knowledge/article/list", new BasicNameValuePair(
					"knowledge_id", knowledge_id));
			JSONObject jsonObj = new JSONObject(result);
			if (BusinessUtil.check(jsonObj)) {
				JSONArray users = jsonObj.getJSONArray("content");
				if (users != null && users.length() > 0) {
					info = EducationLibraryInfo.fromJson(users.get(0).toString());
				}
			}
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
		return info;

	}

}
