/*
 * Stores Java-serialized objects as Base64 text under a key in app-private SharedPreferences files
 * and reads them back as T. An instance built with a file name and key uses them for the
 * no-argument saveObject and getObject, while the overloads take them explicitly; the static
 * removeKey and clearFile delete one entry or a whole file's contents. Every method goes through
 * one Context held in a static field. The public methods report failure by returning false or null
 * instead of throwing.
 */
package com.zalteto.huiparking.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zalteto.huiparking.AppEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * T is the type of the stored objects; writing needs an object that Java serialization accepts,
 * otherwise writeObject throws and saveObject returns false.
 */
public class SharedPreUtil<T> {

	public static final String FILE_APP_TAB = "app_tab";
	public static final String FILE_USERINFO = "user";
	public static final String FILE_APP_HOME = "app_home";
	public static final String FILE_APP_MY = "app_my";
	public static final String FILE_APP_REFRESHABLE = "refreshable";
	public static final String FILE_ADIMAGE = "ad";
	
	public static final String KEY_USERINFO = "userinfo";
	public static final String KEY_HOME = "home";		//主页显示数据
	public static final String KEY_FIND = "find";		//发现显示数据
	public static final String KEY_MY_POSTS = "posts";
	public static final String KEY_MY_SHOWIMG = "showimg";
	public static final String KEY_MY_FOCUS = "focus";
	public static final String KEY_MY_COLLECTION = "collection";
	public static final String KEY_MY_FANS = "fans";
	public static final String KEY_MY_MSG = "message";
	public static final String KEY_MY_YZ = "yz";
	public static final String KEY_MY_FRIENDS = "friends";
	public static final String KEY_MY_SETTING = "setting";
	public static final String KEY_DAY_TASK = "daytask";
	public static final String KEY_SHOW = "show";
	
	public static final String KEY_HOME_QIANDAO = "qiandao";
	public static final String KEY_HOME_FUZHANG = "fuzhang";
	public static final String KEY_HOME_JIACHANG = "jiachang";
	public static final String KEY_HOME_YANGYU = "yangyu";
	public static final String KEY_HOME_MINGJIA = "mingjia";
	
	/**
	 * Read once when the class is first loaded, so every later call uses the Context AppEx
	 * returned at that moment.
	 */
	private static Context ctx = AppEx.getContextInstance();
	
	private String key; //键
	private String fileName; //文件名
	
	/**
	 * Leaves fileName and key null, so saveObject(T) returns false and getObject() returns null;
	 * only the overloads that take names do any work.
	 */
	public SharedPreUtil(){}
	
	public SharedPreUtil(String fileName,String key){
		this.fileName = fileName;
		this.key = key;
	}

	/**
	 * 保存到SharedPreferences
	 */
	public boolean saveObject(T obj) {
		// 未设置文件名不保存
		if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key))
			return false;
		return saveObject(obj, fileName, key);
	}

	/**
	 * Serializes obj in memory, Base64-encodes the bytes and stores the text under key, replacing
	 * any earlier value; a null obj is written as a serialized null and reads back as null.
	 */
	public boolean saveObject(T obj,String fileName,String key){
		boolean bResult = false;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			SharedPreferences sp = ctx.getSharedPreferences(
					fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Base64 output is ASCII, so decoding the bytes with the default charset gives the
			// same characters that valueToObject later turns back into bytes.
			String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			// 保存该组对象
			editor.putString(key, value);
			// commit writes synchronously and returns whether the write reached storage, which
			// becomes this method's result.
			bResult = editor.commit();
		} catch (Exception e) {
			bResult = false;
			e.printStackTrace();
		}
		finally{
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}
	
	/**
	 * 移除SharedPreferences文件中指定键的值
	 */
	public static boolean removeKey(String fileName, String key) {
		boolean bResult = false;

		try {
			SharedPreferences sp = ctx.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			bResult = editor.remove(key).commit();
		} catch (Exception e) {
		}
		return bResult;
	}
	
	/**
	 * 清空SharedPreference文件
	 */
	public static boolean clearFile(String fileName) {
		boolean bResult = false;

		try {
			SharedPreferences sp = ctx.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			bResult = editor.clear().commit();
		} catch (Exception e) {
		}
		return bResult;
	}
	
	public T getObject() {
		// 未设置文件名不读取
		if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key))
			return null;

		return getObject(fileName,key);
	}
	
	/**
	 * A missing key returns null without decoding, and a stored null or an unreadable value also
	 * returns null, so callers cannot tell these cases apart.
	 */
	public T getObject(String fileName,String key) {
		T t = null;
		try {
			SharedPreferences sp = ctx.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			if (sp != null && sp.contains(key)) {
				String value = sp.getString(key, "");
				t = valueToObject(value);
			}
		} catch (Exception e) {	
		}
		return t;
	}
	

	/**
	 * 从一个SharedPreferences文件中读取所有保存的T对象
	 */
	public ArrayList<T> getAllObject(String fileName) {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) sp.getAll();

			if (map == null || map.size() == 0)
				return null;
			ArrayList<T> results = new ArrayList<T>();
			try {
				for (final String key : map.keySet()) {
					T t = this.valueToObject(map.get(key));
					results.add(t);
				}
				return results;
			} catch (Exception ex) {
			}

			return null;
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Reverses saveObject: Base64-decodes the text, then reads one object with ObjectInputStream.
	 */
	private T valueToObject(String value) {
		T obj = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			byte[] base64Bytes = Base64.decode(value.getBytes(), Base64.DEFAULT);

			bais = new ByteArrayInputStream(base64Bytes);
			ois = new ObjectInputStream(bais);
			
			// Because of erasure this cast checks nothing here; a stored object of another class
			// fails with ClassCastException only where the caller uses it as T.
			@SuppressWarnings("unchecked")
			T t = (T) ois.readObject();
			obj = t;
		} catch (Exception ex) {
		} finally {
			try {
				if (ois != null)
					ois.close();
				bais.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return obj;
	}
}
