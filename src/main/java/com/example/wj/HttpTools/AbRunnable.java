/*
 * Runs one HTTP call on whatever thread executes it and hands the response string to the given
 * Handler as Message.obj.
 */
package com.example.wj.HttpTools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * describe:通过网络请求数据的线程
 */
public class AbRunnable implements Runnable {
    // 请求的响应
    private String response;
    // 请求的url
    private String url;
    //请求的参数
    private String data;

    private Bitmap bitmap;
    // 获得请求的handler
    private Handler handler;
    private Boolean bitmapFlag = null;

    /**
     * 上传图片
     *
     * @param bitmap
     * @param url
     * @param handler
     */
    public AbRunnable(Bitmap bitmap, String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.bitmap = bitmap;
        this.bitmapFlag = true;
    }


    /**
     * With bitmapFlag true this sends a GET to url; with false and non-null data it POSTs data;
     * with false and null data no request is made and the handler receives null.
     */
    public AbRunnable(String url, Handler handler, Boolean bitmapFlag, String data) {
        this.data = data;
        this.url = url;
        this.handler = handler;
        this.bitmapFlag = bitmapFlag;
    }

    @Override
    public void run() {
        if (bitmapFlag && bitmap == null) {
            response = HttpTools.HttpgetString(url);
        } else if (!bitmapFlag && data != null) {
            response = HttpTools.PostOutString(url, data);
        }
        if (bitmapFlag = bitmap != null) {
            response = HttpTools.PostBitmap(url, bitmap);
        }
        // Message.obtain takes a Message from the pool, and exactly one is sent per run.
        Message message = Message.obtain();
        message.obj = response;

        handler.sendMessage(message);
    }
}
