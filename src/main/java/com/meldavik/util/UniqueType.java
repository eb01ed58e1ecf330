package com.meldavik.util;

/**
 * 设备唯一标识类型
 */
public enum UniqueType {
    // mac 地址
    MAC,
    // WLAN_MAC 地址
    WLAN_MAC,
    // ETH_MAC 地址
    ETH_MAC,
    // ANDROID_ID
    ANDROID_ID,
    // SN 码
    SERIAL_NUMBER,
    // IMEI 码
    IMEI,
    // 其他标识
    OTHER
}
