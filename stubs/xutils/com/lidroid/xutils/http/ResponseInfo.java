// Stand-in for xUtils 2's download API, which no registry serves: only what SettingActivity calls.
package com.lidroid.xutils.http;

/**
 * 请求结果
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
