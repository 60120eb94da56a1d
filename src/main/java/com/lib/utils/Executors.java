package com.lib.utils;

import java.util.concurrent.ExecutorService;

/**
 * 后台线程池，任务按提交顺序在同一个后台线程上执行
 */
public class Executors {

    private static final ExecutorService sExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public static void exec(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
