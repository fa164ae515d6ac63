/*
 * Drives one scripted session through Host and writes screenshots. Typing and tapping act on the
 * views that main builds during Host.start, so every step depends on that start. Host.start leaves
 * the adapter off, so the state broadcast is sent first to move it to on before any field is
 * filled.
 */
package de.dorvitix.pocketethernet;

import android.bluetooth.BluetoothAdapter;

import anywheresoftware.b4a.objects.EditTextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host (README): main created, the bluetooth service that
 * main starts created, the tester stand-in paired, text typed into the VLAN, DHCP / IP, Ping and
 * Create fields, a screenshot of each screen under target/ (the report and settings rows opened, so
 * that their fields show), then two of the measurement screen with the VLAN, DHCP / IP and Ping rows
 * opened, scrolled to the VLAN row and to the Ping row.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host h = Host.start();
        // Sends the change from turning on to on, as Android does once Bluetooth is enabled.
        Host.adapterStateBroadcast(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
        type(main._uimeas._ui_vlan._et, "20", "3", "0");
        type(main._uimeas._ui_dhcp._et, "192.168.10.20", "255.255.255.0", "192.168.10.1", "192.168.10.1");
        type(main._uimeas._ui_ping._et_server, "gateway.lab.test", "dns.lab.test", "192.168.10.1");
        type(main._uireportsave._et, "Main Street 1", "Desk 12", "Jane Doe", "Room 3.14", "New cabling", "B-07", "jane@lab.test");
        String[] names = {"measure", "report", "settings"};
        // Indexes match names: the measurement tab opens nothing (null), while on the report and
        // settings tabs every accordion row header is tapped.
        ui_m_accordion[] open = {null, main._accreport, main._accsettings};
        for (int i = 0; i < 3; i++) {
            Host.tap(main._tabs[i].getObject());
            // The null check short-circuits, so the measurement tab skips the loop.
            for (int r = 0; open[i] != null && r < open[i]._rows.getSize(); r++) Host.tap(open[i]._get_row(r).header.getObject());
            System.out.println("screenshot: " + h.screenshot("screen-" + names[i]));
        }
        Host.tap(main._tabs[0].getObject());
        // Opens row headers 6, 7 and 9 of the measurement accordion before any scrolling.
        for (int r : new int[]{6, 7, 9}) Host.tap(main._uimeas._ui._get_row(r).header.getObject());
        for (int r : new int[]{6, 9}) {
            // Scrolling to the row panel's top puts that row at the top of the view; the file name
            // is the header text in lower case.
            main._uimeas._ui._sv.getObject().scrollTo(0, main._uimeas._ui._get_row(r).rowpanel.getTop());
            System.out.println("screenshot: " + h.screenshot("screen-measure-" + main._uimeas._ui._get_row(r).header.getText().toLowerCase()));
        }
    }

    /**
     * Fills fields in order, one per text; more texts than fields throws
     * ArrayIndexOutOfBoundsException.
     */
    static void type(EditTextWrapper[] fields, String... text) {
        for (int i = 0; i < text.length; i++) Host.type(fields[i], text[i]);
    }
}
