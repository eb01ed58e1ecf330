/*
 * Chooses which device identifier serves as the product's unique ID. Two process-wide static
 * fields hold the settings: setUniqueType picks the source, ANDROID_ID by default, and setUniqueId
 * supplies a caller-defined value. getUniqueId reads both at call time, so the setters must run
 * before it.
 */
package com.meldavik.util;

import android.content.Context;

/**
 * 权限校验设置
 */
public class EcConfig {
    private static UniqueType sUniqueType = UniqueType.ANDROID_ID;
    /**
     * Returned only when the type is OTHER; stays empty until setUniqueId is called.
     */
    private static String sUniqueId = "";

    /**
     * 设置 SDK 获取产品唯一标识类型
     * @param uniqueType 标识类型
     */
    public static void setUniqueType(UniqueType uniqueType) {
        sUniqueType = uniqueType;
    }

    /**
     * 获取当前产品的 SDK 唯一标识类型
     * @return UniqueType
     */
    public static UniqueType getUniqueType() {
        return sUniqueType;
    }

    /**
     * 设置产品唯一标识符
     * @param uniqueId 唯一标识符
     */
    public static void setUniqueId(String uniqueId) {
        sUniqueId = uniqueId;
    }

    /**
     * 根据设置的	sUniqueType 获取对应的唯一标识符
     * @param context Context
     * @return String
     */
    public static String getUniqueId(Context context) {
        String mUniqueId = "";
        // A null type set through setUniqueType makes this switch throw NullPointerException.
        switch (getUniqueType()) {
            case MAC:
                // The MAC variants drop every colon, so six two-digit groups become one
                // 12-character string.
                mUniqueId = DeviceUtils.getLocalMacAddressFromWifiInfo().replace(":", "");
                break;
            case WLAN_MAC:
                mUniqueId = DeviceUtils.getMacFromWifiInfo().replace(":", "");
                break;
            case ETH_MAC:
                mUniqueId = DeviceUtils.getMacFromEthernetInfo().replace(":", "");
                break;
            case IMEI:
                mUniqueId = DeviceUtils.getIMEI(context);
                break;
            case ANDROID_ID:
                mUniqueId = DeviceUtils.getAndroidId(context);
                break;
            case SERIAL_NUMBER:
                mUniqueId = DeviceUtils.getSerialNumber(context);
                break;
            case OTHER:
                mUniqueId = sUniqueId;
                break;
            default:
                break;
        }
        return mUniqueId;
    }

}
