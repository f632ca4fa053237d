/*
 * Checks NetworkUtils in two ways. In the Robolectric environment the network state reads as NONE,
 * so neither the type check nor isWifi passes. netStateFromType maps -1 to WIFI and telephony
 * network types to their generation: EDGE to 2G, HSPAP to 3G, and both LTE and NR to 4G.
 */
package app.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    /** The connectivity service's name is hidden: the state reads as NONE and no ad may load. */
    @Test
    public void withTheServiceNameHiddenTheNetworkReadsAsNoneAndNoAdMayLoad() {
        assertEquals("NONE", NetworkUtils.getNetStateName(RuntimeEnvironment.getApplication()));
        // Even with the mask 0xff, which has all of its low eight bits set, the answer is false.
        assertFalse(NetworkUtils.isNetTypeAllowed(RuntimeEnvironment.getApplication(), 0xff));
        assertFalse(NetworkUtils.isWifi(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void networkTypesMapToTheirGeneration() {
        assertEquals(NetState.WIFI, NetworkUtils.netStateFromType(-1));
        assertEquals(NetState.MN2G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetState.MN3G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_HSPAP));
        assertEquals(NetState.MN4G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_LTE));
        // NR is grouped with LTE under MN4G.
        assertEquals(NetState.MN4G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_NR));
    }
}
