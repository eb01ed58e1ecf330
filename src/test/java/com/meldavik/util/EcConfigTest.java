/*
 * Robolectric tests of EcConfig.getUniqueId, which returns the identifier chosen with
 * EcConfig.setUniqueType. The first test plants a different value for each source and switches the
 * type to see each one come back. The second test checks only the shape of the MAC-based ids,
 * because the machine's network interfaces decide their values. The chosen type is static state,
 * so resetType restores ANDROID_ID after every test.
 */
package com.meldavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class EcConfigTest {

    private final Application mContext = RuntimeEnvironment.getApplication();

    @After
    public void resetType() {
        // Without this, a later test would inherit whatever type the previous test left set.
        EcConfig.setUniqueType(UniqueType.ANDROID_ID);
    }

    @Test
    public void getUniqueIdGivesTheValueOfTheChosenType() {
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Robolectric's telephony shadow checks READ_PHONE_STATE before it returns the IMEI.
        shadowOf(mContext).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        ShadowBuild.setSerial("SN20260001");
        // The OTHER type returns this caller-set value instead of reading the device.
        EcConfig.setUniqueId("my-own-id");

        EcConfig.setUniqueType(UniqueType.ANDROID_ID);
        assertEquals("a1b2c3d4", EcConfig.getUniqueId(mContext));
        EcConfig.setUniqueType(UniqueType.IMEI);
        assertEquals("356938035643809", EcConfig.getUniqueId(mContext));
        EcConfig.setUniqueType(UniqueType.SERIAL_NUMBER);
        assertEquals("SN20260001", EcConfig.getUniqueId(mContext));
        EcConfig.setUniqueType(UniqueType.OTHER);
        assertEquals("my-own-id", EcConfig.getUniqueId(mContext));
    }

    @Test
    public void macIdsAreTwelveHexDigitsOrEmpty() {
        for (UniqueType type : new UniqueType[] {UniqueType.MAC, UniqueType.WLAN_MAC, UniqueType.ETH_MAC}) {
            EcConfig.setUniqueType(type);
            String id = EcConfig.getUniqueId(mContext);
            // The optional group lets "" pass, which is what a machine without that interface
            // gives. The pattern has no colons, so it passes only if the id comes back as twelve
            // bare hex digits and not in DeviceUtils' colon-separated form.
            assertTrue(type + ": " + id, id.matches("([0-9a-f]{12})?"));
        }
    }
}
