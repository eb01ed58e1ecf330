/*
 * Passes error messages unchanged to android.util.Log.e.
 */
package com.meldavik.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logs {

    /**
     * 输出错误日志
     * @param tag 标签
     * @param msg 信息
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
