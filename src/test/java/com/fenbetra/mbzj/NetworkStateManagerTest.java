/*
 * Checks that a connectivity broadcast reaches native as event 9 with the network kind in JSON,
 * and how NetworkStateManager names each connection type.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {
    /**
     * A negative type clears the active network; any other type sets a connected network of that
     * type and subtype on the shadow ConnectivityManager.
     */
    private static void connect(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void connectivityChangeReachesNativeWithTheNetworkKind() {
        GameActivity activity = Host.start();
        connect(ConnectivityManager.TYPE_WIFI, 0);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertTrue(Host.natives().contains("onEventFromJava[9, {\"network_state\":\"wifi\"}]"));

        NetworkStateManager manager = NetworkStateManager.getInstance();
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // Mobile subtypes map by generation: EDGE gives 2g, HSDPA 3g and LTE 4g. NR and ethernet
        // give null, while no network at all gives the text "null" rather than a null reference.
        assertEquals("2g", manager.getNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals("3g", manager.getNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4g", manager.getNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertNull(manager.getNetworkType());
        connect(ConnectivityManager.TYPE_ETHERNET, 0);
        assertNull(manager.getNetworkType());
        connect(-1, 0);
        assertEquals("null", manager.getNetworkType());
    }
}
