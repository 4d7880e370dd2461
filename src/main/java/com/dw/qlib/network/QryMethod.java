/*
 * Describes one API call as a Gson-serializable record: endpoint, verb, parameters, cookie and
 * cache flags, and an optional local mock URL, so that a call can be stored as JSON and rebuilt
 * later. getUrl resolves a relative url against the shared pool's urlBase. appendParaToUrl adds
 * the non-empty params either as a query string or as path segments. The pool itself is parsed
 * once from the APIS.json asset.
 */
package com.dw.qlib.network;

import android.content.res.AssetManager;
import android.util.Xml;

import com.dw.qlib.app.AppCurr;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

public class QryMethod {
	public static final String MTD_SAMPLE = "mtd_sample";
	public static final String MTD_GOAL_GET="doctor/patient/goal";
	public static final String MTD_PTT_RCD_LIST="doctor/patient/record/list";
	
	/**
	 * Sentinel values for cacheExpiry; that field's default of 0 equals EXPIRE_ALWAYS.
	 */
	static final int EXPIRE_NEVER = -1;
	static final int EXPIRE_ALWAYS = 0;

	static final int HTTP_METHOD_GET = 0;
	static final int HTTP_METHOD_POST = 1;

	public static class RespJsonDef {
		String strucName;
		DataType strucType;
		String strucClass;
		RespJsonDef[] strucCompound;
	}

	public enum DataType {
		OBJECT, ARRAY, COMPOUND, PRIMITIVE
	}

	private static class MORE_TAG {
	}

	public String name;
	public String moreTag;
	public int httpMethod = HTTP_METHOD_GET;
	public boolean isRestFul = false;
	public String urlAbsolute;
	public String url;
	// maybe more than 1 file to upload
	public ArrayList<String> multiPartResPaths;
	public String urlLocalMock;
	public Hashtable<String, String> params;
	public RespJsonDef respDef;
	public boolean isSecured = false;
	public boolean useMock;
	public boolean isToSaveCookie = false;
	public boolean isToAttachCookie = false;
	public boolean isToCache = false;
	public long cacheExpiry = 0;

	public static QryMethod fromJson(String jsonStr) {
		return QryParser.gson.fromJson(jsonStr, QryMethod.class);
	}

	public static String toJson(QryMethod mtd) {
		return QryParser.gson.toJson(mtd);
	}

	public String getUrl() {
		String rval;
		if (useMock) {
			rval = urlLocalMock;
		} else {
			if (urlAbsolute == null || urlAbsolute.length() <= 0) {
				rval =  QryMethodPool.getInstance().urlBase + url;
				
				String urlTemp = rval.replace("://", ":--");
				if (urlTemp.contains("//")) {
					urlTemp = urlTemp.replace("//", "/");
					rval = urlTemp.replace(":--", "://");
				}
			} else {
				rval = urlAbsolute;
			}
		}

		return rval;
	}

	/**
	 * With isStrictMode only keys already in params are updated and unknown keys are dropped, so
	 * the method's defined key set is kept; overwrite blanks every value first. params must be
	 * non-null.
	 */
	public void addParams(Hashtable<String, String> par, boolean overwrite,
			boolean isStrictMode) {
		if (overwrite) {
			clearParams();
		}

		for (String key : par.keySet()) {
			if (!isStrictMode || this.params.containsKey(key)) {
				this.params.put(key, par.get(key));
			}
		}
	}

	public void addParams(Hashtable<String, String> par, boolean overwrite) {
		addParams(par, overwrite, false);
	}

	/**
	 * Keeps every key but sets its value to "", which appendParaToUrl then skips; it also forgets
	 * any files queued for multipart upload.
	 */
	public void clearParams() {
		for (String key : this.params.keySet()) {
			this.params.put(key, "");
		}
		multiPartResPaths = null;
	}

	/**
	 * Only non-empty values are written, each URL-encoded as UTF-8: RESTful mode appends "/value"
	 * per entry with no key, otherwise "?k=v" then "&k=v". Order follows the Hashtable's key
	 * iteration, not insertion order. Example: {id=5} on "u" gives "u?id=5" or "u/5".
	 */
	protected String appendParaToUrl(String urlOrg) {
		String urlPara = "";

		try {
			if (this.params == null || this.params.keySet().size() == 0)
				return urlOrg;

			if (isRestFul) {
				for (String ky : this.params.keySet()) {
					String paraVal = this.params.get(ky);
					if (paraVal != null && paraVal.length() != 0) {
						urlPara += "/"
								+ URLEncoder.encode(paraVal, "UTF-8");
					}
				}
			} else {
				boolean isFirstPara = true;
				for (String ky : this.params.keySet()) {
					String paraVal = this.params.get(ky);
					if (paraVal != null && paraVal.length() != 0) {
						urlPara += (isFirstPara ? "?" : "&");
						isFirstPara = false;
						urlPara += ky + "=" + URLEncoder.encode(paraVal, "UTF-8");
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		urlOrg += urlPara;
		return urlOrg;
	}

	public static class QryMethodPool {
		String urlBase;
		Hashtable<String, QryMethod> mtds;
		
		public QryMethod getMethod(String mtdName){
			return this.mtds.get(mtdName);
		}
		private static QryMethodPool _mtdPool;

		/**
		 * Lazily parses the APIS.json asset into the single pool; the \\A delimiter makes the
		 * Scanner return the whole stream as one token. On IOException the pool stays null, so
		 * this returns null and the next call tries again.
		 */
		public static QryMethodPool getInstance() {
			if (_mtdPool == null) {
				InputStream is = null;
				try {
					AssetManager am = AppCurr.getInstance().getAssets();
					is = am.open("APIS.json");
					Scanner s = new Scanner(is, Xml.Encoding.UTF_8.name());
					String json = s.useDelimiter("\\A").next();
					_mtdPool = QryMethodPool.fromJson(json);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return _mtdPool;
		}

		private static final long serialVersionUID = 1977891055919958727L;

		private static QryMethodPool fromJson(String str) {
			return QryParser.gson.fromJson(str, QryMethodPool.class);
		}

		private static String toJson(QryMethodPool mtdPool) {
			return QryParser.gson.toJson(mtdPool);
		}
	}
}
