/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as UTF-8
 * text. All three public methods go through request: it sends GET when there is no body, and POST
 * when there is a JSON string or a Bitmap compressed to JPEG. A url that does not start with
 * "http" gets UrlResource.Main put in front of it. Exceptions, timeouts and any status outside 2xx
 * all become null, so callers must check for null. The calls block, and Android refuses network
 * access on the main thread, so callers must run them on another thread.
 */
package com.example.wj.HttpTools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import Resource.UrlResource;

/**
 * describe:网络请求，返回响应内容，失败（异常、非2xx、超时）返回null
 */
public class HttpTools {
    /**
     * In milliseconds: 10 s to connect and 20 s of silence while reading.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * GET请求
     */
    public static String HttpgetString(String url) {
        return request(url, null, null);
    }

    /**
     * POST一个JSON字符串
     */
    public static String PostOutString(String url, String data) {
        try {
            // A null data throws here and is caught, so it returns null like any other failure.
            return request(url, data.getBytes("UTF-8"), "application/json; charset=utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上传图片：JPEG数据作为请求体
     */
    public static String PostBitmap(String url, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 out of 100; the whole JPEG is held in memory before it is sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return request(url, out.toByteArray(), "image/jpeg");
    }

    private static String request(String url, byte[] body, String contentType) {
        HttpURLConnection conn = null;
        try {
            // 没有协议的路径相对于 UrlResource.Main
            if (!url.startsWith("http")) {
                url = UrlResource.Main + url;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Declares Content-Length up front, so the connection streams the body instead of
                // buffering it again.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            // A 404 or 500, for example, returns null without reading the error body.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
