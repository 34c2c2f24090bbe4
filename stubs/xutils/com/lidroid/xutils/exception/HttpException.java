// Stand-in for xUtils 2's download API, which no registry serves: only what SettingActivity calls.
package com.lidroid.xutils.exception;

/**
 * 下载失败
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
