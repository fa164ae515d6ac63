package de.dorvitix.pocketethernet;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Starts the app under Robolectric, its host (README): the tester paired, main created, the
 * bluetooth service that main starts created, a screenshot of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BluetoothDevice d = Host.adapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(d).setName("NetTester");
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(Host.adapter()).setBondedDevices(Collections.singleton(d));
        Host h = Host.start();
        Host.adapterStateBroadcast(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
        String[] names = {"measure", "report", "settings"};
        for (int i = 0; i < 3; i++) {
            Host.tap(main._tabs[i].getObject());
            System.out.println("screenshot: " + h.screenshot("screen-" + names[i]));
        }
    }
}
