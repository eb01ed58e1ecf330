/*
 * Reads device identifiers: MAC addresses through java.net.NetworkInterface, and the IMEI,
 * ANDROID_ID and serial number through Android system services. All three MAC getters end in
 * formatMac, which writes the hardware address as lower-case hex bytes joined by colons and gives
 * "" when the interface or its address is absent. A SocketException is printed and also gives "".
 * Android requires READ_PHONE_STATE for the IMEI and serial reads, and nothing here checks it
 * first.
 */
package com.meldavik.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备信息工具类，获取各类设备唯一标识
 */
public class DeviceUtils {

    /**
     * 获取本机 MAC 地址：第一个有 MAC 地址的非回环网卡
     * @return 形如 aa:bb:cc:dd:ee:ff 的 MAC 地址，没有时返回 ""
     */
    public static String getLocalMacAddressFromWifiInfo() {
        try {
            // Interfaces are tried in the order the system lists them, and formatMac runs before
            // the loopback test, so a SocketException from any one interface ends the whole scan
            // with "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String mac = formatMac(networkInterface);
                // An interface whose hardware address is an empty array gets "" from formatMac, so
                // it is skipped just like loopback.
                if (!networkInterface.isLoopback() && !mac.isEmpty()) {
                    return mac;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 WLAN 网卡（wlan0）的 MAC 地址
     * @return 形如 aa:bb:cc:dd:ee:ff 的 MAC 地址，没有时返回 ""
     */
    public static String getMacFromWifiInfo() {
        return getMacByName("wlan0");
    }

    /**
     * 获取以太网网卡（eth0）的 MAC 地址
     * @return 形如 aa:bb:cc:dd:ee:ff 的 MAC 地址，没有时返回 ""
     */
    public static String getMacFromEthernetInfo() {
        return getMacByName("eth0");
    }

    /**
     * 获取 IMEI 码
     * @param context Context
     * @return IMEI
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getImei();
    }

    /**
     * 获取 ANDROID_ID
     * @param context Context
     * @return ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备序列号（SN 码）
     * @param context Context
     * @return 序列号
     */
    public static String getSerialNumber(Context context) {
        return Build.getSerial();
    }

    private static String getMacByName(String name) {
        try {
            // getByName gives null when no interface has that name, and formatMac turns null into
            // "".
            return formatMac(NetworkInterface.getByName(name));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String formatMac(NetworkInterface networkInterface) throws SocketException {
        byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // %02x formats a signed byte by its unsigned value, so (byte) 0xAB prints "ab"; every
            // byte gives exactly two digits, and six bytes give 17 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
