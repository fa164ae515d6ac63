/*
 * Checks each measurement row of the measuring screen both ways: what a user's input in the row
 * stores in main._appdata, which the measurement run reads, and what the row shows once a result
 * sits in the shared mr._m. Tests set fields of mr._m by hand instead of measuring and then call
 * refresh() so the row redraws before its status text and table cells are read.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each measurement row: its input as the state machine reads it, and its display of a result. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest {
    static Object app(String key) {
        return main._appdata.Get(key);
    }

    static void tap(ui_m_table t, int row, int col) throws Exception {
        Host.tap(t._get_cell(row, col).getObject());
    }

    static String cell(ui_m_table t, int row, int col) throws Exception {
        return t._get_cell(row, col).getText();
    }

    static void refresh(String row) throws Exception {
        // Redraws one row by its name; the idle below runs the UI updates the redraw posts, so the
        // reads that follow see them.
        main._uimeas._refresh_item(row);
        Host.idle();
    }

    @Test
    public void wiremapDrawsTheWiresAndShowsTheStatus() throws Exception {
        Host.start();
        ui_item_wiremap r = main._uimeas._ui_wiremap;
        // Before any result the row shows a placeholder.
        assertEquals("No data received yet", cell(r._table, 0, 0));
        mr._m.wiremap.valid = true;
        // conn is indexed from 1; conn[i] = i wires each pin straight, and the two lines below
        // then swap 3 and 6 in both directions.
        for (int i = 1; i <= 9; i++) mr._m.wiremap.conn[i] = i;
        mr._m.wiremap.conn[3] = 6;
        mr._m.wiremap.conn[6] = 3;
        refresh("wiremap");
        // A 3–6 swap in both directions is reported as Crossed.
        assertEquals("Crossed", r._acc_row.status.getText());
        assertTrue(r._dpanel.getVisible());
        // The wires are drawn into the panel's background bitmap; the pixel read sits at mid-width
        // and one eighteenth of the height, the centre of the top ninth.
        Bitmap b = ((BitmapDrawable) r._dpanel.getObject().getBackground()).getBitmap();
        // wire 1 runs straight across its row in its pair colour (568B: orange)
        assertEquals(consts._wire_to_color(null, 1, 2), b.getPixel(b.getWidth() / 2, b.getHeight() / 18));
    }

    @Test
    public void linkShowsSpeedCapabilitiesAndPairs() throws Exception {
        Host.start();
        mr._mr_link li = mr._m.link;
        li.valid = true;
        li.up = true;
        li.speed = 1000;
        li.fullduplex = true;
        li.partnercaps = 6;
        li.skew[1] = 8;
        li.polarity[1] = 1;
        refresh("link");
        ui_item_link r = main._uimeas._ui_link;
        assertEquals("1000 Mbit full duplex", r._acc_row.status.getText());
        assertEquals("Yes", cell(r._table, 1, 1));
        assertEquals("No", cell(r._table, 3, 1));
        // MDI1 (pins 3/6) is pair 3 under 568B
        assertEquals("3", cell(r._table, 6, 0));
        assertEquals("8 ns", cell(r._table, 6, 1));
        assertEquals("Inverted", cell(r._table, 6, 2));
    }

    @Test
    public void dhcpStoresModeAndStaticAddressesAndShowsTheLease() throws Exception {
        Host.start();
        ui_item_dhcp r = main._uimeas._ui_dhcp;
        tap(r._table, 0, 2);
        assertEquals(consts._dhcp_mode_static, app("DHCP.Mode"));
        Host.type(r._et[0], "192.168.1.10");
        assertEquals(0xC0A8010A, app("DHCP.static.IP.Num"));
        assertEquals("192.168.1.10", app("DHCP.static.IP.Text"));
        // An octet of 256 is out of range: the netmask number is stored as 0 and the editor is
        // emptied.
        Host.type(r._et[1], "255.255.256.0");
        assertEquals(0, app("DHCP.static.Netmask.Num"));
        assertEquals("", r._et[1].getText());
        mr._m.dhcp.valid = true;
        mr._m.dhcp.dhcp.Put("Your IP", "10.1.2.3");
        mr._m.dhcp.eth.Put("Src_addr", "00:0A:0B:0C:0D:0E");
        refresh("dhcp");
        assertEquals("DHCP: 10.1.2.3", r._acc_row.status.getText());
        assertEquals("10.1.2.3", cell(r._rtable, 1, 1));
        assertEquals("00:0A:0B:0C:0D:0E", cell(r._rtable, 6, 1));
    }

    @Test
    public void gtdrStoresTheEndDistanceAndPlotsInTheUnitSetting() throws Exception {
        Host.start();
        ui_item_gtdr r = main._uimeas._ui_gtdr;
        // Column 1 of the first row stores an end distance of 15 and leaves the status empty.
        tap(r._table, 0, 1);
        assertEquals(15, app("gtdr.enddist"));
        assertEquals("", r._acc_row.status.getText());
        // With the units setting at 2 the same 15 is shown as feet, 15 × 3.2808 ≈ 49.2, in the
        // cell and in the plot status.
        main._appdata.Put("settings.units", 2);
        mr._m.tdrplot.valid = true;
        mr._m.tdrplot.plotarray = new float[] {0, 0.5f, -0.2f, 0.9f, 0};
        refresh("gtdr");
        assertEquals("49.2 ft", cell(r._table, 0, 1));
        assertEquals("Plot to 49.2 ft", r._acc_row.status.getText());
    }

    @Test
    public void vlanStoresTheTagValueOrMinusOneAndShowsTheTagSent() throws Exception {
        Host.start();
        ui_item_vlantag r = main._uimeas._ui_vlan;
        // With nothing entered the stored tag value is -1.
        assertEquals(-1, app("vlanval"));
        // The three editors fill one 16-bit tag: et[1] goes to bits 13–15, et[2] to bit 12 and
        // et[0] to the low 12 bits, so 3, 1 and 100 give 24576 + 4096 + 100 = 28772.
        Host.type(r._et[1], "3");
        Host.type(r._et[2], "1");
        Host.type(r._et[0], "100");
        assertEquals(3 << 13 | 1 << 12 | 100, app("vlanval"));
        // An ID of 4095 makes the whole value invalid again, stored as -1.
        Host.type(r._et[0], "4095");
        assertEquals(-1, app("vlanval"));
        mr._m.vlan.valid = true;
        // The received tag shows its ID in the status and its priority, 3 from bits 13–15, in the
        // result table.
        mr._m.vlan.vlanval = 3 << 13 | 100;
        refresh("vlan");
        assertEquals("VLAN 100", r._acc_row.status.getText());
        assertEquals("3", cell(r._rtable, 2, 1));
    }

    @Test
    public void berStoresTheChoicesAndShowsTheResultOrTheFailure() throws Exception {
        Host.start();
        ui_item_ber2 r = main._uimeas._ui_ber;
        // In these two cells the column index is the value stored: 3 for ber.psize, 2 for
        // ber.packetnum.
        tap(r._table, 1, 3);
        tap(r._table, 3, 2);
        assertEquals(3, app("ber.psize"));
        assertEquals(2, app("ber.packetnum"));
        mr._mr_ber b = mr._m.ber;
        b.valid = true;
        b.status = 4;
        b.sent = 1000;
        b.recvd = 998;
        b.crcerr = 1;
        refresh("ber");
        // The error count adds the 2 lost packets (1000 sent, 998 received) to the 1 CRC error, 3
        // in all, and the rate 3 / 1000 shows as 3.00E-03.
        assertEquals("3 errors", r._acc_row.status.getText());
        assertEquals("3.00E-03", cell(r._rtable, 4, 1));
        // With the result invalid and status 1, setting the row to state 1 makes the result table
        // show the failure text instead of numbers.
        b.valid = false;
        b.status = 1;
        b.s_speed = "3";
        main._uimeas._ui_item_set_state("ber", 1);
        Host.idle();
        assertEquals("Link broken", cell(r._rtable, 0, 1));
    }

    @Test
    public void extipShowsTheLookup() throws Exception {
        Host.start();
        ui_item_extip r = main._uimeas._ui_extip;
        assertEquals("No data received yet", cell(r._table, 0, 0));
        anywheresoftware.b4a.objects.collections.Map d = mr._m.extip.extipdata;
        // The empty region is left out of the location cell, which joins city and country.
        for (String[] kv : new String[][] {{"status", "success"}, {"query", "203.0.113.7"}, {"isp", "Example ISP"},
                {"as", "AS64500 Example"}, {"city", "Berlin"}, {"region", ""}, {"country", "Germany"}})
            d.Put(kv[0], kv[1]);
        mr._m.extip.valid = true;
        refresh("extip");
        assertEquals("203.0.113.7", r._acc_row.status.getText());
        assertEquals("AS64500 Example", cell(r._table, 2, 1));
        assertEquals("Berlin, Germany", cell(r._table, 3, 1));
    }

    @Test
    public void helpShowsTheRowsParagraphAndCloses() throws Exception {
        Host.start();
        ui_item_help hp = main._uimeas._ui_help;
        // the row's help control: the "?" in its header panel
        android.view.ViewGroup rp = main._uimeas._ui._get_row(6).rowpanel.getObject();
        TextView help = null;
        for (int i = 0; i < rp.getChildCount(); i++)
            if (rp.getChildAt(i) instanceof TextView && "?".contentEquals(((TextView) rp.getChildAt(i)).getText())) help = (TextView) rp.getChildAt(i);
        Host.tap(help);
        assertTrue(hp._text.getText().startsWith("VLAN sets the 802.1Q tag"));
        assertTrue(hp._overlay.getObject().getParent() != null);
        // Child 1 of the overlay closes the help: afterwards the overlay has no parent.
        Host.tap(hp._overlay.getObject().getChildAt(1));
        assertFalse(hp._overlay.getObject().getParent() != null);
    }
}
