package de.dorvitix.pocketethernet;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host (README): main created, the bluetooth service that
 * main starts created, the tester stand-in paired, a screenshot of each screen under target/ (the
 * report and settings rows opened, so that their fields show).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host h = Host.start();
        Host.adapterStateBroadcast(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
        String[] names = {"measure", "report", "settings"};
        ui_m_accordion[] open = {null, main._accreport, main._accsettings};
        for (int i = 0; i < 3; i++) {
            Host.tap(main._tabs[i].getObject());
            for (int r = 0; open[i] != null && r < open[i]._rows.getSize(); r++) Host.tap(open[i]._get_row(r).header.getObject());
            System.out.println("screenshot: " + h.screenshot("screen-" + names[i]));
        }
    }
}
