package com.example.wj.ThreadTool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class MThreadTool {
    // 网络请求等并发任务
    public static ExecutorService allTaskExecutor = Executors.newCachedThreadPool();
    // 单线程任务（倒计时）
    public static ExecutorService singleTaskExecutor = Executors.newSingleThreadExecutor();
}
