/*
 * Integer result codes shared across the package: zero means success and every failure is a
 * distinct negative value, so callers test success with == EC_SUCC and tell failures apart by
 * exact value.
 */
package com.meldavik.util;

/**
 * 错误码
 */
public class Constants {
    public static final int EC_SUCC = 0;   // 成功代码
    public static final int EC_FAIL = -1;  // 失败
    public static final int EC_PARA = -2;  // 参数错误
    public static final int EC_EMPT = -3;  // 图像无虹膜
    public static final int EC_NMAT = -4;  // 虹膜不匹配
    public static final int EC_TMOT = -5;  // 超时
    public static final int EC_BUSY = -6;  // 设备正忙
    public static final int EC_NLNK = -7;  // 无连接
    public static final int EC_CNCL = -8;  // 任务被取消

    /**
     * License-check failures use their own range, -19 through -24, apart from the general codes -1
     * through -8.
     */
    public static final int LIC_NONE = -19; // 没有匹配的Licenses
    public static final int LIC_TMOT = -20; // Licenses 到期
    public static final int LIC_BIND = -21; // Licenses 绑定的设备号不对
    public static final int LIC_DEAT = -22; // Licenses 设备硬件非法。
    public static final int LIC_NMCN = -23; // Licenses 读取不到硬件信息
    public static final int LIC_DISK = -24; // Licenses 创建License文件失败

}
