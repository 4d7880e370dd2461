/*
 * Sends web API requests described by a QryMethod through one shared Apache HttpClient, and keeps
 * a SQLite table (CACHE_RSP) of GET responses keyed by the full URL. queryAPI is the main path: it
 * builds a GET or POST request, then uses isCacheExpired, isOnline and the caller's flags to
 * choose between the cached row and the network. It optionally attaches and saves an auth cookie,
 * and stores 2xx bodies back into the cache. The static client, the in-memory session cookie and a
 * lock around the client's cookie store are shared by every caller. Cookies persist in
 * SharedPreferences.
 */
package com.dw.qlib.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dw.qlib.app.AppCurr;
import com.dw.qlib.app.Shared;
import com.dw.qlib.db.DBHelper;
import com.dw.qlib.model.NetIOException;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.module.application.AppDctr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class QryClient {
	/**
	 * Created lazily by getHttpClient and then reused by every request, so its cookie store is
	 * also shared by all calls.
	 */
	private static HttpClient _client;
	/**
	 * In-memory copy of the cookie held in Shared.shPrf_auth; getSessionCookie fills it, and
	 * saveAuthCookie and clearAuthCookie replace it.
	 */
	private static Cookie _sessionCookie;
	/**
	 * In queryAPI, held from clearing the shared cookie store until the response cookies have been
	 * read, so concurrent calls cannot swap each other's attached cookie mid-request.
	 */
	private static final ReentrantLock _cookieLock = new ReentrantLock();

	/**
	 * Both timeouts are in milliseconds: 15000 is 15 seconds for connecting and 15 seconds of
	 * socket inactivity.
	 */
	private final static int TIMEMOUT_CONNECTION = 15000;
	private final static int TIMEMOUT_SOCKET = 15000;
	private static final String AUTH_COOKIE_NAME = "auth";

	
	/**
	 * Keys in Shared.shPrf_auth, written by saveAuthCookie and read back by getAuthCookie.
	 */
	static final String AuthCookiePrefKey_name="name";
	static final String AuthCookiePrefKey_value="value";
	static final String AuthCookiePrefKey_domain="domain";
	static final String AuthCookiePrefKey_path="path";
	static final String AuthCookiePrefKey_expiry="expiry";
	public final static String QRY_MODE_NORMAL = "QRY_MODE_NORMAL";
	public final static String QRY_MODE_REFRESH = "QRY_MODE_REFRESH";

	/**
	 * isFromCache is true when the text came from a CACHE_RSP row or the mock path rather than
	 * from this call's HTTP exchange.
	 */
	public static class QryResponse {
		public String response;
		public boolean isFromCache;

		public QryResponse(String resp, boolean isCache) {
			this.response = resp;
			this.isFromCache = isCache;
		}
	}

	/**
	 * One CACHE_RSP row; last_rsp_ts is the System.currentTimeMillis value recorded when
	 * updateResponseCache stored it.
	 */
	public static class CacheRsp {
		String url_whole;
		long last_rsp_ts;
		public String response;
	}

	
	/**
	 * Returns true if there is no usable cached response.
	 */
	private static boolean isCacheExpired(QryMethod mtd, CacheRsp cch) {
		// A cacheExpiry of 0 always counts as expired. Example: with cacheExpiry 60000 and a row
		// stored 90000 ms ago, 90000 > 60000, so it is expired. The same row at 30000 ms old is
		// usable.
		return cch==null||!mtd.isToCache || (mtd.cacheExpiry == 0 )
				|| (System.currentTimeMillis() - cch.last_rsp_ts) > mtd.cacheExpiry;
	}
	
	/**
	 * Sends the request directly, with no online check, cache lookup or cache write, and no
	 * locking. It attaches the cookie from getSessionCookie, not from getAuthCookie_bybd, and
	 * never saves response cookies.
	 */
	public static String queryAPI_simple(QryMethod mtd) throws Exception {
		HttpClient client = getHttpClient();

		String _url = mtd.getUrl();
		if (mtd.isSecured) {
			_url = _url.replace("http://", "https://");
		}
		if (mtd.isToAttachCookie) {
			CookieStore cStore = ((AbstractHttpClient) client).getCookieStore();
			// The store is cleared first so that only the stored session cookie is sent with this
			// request.
			cStore.clear();
			Cookie c = getSessionCookie();
			if (c != null) {
				cStore.addCookie(c);
			}
		}
		String _urlWithPara = mtd.appendParaToUrl(_url);
		String strResponse;
		HttpUriRequest request;
		// An httpMethod of 0 means GET with the parameters in the query string; any other value
		// makes a POST to the bare URL, with the parameters in the body.
		if (mtd.httpMethod == 0) {// GET
			_url = _urlWithPara;
			request = new HttpGet(_url);
		} else {
			request = new HttpPost(_url);
			HttpEntity entity;
			if (mtd.multiPartResPaths != null
					&& mtd.multiPartResPaths.size() != 0) {// POST withFILES
				entity = makePostEntityWithPaths(mtd);
			} else {// POST withValues
				entity = makePostEntityWithValues(mtd);
			}
			((HttpPost) request).setEntity(entity);
		}
		long lStart = System.currentTimeMillis();
		Log.d("QLIB_NETIO", "calling web API, url:" + _url);
		HttpResponse response = client.execute(request);
		HttpEntity ent = response.getEntity();
		long lElapsed = System.currentTimeMillis() - lStart;
		Log.d("QLIB_NETIO", "calling web API done, url, ends in  "
				+ lElapsed / 1000f + "s");

		ByteArrayOutputStream bArrayOut = new ByteArrayOutputStream();
		// The whole body is buffered in memory and decoded as UTF-8, whatever charset the response
		// declares.
		ent.writeTo(bArrayOut);

		strResponse = bArrayOut.toString("UTF-8");
		bArrayOut.close();
		return strResponse;
	}

	/**
	 * Returns the QryResponse of queryAPI; parseStringResult and
	 * returnExpThanThrow are not used.
	 */
	public static Object queryAPItoFinalResult(QryMethod mtd,
			boolean toQryServerAnyway, boolean fallbackToExpiredCache,
			boolean parseStringResult, boolean returnExpThanThrow)
			throws Exception {
		return queryAPI(mtd, toQryServerAnyway,
				fallbackToExpiredCache);
	}

	public static Object queryAPItoFinalResult(QryMethod mtd,
			boolean toQryServerAnyway, boolean fallbackToExpiredCache,
			boolean parseStringResult) throws Exception {
		return queryAPItoFinalResult(mtd, toQryServerAnyway,
				fallbackToExpiredCache, parseStringResult, false);
	}

	public static Object queryAPItoFinalResult(QryMethod mtd,
			boolean toQryServerAnyway, boolean fallbackToExpiredCache)
			throws Exception {
		return queryAPItoFinalResult(mtd, toQryServerAnyway,
				fallbackToExpiredCache, true, false);
	}

	/**
	 * Queries the server, using the response cache for GET requests.
	 * 
	 * @param mtd
	 * @param toQryServerAnyway
	 * @param fallbackToExpiredCache
	 * @return
	 * @throws Exception
	 */
	public static QryResponse queryAPI(QryMethod mtd,
			boolean toQryServerAnyway, boolean fallbackToExpiredCache)
			throws Exception {
		// readFileToString returns null here, so a mock query yields a QryResponse with a null
		// response marked as cached.
		if (mtd.useMock) {
			return new QryResponse(readFileToString(mtd.urlLocalMock), true);
		}
		
		String _url = mtd.getUrl();
		QryClient.CacheRsp cache = null;
		boolean cookieLocked = false;
		try {
			HttpClient client = getHttpClient();

			if (mtd.isSecured) {
				_url = _url.replace("http://", "https://");
			}
			if (mtd.isToAttachCookie) {
				CookieStore cStore = ((AbstractHttpClient) client).getCookieStore();
				// The lock is taken before the store is touched; cookieLocked tells the later code
				// and the finally block whether an unlock is owed.
				_cookieLock.lock();
				cookieLocked = true;
				cStore.clear();
				// Reads the value from the "Cookies" preference file under a fixed name, not from
				// Shared.shPrf_auth, where saveAuthCookie writes.
				Cookie c = getAuthCookie_bybd();
				if (c != null) {
					cStore.addCookie(c);
				}
			}
			String _urlWithPara = mtd.appendParaToUrl(_url);
			HttpUriRequest request;
			if (mtd.httpMethod == 0) {// GET
				_url = _urlWithPara;
				request = new HttpGet(_url);

				// 在此判断responseCache是否过期; 如果过期,那么 if online then query
				// online ; if offline then use expiredCache;
				cache = getResponseCache(_url);
				// The network is used when forced or when the cache is unusable. When offline, a
				// non-null row is returned if fallback is allowed; otherwise the offline exception
				// is thrown.
				if (toQryServerAnyway || isCacheExpired(mtd, cache)) {
					if (!QryClient.isOnline()) {
						if (fallbackToExpiredCache) {
							if (cache != null) {
								return new QryResponse(cache.response, true);
							} else {
								// Offline with fallback but no cached row: the offline exception is
								// caught below, and since cache is null it reaches the caller as is.
								throw NetIOException.offLineException;
							}
						}
						throw NetIOException.offLineException;
					}
				} else {// cache 不过期
					if (cache != null) {
						return new QryResponse(cache.response, true);
					} else {
						throw new NullPointerException();
					}
				}
			} else {
				// POST requests never consult the cache, so being offline is always an error for
				// them.
				if (!QryClient.isOnline()) {
					throw NetIOException.offLineException;
				}
				request = new HttpPost(_url);

				HttpEntity entity;
				if (mtd.multiPartResPaths != null
						&& mtd.multiPartResPaths.size() != 0) {// POST withFILES
					entity = makePostEntityWithPaths(mtd);
				} else {// POST withValues
					entity = makePostEntityWithValues(mtd);
				}
				((HttpPost) request).setEntity(entity);
			}
			long lStart = System.currentTimeMillis();
			Log.d("QLIB_NETIO", "--- calling web API done, url:" + _url);
			HttpResponse httpResponse = client.execute(request);
			HttpEntity ent = httpResponse.getEntity();
			long lElapsed = System.currentTimeMillis() - lStart;
			Log.d("QLIB_NETIO", "--- calling web API done, url:" + _url + " ends in  " + lElapsed / 1000f + "s");
			
			//  if to save cookie...
			if(mtd.isToSaveCookie){
				List<Cookie> cookies = ((DefaultHttpClient) client)
				.getCookieStore().getCookies();
				for (Cookie c : cookies) {
					if (c.getName().equals(AUTH_COOKIE_NAME)) {
						saveAuthCookie(c);
						break;
					}
				}
			}
			// Released before the body is read so that other requests are not held up; clearing
			// the flag stops the finally block from unlocking a second time.
			if (cookieLocked) {
				_cookieLock.unlock();
				cookieLocked = false;
			}

			ByteArrayOutputStream bArrayOut = new ByteArrayOutputStream();
			ent.writeTo(bArrayOut);
			String strResponse = bArrayOut.toString("UTF-8");


			bArrayOut.close();

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 2xx bodies are cached; other status codes are still returned to the caller,
			// with isFromCache false.
			if (mtd.isToCache && statusCode >= 200 && statusCode < 300) {
				// For GET this key equals the URL passed to getResponseCache, so a later lookup
				// finds the row.
				updateResponseCache(_urlWithPara, strResponse);
			}
			return new QryResponse(strResponse, false);

		} catch (Exception e) {
			// Catches every failure, including the offline exceptions above. cache can only be
			// non-null on the GET path, so POST failures always rethrow.
			if (fallbackToExpiredCache && cache != null) {// 可 fallbackToExpiredCache, 并且 cache不为空
				return new QryResponse(cache.response, true);
			}
			throw e;
		} finally {
			if (cookieLocked) {
				_cookieLock.unlock();
			}
		}

	}

	/**
	 * Builds a multipart entity from key/value pairs plus one file sent as "fileup".
	 */
	private static MultipartEntity makePostEntityWithPaths(Object[] key,Object[] value,String filePath){
		// If any argument is null, the empty entity is returned and no file is attached.
		MultipartEntity mpEntity=new MultipartEntity();
		
		if(key==null||value==null||filePath==null) {
			return mpEntity;
		}
		// Keys and values are paired by index. A pair whose value is null or missing throws inside
		// the try, is logged and is skipped, and the loop continues.
		for(int i=0;i<key.length;i++){
			try{
			StringBody par=new StringBody(value[i].toString());
			mpEntity.addPart(key[i].toString(), par);
			}catch(Exception e){e.printStackTrace();}
		}
		FileBody file=new FileBody(new File(filePath));
		// The file is always sent under the part name "fileup".
		mpEntity.addPart("fileup", file);
		return mpEntity;
	}

	/**
	 *  使用场景: 用QryMethod POST数据, 含有FILES
	 * <br>如果定义了 MultiPartResPaths, 则使用 MultiPartFileUp
	 * @param mtd
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static MultipartEntity makePostEntityWithPaths(QryMethod mtd) throws UnsupportedEncodingException {
		MultipartEntity postData = new MultipartEntity();
		Iterator<Map.Entry<String, String>> iter = mtd.params.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String v = entry.getValue();
			// Null or whitespace-only values are left out entirely rather than sent as empty
			// parts.
			if (v == null || v.toString().trim().length() == 0) {
				continue;
			}
			String k = entry.getKey();

			// RequestParameter对象，用于参数传递
			StringBody par = new StringBody(v, Charset.forName("UTF-8"));
			// 添加要传递的参数
			postData.addPart(k, par);
		}
		
		// With no paths, the result holds only the string parts.
		if(mtd.multiPartResPaths==null||mtd.multiPartResPaths.size()==0) {
			return postData;
		}

		// 添加文件
		String mpKey="multiPart_";
		int i=0;
		// Parts are named by position: two paths give "multiPart_0" and "multiPart_1", in the
		// list's iteration order.
		for (String path : mtd.multiPartResPaths) {
			FileBody file = new FileBody(new File(path));
			postData.addPart(mpKey+i, file);
			i++;
		}
		return postData;
	}

	/**
	 * 使用场景: 用QryMethod POST数据, 不含有FILES
	 * 使用 UrlEncodedFormEntity
	 * @param mtd
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static UrlEncodedFormEntity makePostEntityWithValues(QryMethod mtd) throws UnsupportedEncodingException {
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		Iterator<Map.Entry<String, String>> iter = mtd.params.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String v = entry.getValue();
			// As in the multipart builder, blank values are dropped: params {a:"1", b:" "} produce
			// the body a=1.
			if (v == null || v.toString().trim().length() == 0) {
				continue;
			}
			String k = entry.getKey();
			
			postData.add(new BasicNameValuePair(k, v));
		}
		return new UrlEncodedFormEntity(postData,
				"UTF-8");
	}

	/**
	 * Stores the response in the local cache; returns the timestamp, or 0 on failure.
	 */
	private static long updateResponseCache(String _url, String strResponse) {
		ContentValues cv = new ContentValues();
		long currentTimeMillis;
		try {
			SQLiteDatabase _db = DBHelper.getWritable();
			currentTimeMillis = System.currentTimeMillis();
			cv.put("url_whole", _url);
			cv.put("response", strResponse);
			cv.put("last_rsp_ts", currentTimeMillis);
			// On a constraint conflict the existing row is replaced instead of the insert failing.
			// insert returns -1 on error, which is reported as 0.
			int row_id = (int) _db.insertWithOnConflict("CACHE_RSP", null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (row_id <= 0) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return currentTimeMillis;
	}

	public static CacheRsp getResponseCache(String _url) {
		 SQLiteDatabase db = DBHelper.getReadable();
		CacheRsp rsp;
		Cursor csr = null;
		try {
			// Only the first matching row is read; the cursor is closed in finally on every return
			// path.
			csr = db.query("CACHE_RSP", null, " url_whole = ?",
					new String[] { _url }, null, null, null);

			if (csr == null || !csr.moveToFirst()) {
				return null;
			}
			rsp = new CacheRsp();
			rsp.url_whole = _url;
			rsp.last_rsp_ts = csr.getLong(csr.getColumnIndex("last_rsp_ts"));
			rsp.response = csr.getString(csr.getColumnIndex("response"));
			return rsp;
		} catch (Exception e) {
			e.printStackTrace();
			// Query errors are treated the same as a missing row, so callers see null and fall
			// back to the network.
			return null;
		} finally {
			if (csr != null) {
				csr.close();
			}
		}
	}

	private String outputStreamToJsonString(ByteArrayOutputStream bArrayOut) throws Exception {
		return bArrayOut.toString("UTF-8");
	}

	public static Cookie getAuthCookie_bybd() {
		SharedPreferences preferences = AppDctr.getInstance().getSharedPreferences("Cookies", Context.MODE_PRIVATE);
		String value = preferences.getString("AuthCookie_value", "");
		if (value == null || value.length() == 0) {
			return null;
		}
		// The cookie name is fixed; only the value, domain, path and expiry come from preferences.
		// A missing expiry becomes a Date of epoch 0.
		String cookieName = "sessionid";
		BasicClientCookie c = new BasicClientCookie(cookieName, value);
		String domain = preferences.getString("AuthCookie_domain", "");
		c.setDomain(domain);
		String path = preferences.getString("AuthCookie_path", "");
		c.setPath(path);
		c.setExpiryDate(new Date(preferences.getLong("AuthCookie_expiry", 0)));
		return c;
	}
	
	/**
	 * 获取 SESSION cookie
	 */
	private static Cookie getSessionCookie() {
		// A null result is not remembered, so each call re-reads preferences until a cookie is
		// stored.
		if(_sessionCookie==null) {
			_sessionCookie=getAuthCookie();
		}
		return _sessionCookie;
	}
	
	private static boolean saveAuthCookie(Cookie c) {
		SharedPreferences.Editor etr = Shared.shPrf_auth.edit();
		etr.putString(AuthCookiePrefKey_name, c.getName());
		etr.putString(AuthCookiePrefKey_value, c.getValue());
		etr.putString(AuthCookiePrefKey_domain, c.getDomain());
		etr.putString(AuthCookiePrefKey_path, c.getPath());
		Date expiry = c.getExpiryDate();
		// A null expiry is stored as 0, which getAuthCookie reads back as "no expiry date".
		etr.putLong(AuthCookiePrefKey_expiry, expiry == null ? 0 : expiry.getTime());
		// commit writes synchronously before the in-memory copy is updated; the method always
		// returns true.
		etr.commit();
		
		_sessionCookie=c;
		
		return true;
	}

	public static void clearAuthCookie() {
		SharedPreferences.Editor etr = Shared.shPrf_auth.edit();
		// Removes every key in Shared.shPrf_auth, not only the cookie keys; the "Cookies" file
		// read by getAuthCookie_bybd is left unchanged.
		etr.clear();
		etr.commit();
		
		_sessionCookie=null;
	}
	
	/**
	 * Mock responses are not supported; always returns null.
	 */
	private static String readFileToString(String urlLocalMock) {
		return null;
	}

	/**
	 * Mock responses are not supported; always returns null.
	 */
	private static InputStream readFileToStream(String urlLocalMock) {
		return null;
	}
	
	private static Cookie getAuthCookie() {
		SharedPreferences sh = Shared.shPrf_auth;
		String name = sh.getString(AuthCookiePrefKey_name, "");
		String value = sh.getString(AuthCookiePrefKey_value, "");
		// Both a name and a value are required; otherwise no cookie is built.
		if (value == null || value.length() == 0 || name == null
				|| name.length() == 0) {
			return null;
		}
		BasicClientCookie c = new BasicClientCookie(name, value);
		String domain = sh.getString(AuthCookiePrefKey_domain, "");
		c.setDomain(domain);
		String path = sh.getString(AuthCookiePrefKey_path, "");
		c.setPath(path);
		long expiry = sh.getLong(AuthCookiePrefKey_expiry, 0);
		if (expiry != 0) {
			c.setExpiryDate(new Date(expiry));
		}
		return c;
	}

	/**
	 * Returns the shared client, creating it on first use.
	 * @return
	 */
	protected static HttpClient getHttpClient() {
		// There is no synchronization, so two threads arriving first could each build a client,
		// and the later assignment wins.
		if (_client != null) {
			return _client;
		}
		// Fixed at 2, so only the second branch below runs. Both branches set the 15-second
		// timeouts.
		int candidatePath =2 ;
		
		// run candidates
		if(candidatePath==1){
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			HttpConnectionParams.setConnectionTimeout(params, TIMEMOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(params, TIMEMOUT_SOCKET);

			_client = new DefaultHttpClient(conMgr, params);
			_client.getParams().setIntParameter("http.connection.timeout",
					TIMEMOUT_CONNECTION);
			_client.getParams().setIntParameter("http.socket.timeout",
					TIMEMOUT_SOCKET);
			return _client;
			
		} else if (candidatePath == 2) {
			try {
					SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "UTF-8");
					HttpConnectionParams.setConnectionTimeout(params, TIMEMOUT_CONNECTION);
					HttpConnectionParams.setSoTimeout(params, TIMEMOUT_SOCKET);
					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					registry.register(new Scheme("https", sf, 443));
					// ThreadSafeClientConnManager lets the single shared client serve concurrent
					// requests from several threads.
					ClientConnectionManager ccm = new ThreadSafeClientConnManager(
							params, registry);
					_client = new DefaultHttpClient(
							ccm, params);
				} catch (Exception e) {
					// This fallback client uses library defaults, so the 15-second timeouts and
					// the UTF-8 content charset are not applied.
					_client = new DefaultHttpClient();
				}
		}
		return _client;
	}




	private static HttpClient createHttpClientSSL_01() {
		 return null;
	}

	
	/**
	 * Builds an HTTPS client with the platform's default host name checking
	 * (using SingleClientConnManager).
	 * @return
	 */
	private static HttpClient createHttpClientSSL_02() {
		DefaultHttpClient clientInner = new DefaultHttpClient();
		SchemeRegistry registry = new SchemeRegistry();
		org.apache.http.conn.ssl.SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory
				.getSocketFactory();
		// Only the https scheme is registered, so this client has no scheme for plain http URLs.
		registry.register(new Scheme("https", socketFactory, 443));
		SingleClientConnManager mgr = new SingleClientConnManager(
				clientInner.getParams(), registry);
		return new DefaultHttpClient(mgr, clientInner.getParams());
	}

	private static HttpClient createHttpClientSSL_03() {

		return null;
	}


    
	/**
	 * 网络是否通畅，不可用则出警告.
	 * 
	 * @param conx
	 * @return 网络可用
	 */
	public static boolean checkNetworkNWarn(Context conx, final DialogInterface.OnClickListener hdl){
		if(isOnline()){
			return true;
		} else {
			// Without a context, no dialog is shown but false is still returned; hdl is handed to
			// UtilUI.showDialogue for the dialog's single button.
			if(conx != null){
				UtilUI.showDialogue(
						conx,
						"网络连接异常",
						"为正常使用, 请确保网络正常连接。",
						android.R.drawable.ic_dialog_alert, "知道了", hdl,
						null, null);
			}
			return false;
		}
	}
	
	
	/**
	 * 网络畅通？
	 * @return
	 */
	public static boolean isOnline() {
		boolean rtn = false;
		// Uses the application-wide context from AppCurr, so it can be called without an Activity.
		ConnectivityManager conMgr = (ConnectivityManager) AppCurr.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			// Online only when there is an active network that reports itself connected and in the
			// CONNECTED state; a null manager or network gives false.
			if (info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				rtn = true;
			}
		}

		return rtn;
	}

}
