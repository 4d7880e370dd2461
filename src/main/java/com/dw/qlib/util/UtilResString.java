/*
 * Reads resources, assets and streams into strings, converts colours between int and #RRGGBB form,
 * and copies asset folders into the app's files directory. The Resources object is taken from
 * AppCurr once, when the class loads, so that instance must exist before first use. Asset copying
 * recurses through copyAsset and ends in copyFileAsset for each file.
 */
package com.dw.qlib.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.dw.qlib.app.AppCurr;
import com.dw.qlib.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Scanner;

public class UtilResString {
	private static Resources _resources;
	
	static{
		_resources = AppCurr.getInstance().getResources();
	}
	
	public static Resources getReources(){
		return _resources;
	}
	
	public static int colorFromRes(int colorResId){
		return _resources.getColor(colorResId);
	}
	
	public static String stringFromRes(int stringResId) {
		return _resources.getString(stringResId);
	}
	
	public static Drawable drawableFromRes(int drawableResId){
		return _resources.getDrawable(drawableResId);
	}
	
	public static String stringFromStream2(InputStream is){
		// The \\A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; the stream is not closed here.
		return new Scanner(is, Xml.Encoding.UTF_8.name()).useDelimiter("\\A").next();
	}
	
	public static String readStringFromAsset(Context conx, String assetFileName) throws IOException{
		String data;
		InputStream is = conx.getAssets().open(assetFileName);
		data = stringFromStream(is);
		
		return data;
	}
	
	public static String stringFromStream(InputStream is){
		return stringFromStream(is, "UTF-8");
	}

	public static String stringFromStream(InputStream is, String encoding){
		String rval = null;
		
		try{
			StringBuilder sb;
			String receiveString;
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
			sb = new StringBuilder();
			while ( (receiveString = reader.readLine()) != null ) {
			    // A newline follows every line, including the last, so text without a trailing
			    // newline gains one and CRLF endings become LF.
			    sb.append(receiveString + "\n");
			}
			
			rval = sb.toString();
		}catch (Exception e) {
			Logger.e(e);
		}finally{
			try{ is.close(); }catch (Exception e) { Logger.e(e); }
		}
		
		return rval;
	}
	
	public static int Color_web2int(String strColor) {
		return Color.parseColor(strColor);
	}
	
    public static String Color_int2web(int intColor){
    	// Masking drops the alpha byte: 0x80FF0000 gives #FF0000.
    	return String.format("#%06X", (0xFFFFFF & intColor));
    }
    
    /**
     * 从assets 目录中复制整个文件夹内容到应用的files目录下
     * @param  conx  Context
     * @param  path  String  assets中的相对路径
     */
    public static void copyAsset(Context conx,String path) {
    	AssetManager manager = conx.getAssets();
    	try {
			String[] contents = manager.list(path);
			//由于assets目录可以放入文件夹，也可以放入文件
			// 如果放入的是文件的话，那么contents.length应该是0，那么只要copyFile就可以了，
			//如果放入的是文件夹的话，就创建目录，然后递归调用一下过程。
			if(contents == null || contents.length == 0)
				throw new IOException();
			File dir = new File(conx.getFilesDir().getAbsolutePath() + "/" + path);
			// The directory is made before recursing so that copyFileAsset can create files inside
			// it; copyFileAsset makes no parent folders itself.
			dir.mkdirs();
			for(String entry : contents) {
				copyAsset(conx, path +"/"+entry);
			}
		} catch (IOException e) {
			copyFileAsset(conx, path);
		}
    }

    /**
     * 复制assets 里面的文件到应用的files目录下
     * @param  conx  Context
     * @param  path  String  assets中的相对路径
     */
    public static void copyFileAsset(Context conx,String path){
		File file = new File(conx.getFilesDir().getAbsolutePath() + "/" + path);
		InputStream in = null;
		OutputStream out = null;
    	try {
			in = conx.getAssets().open(path);
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = in.read(buf);
			while(len != -1)
			{
				out.write(buf, 0, len);
				len = in.read(buf);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the output still lets the
			// input close.
			try { if (out != null) out.close(); } catch (IOException e) { e.printStackTrace(); }
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
    }
}
