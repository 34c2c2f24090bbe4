/*
 * POSTs data to url on the thread running it, then queues the response string for the handler.
 */
package com.example.wj.HttpTools;

import android.os.Handler;
import android.os.Message;

/**
 * describe:发送POST请求，并将响应延迟发送给handler
 */
public class DelayedRunnable implements Runnable {
    private String response;
    private String url,data;
    private Handler handler;
    private long delayed;

    public DelayedRunnable(String url,String data, Handler handler,long delayed) {
        this.url = url;
        this.data = data;
        this.handler = handler;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        response = HttpTools.PostOutString(url, data);
        Message message = Message.obtain();
        message.obj = response;
        // The delay, in milliseconds, counts from when the POST returns, so the total wait is
        // request time plus delayed.
        handler.sendMessageDelayed(message, delayed);
    }
}
