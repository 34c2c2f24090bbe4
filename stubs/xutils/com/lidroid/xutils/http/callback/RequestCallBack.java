// Stand-in for xUtils 2's download API, which no registry serves: only what SettingActivity calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 下载回调，均在主线程调用
 */
public abstract class RequestCallBack<T> {

    /**
     * 下载进度：total 为 Content-Length
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
