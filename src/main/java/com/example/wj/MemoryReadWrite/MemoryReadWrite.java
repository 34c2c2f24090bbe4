/*
 * Reads a whole asset file from the APK into a UTF-8 string, 4 KB at a time; try-with-resources
 * closes the stream on every path, and an IOException, such as a missing name, is printed and
 * returned as null.
 */
package com.example.wj.MemoryReadWrite;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的文件
 */
public class MemoryReadWrite {

    /**
     * 按文件名读取assets文件，返回UTF-8文本，失败返回null
     */
    public static String GetResource(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
