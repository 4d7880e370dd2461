/*
 * Fetches content over HTTP with HttpURLConnection. download reads a whole response as text, and
 * downFile streams a response into a file through UtilFile unless that file already exists.
 * getInputStreamFromURL opens the stream that downFile copies. Each call overwrites the shared url
 * field.
 */
package com.dw.qlib.network;

import com.dw.qlib.util.UtilFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	
	private URL url = null;
	
	/**
	 * 根据url从网络上下载内容，返回字符串形式
	 * 
	 * @param urlStr  
	 * @return
	 */
	public String download(String urlStr) {
		
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// readLine strips line terminators, so a multi-line body comes back joined with no
			// separators.
			while((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			// On any failure the partial text is dropped and the empty string is returned, which
			// is the same result as an empty body.
			sb.setLength(0);
		}finally {
			try {
				if(buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		
		return sb.toString();
	}
	
	/**
	 * Returns 1 if path + fileName already exists (nothing is downloaded), 0 after a successful
	 * write, and -1 if the write returns null or any exception is caught; path and fileName are
	 * joined directly, so path needs its trailing separator.
	 */
	public int downFile(String urlStr, String path, String fileName) {
		
		InputStream inputStream = null;
		int rtn = -1;
	
		try {
			UtilFile fileUtils = new UtilFile();
			if(fileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				inputStream = getInputStreamFromURL(urlStr);
				File file = fileUtils.write2SDFromInput(path,fileName,inputStream);
				if(file == null) {
					return -1;
				}
				rtn = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// downFile owns the stream it obtained and closes it here, whether or not the write
			// succeeded.
			try {
				if(inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
	
	public InputStream getInputStreamFromURL(String urlStr) {
		
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		
		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection)url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the URL is malformed or the connection fails; the caller must close a
		// non-null stream.
		return inputStream;
	}
}
