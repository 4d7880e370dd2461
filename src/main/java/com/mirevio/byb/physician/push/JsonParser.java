/*
 * Base for push payload parsers: subclasses turn an InputStream into a value kept in result and
 * read back through getParsedResult. Static helpers build an org.json JSONObject from a stream, a
 * local file or a URI, fetching non-file URIs with an HTTP GET. Failures in the stream, URI and
 * web helpers are logged and rethrown, while the file helper reports failure as null.
 */
package com.mirevio.byb.physician.push;

import android.net.Uri;
import android.util.Log;

import com.mirevio.byb.physician.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public abstract class JsonParser<T> {

	private static final String TAG = JsonParser.class.getName();

	public static enum ReadMode {
		READ_STREAM, READ_STRING
	};


	private static final String sTAG = JsonParser.class.getName();

	/**
	 * Subclasses deliver their value by setting result; the returned String is theirs to define.
	 */
	public abstract String parseData(InputStream is);
	
	/**
	 * Holds the value the latest parseData call produced; read it through getParsedResult.
	 */
	public T result;

	public static Object JS_Json2Obj(JSONObject jso) {
		return null;
	}

	public static JSONObject JS_JsonFromeObj(Object obj) {
		JSONObject rval = null;

		return rval;
	}

	/**
	 * A null stream gives null rather than an error; unreadable or malformed text is logged and
	 * rethrown to the caller.
	 */
	public static JSONObject JS_JsonFromStream(InputStream is)throws Exception {
		JSONObject rval;
		if (is == null) {
			rval = null;
		} else {

			try {
				String strJS = Util.stringFromStream(is);

				rval = new org.json.JSONObject(strJS);
			} catch (Exception e) {
				Log.e(TAG, sTAG + ":" + e.getMessage());
				throw e;
			}
		}
		return rval;
	}

	public static OutputStream JS_Json2Stream(JSONObject jso) {
		OutputStream rval = null;

		return rval;
	}

	/**
	 * This helper catches everything, so a missing file and bad JSON both come back as null.
	 */
	public static JSONObject JS_JsonFromFile(File f) {
		JSONObject rval = null;
		try {
			InputStream is = new FileInputStream(f);
			rval = JS_JsonFromStream(is);
			// todo:关闭流
		} catch (Exception e2) {
			Log.e(TAG, sTAG + ":" + e2.getMessage());
		}

		return rval;
	}

	public static JSONObject JS_JsonFromUri(Uri uri)throws Exception {
		JSONObject rval = null;

		String uriStr = uri.toString();

		if (uriStr.startsWith("file://")) {
			File f = new File(uri.getPath());
			rval = JS_JsonFromFile(f);
		} else {
			InputStream is = JsonParser.fetchWeb(uriStr);
			rval = JS_JsonFromStream(is);
		}

		return rval;
	}

	public static File JS_Json2File(JSONObject jso) {
		return null;
	}

	/**
	 * Buffers the whole response body in memory and returns it as a ByteArrayInputStream, so the
	 * stream stays readable after the connection manager is shut down in finally. Elapsed time is
	 * logged in seconds, e.g. 1500 ms prints 1.5s.
	 */
	public static InputStream fetchWeb(String str_Url)throws Exception {
		InputStream rVal = null;
		long lStart = System.currentTimeMillis();

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(str_Url);

		try {
			HttpResponse response = httpclient.execute(httpget);

			HttpEntity ent = response.getEntity();

			ByteArrayOutputStream bArrayOut = new ByteArrayOutputStream();
			// writeTo reads the entity now, while the connection is still open.
			ent.writeTo(bArrayOut);

			@SuppressWarnings("unused")
			String strRes = bArrayOut.toString("UTF-8");

			byte[] bytes = bArrayOut.toByteArray();
			rVal = new ByteArrayInputStream(bytes);
			bArrayOut.close();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			throw e;
		} finally {
			// Runs on success and on failure alike, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
        long lElapsed = System.currentTimeMillis()-lStart;
		Log.d(TAG, "--- --- --- --- FetchWeb ("+str_Url+") ends in  "+(float)lElapsed / 1000.0f +"s");
		return rVal;
	}

	public T getParsedResult()
	{
		return result;
	}


}
