/*
 * Builds a JSON request body in which each name/value pair becomes a field, and a later duplicate
 * name overwrites an earlier one.
 */
package com.example.wj.StringProcess;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain  : 将一个名/值对转换成json对象
 */
public class StringProcess {

	/**
	 * @explain  : 将名/值对转成json对象.
	 * @param nameValuePairs ：json数据集合.
	 */
	public static String getJsonObject(List<NameValuePair> nameValuePairs) {
		
		// 定义一个JSONObject
		JSONObject jsonObject = new JSONObject();// key/value的集合
		for (NameValuePair nameValuePair : nameValuePairs) {
			try {
				// 将名/值对放入json对象
				jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
			} catch (JSONException e) {
				// put throws JSONException for a null name; that pair is logged and skipped.
				e.printStackTrace();
			}
		}
		System.out.println("转换结果为"+jsonObject.toString());
		return jsonObject.toString();
	}
}
