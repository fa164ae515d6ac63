/*
 * Runs whole measurements over Bluetooth against the Tester that Host.start() provides: the test
 * queues the Tester's answers per request type, selects rows by tapping their icons, taps MEASURE
 * and waits until the run's state in bluetooth._mv returns to -1. Answers must be queued before
 * the request they answer is sent, which is why start() and link() register theirs before the tap.
 * Replies come from other threads, so until() keeps idling the main looper. Results are then read
 * from mr._m, the row status texts, the measreq entries in main._appdata and the requests the
 * Tester recorded.
 */
package de.dorvitix.pocketethernet;

import static de.dorvitix.pocketethernet.protocol.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Tester.pk;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Tester;

/** Connecting to the tester stand-in and measuring through main and the bluetooth service. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {
    /**
     * Row indices on the measuring screen, from the top.
     */
    static final int WIREMAP = 0, POE = 1, TDR = 2, GTDR = 3, LINK = 4, CDPLLDP = 5, VLAN = 6, DHCP = 7, EXTIP = 8, PING = 9, TRAFFIC = 10, BER = 11;
    /**
     * Link info reply payloads of 13 values each; DOWN is all zeros and is used where the link
     * stays down.
     */
    static final int[] GIGA = {1, 0x03, 0xE8, 1, 7, 1, -2, 0, 3, 0, 1, 0, 0}, FAST = {1, 0, 100, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0}, DOWN = new int[13];
    Tester t;

    /** The app started, the adapter on and the tester picked in the list; waits until connected. */
    void connect() throws Exception {
        t = Host.start().tester;
        pick();
    }

    static void pick() throws Exception {
        Host.adapterStateBroadcast(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The dialog's first item is the Tester, as connectAndLose checks by name; picking it
        // starts the connection waited for here.
        until(() -> bluetooth._btconnected);
    }

    /** Idles the main looper until c holds (replies come from the stand-in's threads). */
    static void until(BooleanSupplier c) throws Exception {
        // At most 2000 rounds of idling plus a 5 ms sleep, about 10 s of sleeping, before the
        // final assertion fails.
        for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) {
            Host.idle();
            Thread.sleep(5);
        }
        assertTrue(c.getAsBoolean());
    }

    /** Taps the rows' status icons. */
    static void select(int... rows) throws Exception {
        for (int r : rows) Host.tap(main._uimeas._ui._get_row(r).icon.getObject());
    }

    /** Taps MEASURE, the first and the last PHY configuration answered. */
    void start() {
        // Both acks are queued before the tap, since the run sends the first PHY configuration as
        // soon as it starts.
        t.answer(_pppt_phyconfig, ack());
        t.answer(_pppt_phyconfig, ack());
        Host.tap(main._uimeas._mainbtn.getObject());
    }

    static void end() throws Exception {
        // -1 is the state these tests see whenever no run is active.
        until(() -> bluetooth._mv.meas_state == -1);
    }

    void measure() throws Exception {
        start();
        end();
    }

    /** Answers the link steps: VLAN and capture set, link info at both tries. */
    void link(int[] first, int[] second) {
        // One run's link-step answers in the order the run asks: VLAN, capture, then link info
        // twice; the second reply decides the result, as linkGigabitAtSecondTry shows.
        t.answer(_pppt_setvlan, ack());
        t.answer(_pppt_setcapture, ack());
        t.answer(_pppt_getli, pk(_pppt_li, first));
        t.answer(_pppt_getli, pk(_pppt_li, second));
    }

    /** Static IP mode with 192.0.2.100/24 (the prerequisite of external IP and ping). */
    void staticIp() {
        for (String[] s : new String[][]{{"IP", "192.0.2.100"}, {"Netmask", "255.255.255.0"}, {"Gateway", "192.0.2.1"}, {"DNS", "192.0.2.53"}}) {
            byte[] b = android.net.InetAddresses.parseNumericAddress(s[1]).getAddress();
            main._appdata.Put("DHCP.static." + s[0] + ".Num", java.nio.ByteBuffer.wrap(b).getInt());
            main._appdata.Put("DHCP.static." + s[0] + ".Text", s[1]);
        }
        main._appdata.Put("DHCP.Mode", consts._dhcp_mode_static);
        t.answer(_pppt_setstaticip, ack());
    }

    static byte[] ack() {
        return pk(_pppt_ack);
    }

    static Object req(String row) {
        // In these tests measreq is 3 after a completed row, 2 while it is still running and 1
        // after it failed or was stopped.
        return main._appdata.Get("measreq." + row);
    }

    static String status(int row) throws Exception {
        return main._uimeas._ui._get_row(row).status.getText();
    }

    static TextView button() {
        return main._uimeas._mainbtn.getObject();
    }

    @Test
    public void connectAndLose() throws Exception {
        t = Host.start().tester;
        assertTrue(Host.adapter().isEnabled());
        pick();
        assertEquals(Tester.NAME, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        assertTrue(ShadowToast.showedToast("Connected"));
        assertEquals(Color.WHITE, button().getCurrentTextColor());
        // Set before the connection is lost; the assertions below show the adapter switched off
        // afterwards.
        main._appdata.Put("settings.bluetoothoff", 2);
        t.gone();
        until(() -> !bluetooth._btconnected);
        // The MEASURE button turns dark grey when the connection drops.
        assertEquals(consts._color_darkgrey, button().getCurrentTextColor());
        assertFalse(Host.adapter().isEnabled());
    }

    @Test
    public void wiremap() throws Exception {
        connect();
        // The reply carries 18 values; the first nine land in conn[1..9] with conn[0] left 0, and
        // pin 7 going to 0 is reported as Open.
        t.answer(_pppt_getwm, pk(_pppt_wm, 1, 2, 6, 4, 5, 3, 0, 8, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        select(WIREMAP);
        measure();
        assertArrayEquals(new int[]{0, 1, 2, 6, 4, 5, 3, 0, 8, 9}, mr._m.wiremap.conn);
        assertEquals(3, req("wiremap"));
        assertEquals("Open", status(WIREMAP));
    }

    @Test
    public void poe() throws Exception {
        connect();
        t.answer(_pppt_getvolts, pk(_pppt_volts, 0x12, 0xC0, 0xED, 0x40, 0, 0, 0, 0, 0x12, 0xC0, 0, 5));
        select(POE);
        measure();
        assertArrayEquals(new double[]{48, -48, 0, 0}, mr._m.voltages.mdi, 0);
        assertEquals(0.05, mr._m.voltages.modeb, 1e-9);
        assertEquals(3, req("poe"));
        assertEquals("PoE mode A", status(POE));
    }

    @Test
    public void tdrRetriesWithShortPulse() throws Exception {
        connect();
        t.answer(_pppt_tdrreq, pk(_pppt_tdr, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        t.answer(_pppt_tdrreq, pk(_pppt_tdr, 0, 1, 0, 123, 2, 0, 32, 0, 0, 0, 4, 0, 0));
        select(TDR);
        measure();
        // p[1] of each recorded request is its packet type; exactly two TDR requests mean one
        // retry.
        assertEquals(2, t.requests.stream().filter(p -> p[1] == (byte) _pppt_tdrreq).count());
        // The retry's payload is the last TDR request; status and distances below come from the
        // second reply only.
        assertArrayEquals(new byte[]{1, 0}, t.last(_pppt_tdrreq));
        assertArrayEquals(new int[]{1, 2, 0, 4}, mr._m.tdr.status);
        assertArrayEquals(new int[]{123, 32, 0, 0}, mr._m.tdr.dist);
        assertEquals(3, req("tdr"));
    }

    @Test
    public void graphicalTdr() throws Exception {
        connect();
        t.answer(_pppt_phyconfig, ack());
        t.answer(_pppt_tdrplotreq, pk(_pppt_tdrplot, 0x03, 0xE8, 0xFE, 0x0C, 0, 250));
        select(GTDR);
        measure();
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0}, java.util.Arrays.copyOfRange(t.requests.get(1), 4, 9));
        assertArrayEquals(new byte[]{0, 0, 0, 7, 23, 0x01, (byte) 0xF4}, t.last(_pppt_tdrplotreq));
        assertArrayEquals(new float[]{1f, -0.5f, 0.25f}, mr._m.tdrplot.plotarray, 0);
        assertEquals(3, req("gtdr"));
    }

    @Test
    public void linkGigabitAtSecondTry() throws Exception {
        connect();
        link(FAST, GIGA);
        select(LINK);
        measure();
        assertArrayEquals(new byte[]{1, 1, 5, 3, 3}, t.last(_pppt_getli));
        assertEquals(1000, mr._m.link.speed);
        assertEquals(7, mr._m.link.partnercaps);
        assertArrayEquals(new int[]{1, -2, 0, 3}, mr._m.link.skew);
        assertArrayEquals(new int[]{0, 1, 0, 0}, mr._m.link.polarity);
        assertEquals(3, req("link"));
        assertEquals("1000 Mbit full duplex", status(LINK));
    }

    @Test
    public void linkDownSkipsToBer() throws Exception {
        connect();
        link(DOWN, DOWN);
        t.answer(_pppt_setdhcp, ack());
        t.answer(_pppt_bertest, pk(_pppt_berres2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        main._appdata.Put("Ping.Server 2", "s2.example");
        select(PING, BER);
        measure();
        // With the link down the ping step sends no request at all.
        assertNull(t.last(_pppt_pingreq));
        assertEquals(1, req("link"));
        assertTrue(ShadowToast.showedToast("Link broken during BER test"));
        // BER fails too, with the broken-link toast checked above.
        assertEquals(1, req("ber"));
    }

    @Test
    public void vlanTag() throws Exception {
        connect();
        select(LINK, VLAN);
        measure();
        // Without a valid tag value the run does not start and the button still reads MEASURE.
        assertTrue(ShadowToast.showedToast("Invalid VLAN settings"));
        assertEquals("MEASURE", button().getText().toString());
        main._appdata.Put("vlanval", 0xA064);
        link(GIGA, GIGA);
        measure();
        // The tag goes out as a 1 followed by the value's high and low byte.
        assertArrayEquals(new byte[]{1, (byte) 0xA0, 0x64}, t.last(_pppt_setvlan));
        assertEquals(0xA064, mr._m.vlan.vlanval);
        assertEquals(3, req("vlan"));
    }

    @Test
    public void staticIpSent() throws Exception {
        connect();
        select(DHCP);
        staticIp();
        link(GIGA, GIGA);
        measure();
        // Sent as four four-byte addresses in the order IP, gateway, netmask, DNS.
        assertArrayEquals(new byte[]{(byte) 192, 0, 2, 100, (byte) 192, 0, 2, 1, (byte) 255, (byte) 255, (byte) 255, 0, (byte) 192, 0, 2, 53}, t.last(_pppt_setstaticip));
        assertTrue(mr._m.dhcp_s.valid);
        assertEquals("192.0.2.100", mr._m.dhcp_s.ip);
    }

    @Test
    public void externalIp() throws Exception {
        connect();
        select(EXTIP);
        staticIp();
        link(GIGA, GIGA);
        t.answer(_pppt_httpreq, pk(_pppt_httpres, "HTTP/1.1 502 Bad Gateway\r\nContent-Type: text/html\r\n\r\n<html><body>502 Bad Gateway</body></html>".getBytes()));
        measure();
        // An HTTP 502 with an HTML body gives no external IP, so the row status stays empty.
        assertEquals("", status(EXTIP));
        select(EXTIP, EXTIP);
        staticIp();
        link(GIGA, GIGA);
        t.answer(_pppt_httpreq, pk(_pppt_httpres, "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"status\":\"success\",\"query\":\"198.51.100.7\",\"isp\":\"Example ISP\"}".getBytes()));
        measure();
        assertArrayEquals(new byte[]{0, 80, 0x1F, 0x40}, java.util.Arrays.copyOf(t.last(_pppt_httpreq), 4));
        // From a 200 reply with a JSON body the query field becomes the row status.
        assertEquals("198.51.100.7", status(EXTIP));
        assertEquals(3, req("extip"));
    }

    @Test
    public void pingThreeServers() throws Exception {
        connect();
        select(PING);
        staticIp();
        link(GIGA, GIGA);
        for (int i = 0; i < 3; i++) main._appdata.Put("Ping.Server " + i, "s" + i + ".example");
        // Answers in request order: the first server replies, the second is refused with a nack,
        // the third replies with 0 received.
        t.answer(_pppt_pingreq, pk(_pppt_pingres, 1, 192, 0, 2, 7, 0, 12, 0, 4, 0, 4));
        t.answer(_pppt_pingreq, pk(_pppt_nack));
        t.answer(_pppt_pingreq, pk(_pppt_pingres, 0, 192, 0, 2, 9, 0, 0, 0, 4, 0, 0));
        measure();
        // The last ping request carries only the third server's name as bytes.
        assertArrayEquals("s2.example".getBytes(), t.last(_pppt_pingreq));
        assertEquals("192.0.2.7", mr._m.ping[0].ip);
        assertEquals(12, mr._m.ping[0].avg);
        // A nack leaves the entry valid but not OK, its server name still recorded.
        assertTrue(mr._m.ping[1].valid && !mr._m.ping[1].ok);
        assertEquals("s1.example", mr._m.ping[1].s_server);
        assertEquals(0, mr._m.ping[2].recvd);
        assertEquals(3, req("ping"));
        assertEquals("1/3 OK", status(PING));
    }

    @Test
    public void berBlocksUntilPacketCount() throws Exception {
        connect();
        // Two replies to BER requests; the assertions below show the second one's counts are kept.
        t.answer(_pppt_bertest, pk(_pppt_berres2, 4, 0, 0, 0xEA, 0x60, 0, 0, 0xEA, 0x60, 0, 0, 0, 0));
        t.answer(_pppt_bertest, pk(_pppt_berres2, 4, 0, 0, 0xEA, 0x60, 0, 0, 0xEA, 0x56, 0, 0, 0, 2));
        select(BER);
        measure();
        assertArrayEquals(new byte[]{3, 0, 0}, t.last(_pppt_bertest));
        assertEquals(120000, mr._m.ber.sent);
        assertEquals(119990, mr._m.ber.recvd);
        assertEquals(2, mr._m.ber.crcerr);
        assertEquals(3, req("ber"));
    }

    @Test
    public void severalRowsInOneRun() throws Exception {
        connect();
        t.answer(_pppt_getwm, pk(_pppt_wm, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        t.answer(_pppt_getvolts, pk(_pppt_volts, new byte[12]));
        link(GIGA, GIGA);
        select(WIREMAP, POE, LINK);
        measure();
        assertEquals("Pass", status(WIREMAP));
        assertEquals("No PoE", status(POE));
        assertEquals(3, req("link"));
    }

    @Test
    public void longPress() throws Exception {
        connect();
        // One wire map answer for the tap, one for the run the long press starts while idle.
        t.answer(_pppt_getwm, pk(_pppt_wm, new byte[18]));
        t.answer(_pppt_getwm, pk(_pppt_wm, new byte[18]));
        select(WIREMAP);
        measure();
        t.answer(_pppt_phyconfig, ack());
        t.answer(_pppt_phyconfig, ack());
        button().performLongClick();
        end();
        assertEquals(2, t.requests.stream().filter(p -> p[1] == (byte) _pppt_getwm).count());
        assertEquals(3, req("wiremap"));
        select(POE);
        start();
        // State 2 is reached while the PoE row runs; a long press then stops the run at once,
        // failing the row and restoring the button.
        until(() -> bluetooth._mv.meas_state == 2);
        assertEquals(2, req("poe"));
        button().performLongClick();
        Host.idle();
        assertEquals(-1, bluetooth._mv.meas_state);
        assertEquals(1, req("poe"));
        assertEquals("MEASURE", button().getText().toString());
    }

    @Test
    public void errors() throws Exception {
        t = Host.start().tester;
        // Tapping MEASURE before connecting only shows a toast.
        Host.tap(button());
        assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
        pick();
        Host.tap(button());
        assertEquals("No measurement selected", ShadowToast.getTextOfLatestToast());
        select(WIREMAP);
        Host.tap(button());
        // A second tap while the first run waits for its answer is refused.
        Host.tap(button());
        assertEquals("Measurement already in progress", ShadowToast.getTextOfLatestToast());
        // No answer is queued, so after 3 s of idle time the run gives up with a toast and returns
        // to state -1.
        Host.idleFor(3000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No response from"));
        assertEquals(-1, bluetooth._mv.meas_state);
        assertEquals("MEASURE", button().getText().toString());
        // The wire map request is answered with the voltages packet type; the run then fails the
        // row and keeps no wire map.
        t.answer(_pppt_getwm, pk(_pppt_volts, new byte[12]));
        measure();
        assertEquals(1, req("wiremap"));
        assertFalse(mr._m.wiremap.valid);
    }

    /** Waits in the capture step (state 11 with DHCP, else at the last ping, state 15) and lets the frame in, or none. */
    void capture(int state, int type, byte[] frame) throws Exception {
        link(GIGA, GIGA);
        start();
        until(() -> bluetooth._mv.meas_state == state);
        // The frame is sent unprompted, only once the run waits in the capture step.
        if (frame != null) t.send(pk(type, frame));
    }

    @Test
    public void dhcpLeaseThenExternalIpAndPing() throws Exception {
        connect();
        select(EXTIP, PING);
        main._appdata.Put("Ping.Server 0", "s0.example");
        t.answer(_pppt_setdhcp, ack());
        t.answer(_pppt_httpreq, pk(_pppt_httpres, "HTTP/1.1 200 OK\r\n\r\n{\"query\":\"198.51.100.7\"}".getBytes()));
        t.answer(_pppt_pingreq, pk(_pppt_pingres, 1, 192, 0, 2, 7, 0, 12, 0, 4, 0, 4));
        capture(11, _pppt_packet_dhcp, Frames.dhcpAck());
        end();
        // In this run capture is set with payload 0, 1.
        assertArrayEquals(new byte[]{0, 1}, t.last(_pppt_setcapture));
        assertEquals("192.0.2.100", mr._m.dhcp.dhcp.Get("Your IP"));
        // The DHCP row shows the leased address although only external IP and ping were selected.
        assertEquals("DHCP: 192.0.2.100", status(DHCP));
        assertEquals(3, req("extip"));
        assertEquals(3, req("ping"));
    }

    @Test
    public void dhcpUnparsedOrTimedOut() throws Exception {
        connect();
        select(DHCP);
        main._appdata.Put("settings.dhcptimeout", 2);
        t.answer(_pppt_setdhcp, ack());
        // Three bytes that do not parse as DHCP: the row fails and no lease is kept.
        capture(11, _pppt_packet_dhcp, new byte[]{1, 2, 3});
        end();
        assertEquals(1, req("dhcp"));
        assertFalse(mr._m.dhcp.valid);
        t.answer(_pppt_setdhcp, ack());
        // Type 0 with a null frame sends nothing, so the run only waits.
        capture(11, 0, null);
        // Still waiting (2) after 50 s of idle time, failed (1) 10 s later.
        Host.idleFor(50000);
        assertEquals(2, req("dhcp"));
        Host.idleFor(10000);
        end();
        assertEquals(1, req("dhcp"));
    }

    @Test
    public void cdpLldp() throws Exception {
        connect();
        select(CDPLLDP);
        capture(15, _pppt_packet_cdp_lldp, Frames.cdp());
        end();
        assertEquals("Received: CDP", status(CDPLLDP));
        assertEquals(3, req("cdplldp"));
        select(CDPLLDP, CDPLLDP);
        // An LLDP frame cut to its first 18 bytes is rejected.
        capture(15, _pppt_packet_cdp_lldp, java.util.Arrays.copyOf(Frames.lldp(), 18));
        end();
        assertFalse(mr._m.cdplldp.valid);
        assertEquals(1, req("cdplldp"));
        // No icon is tapped before this run, yet the row is measured again after the failure.
        capture(15, _pppt_packet_cdp_lldp, Frames.lldp());
        end();
        assertEquals("Received: LLDP", status(CDPLLDP));
        assertTrue(mr._m.cdplldp.valid);
        select(CDPLLDP, CDPLLDP);
        capture(15, 0, null);
        // With no frame the row still waits after 60 s and has failed 5 s later.
        Host.idleFor(60000);
        assertEquals(2, req("cdplldp"));
        Host.idleFor(5000);
        end();
        assertEquals(1, req("cdplldp"));
    }

    static java.util.Map<?, ?> entry(int i) {
        // Each traffic entry is a map keyed by field name.
        return (java.util.Map<?, ?>) mr._m.traffic.packets.Get(i);
    }

    @Test
    public void trafficCounted() throws Exception {
        connect();
        select(TRAFFIC);
        capture(15, _pppt_packet_traffic, Frames.tagged());
        // The two tagged frames share entry 0, counted 2; the LLDP frame gets entry 1.
        t.send(pk(_pppt_packet_traffic, Frames.lldp()));
        t.send(pk(_pppt_packet_traffic, Frames.tagged()));
        until(() -> mr._m.traffic.packets.getSize() == 2 && entry(0).get("Count").equals(2));
        // Idles 60 s so the capture step ends and the run finishes.
        Host.idleFor(60000);
        end();
        assertEquals(100, entry(0).get("VLAN.ID"));
        assertEquals("02:11:22:33:44:55", entry(0).get("Src_addr"));
        assertEquals(1, entry(1).get("Count"));
        // 0x88CC is the LLDP EtherType, taken from the frame's type field.
        assertEquals(0x88CC, entry(1).get("Frame Size/Type"));
        assertEquals(3, req("traffic"));
        assertEquals("Packets: 2", status(TRAFFIC));
    }
}
