/*
 * Wraps one SharedPreferences file opened in private mode. setCache stores a value by its runtime
 * type and commits at once, and typed getters read it back with a default. getSharePrifaceUtil
 * lazily creates one shared instance, while the public constructor still allows separate ones.
 */
package com.example.wj.SharePrifaceUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain ：SharedPreference本地存储.
 */
public class shareprifaceUtil {
	
	private static shareprifaceUtil sharePrifaceUtil = null;
	private SharedPreferences sharedPreference = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * @explain ：构造方法实例化.
	 * @param context ：上下文
	 */
	public shareprifaceUtil(Context context) {
		super();
		sharedPreference = context.getSharedPreferences("sharedPreference",
				Context.MODE_PRIVATE);
		editor = sharedPreference.edit();
	}

	/**
	 * @explain ：获取SharedPreferenceUtil实例.
	 * @param c ：上下文
	 */
	public static shareprifaceUtil getSharePrifaceUtil(Context c) {
		// Later calls ignore their context and return the instance built from the first one.
		if (sharePrifaceUtil == null) {
			sharePrifaceUtil = new shareprifaceUtil(c);
		}
		return sharePrifaceUtil;
	}

	/**
	 * @explain ：设置缓存值.
	 * @param key ：键
	 * @param value ：值
	 */
	public void setCache(String key, Object value) {
		if (value instanceof String) {
			editor.putString(key, String.valueOf(value));
		} else if (value instanceof Integer) {
			// Example: setCache("n", 5) autoboxes to Integer and stores int 5; a Double matches no
			// branch and nothing is written, though commit still runs.
			editor.putInt(key, Integer.parseInt(value.toString()));
		} else if (value instanceof Float) {
			editor.putFloat(key, Float.parseFloat(value.toString()));
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
		} else if (value instanceof Long) {
			editor.putLong(key, Long.parseLong(value.toString()));
		}
		editor.commit();
	}

	public String getString(String key) {
		// A missing key reads as "" here, and as 0 or false in the other getters.
		return sharedPreference.getString(key, "");
	}

	public int getInteger(String key) {
		return sharedPreference.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		return sharedPreference.getBoolean(key, false);
	}

	public long getLong(String key) {
		return sharedPreference.getLong(key, 0);
	}

	public float getFloat(String key) {
		return sharedPreference.getFloat(key, 0);
	}
	
	// 返回是否存在该键
	public boolean isEmpty(String key){
		// Returns true when the key is present, whatever its stored type.
		return sharedPreference.contains(key);
	}
}
