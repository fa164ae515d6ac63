/*
 * Tests the Bluetooth link code in protocol and protocol_cobs directly, using its packet types.
 * protocol's static setup runs before each test. Packets go out as COBS-encoded type, length and
 * payload, ended by a zero byte. They come back one byte at a time through _pp_recv_indata, which
 * returns a reply only when a full, well-formed packet has arrived. The handler tests check that
 * short payloads clear valid flags instead of leaving old results.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/** The rules the measurement run rests on: framing, packet assembly, broken replies, the IP prerequisite. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Before
    public void globals() throws Exception {
        // Runs protocol's static setup before each test, so every test starts from its initial
        // state.
        protocol._process_globals();
    }

    static byte[] hex(String s) {
        return HexFormat.ofDelimiter(" ").parseHex(s);
    }

    /**
     * payloadlen always matches the array, as in a received packet.
     */
    static bluetooth._commpacket packet(int type, byte[] payload) {
        bluetooth._commpacket p = new bluetooth._commpacket();
        p.Initialize();
        p.ptype = type;
        p.payloadlen = payload.length;
        p.payload = payload;
        return p;
    }

    @Test
    public void cobsFraming() throws Exception {
        // Each pair is raw then encoded. A zero ends a block, so "11 22 00 33" becomes 03 11 22
        // then 02 33, and empty input still gives one code byte.
        String[][] cases = {{"", "01"}, {"00", "01 01"}, {"11 22 00 33", "03 11 22 02 33"}, {"11 00 00", "02 11 01 01"}};
        for (String[] c : cases) {
            assertArrayEquals(hex(c[1]), protocol_cobs._encode(null, hex(c[0])));
            assertArrayEquals(hex(c[0]), protocol_cobs._decode(null, hex(c[1]), hex(c[1]).length));
        }
        byte[] block = new byte[254];
        Arrays.fill(block, (byte) 7);
        byte[] enc = protocol_cobs._encode(null, block);
        // 254 non-zero bytes fill one block with code FF, so 256 bytes means one more code byte
        // follows.
        assertEquals(256, enc.length);
        assertEquals((byte) 0xFF, enc[0]);
        assertArrayEquals(block, protocol_cobs._decode(null, enc, enc.length));
        // Code 05 promises four data bytes but only two follow, so decoding returns null.
        assertNull(protocol_cobs._decode(null, hex("05 11 22"), 3));
        // type u16, length u16, payload; a zero ends the frame
        assertArrayEquals(hex("03 01 02 03 01 07 00"), protocol._pp_prepare_packet(null, (short) 0x102, (short) 1, new byte[]{7}));
        bluetooth._commreq r = new bluetooth._commreq();
        r.Initialize();
        // A request made with timeout 8000 carries 10000.
        assertEquals(10000, protocol._packet_httpreq(null, r, "h", 80, "GET", 8000).timeout);
    }

    @Test
    public void packetsAssembledAcrossBuffers() throws Exception {
        // The 300-byte payload holds zeros, so the encoder must split it into blocks.
        byte[] big = new byte[300];
        big[10] = 5;
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        in.writeBytes(protocol._pp_prepare_packet(null, (short) 3, (short) 2, new byte[]{1, 0}));
        // The leading zero ends an empty frame. 04 01 02 03 decodes to three bytes, too few for
        // the 4-byte header, and yields nothing.
        in.writeBytes(hex("00 04 01 02 03 00"));
        // The header claims length 5 but only one payload byte follows, so this frame is dropped
        // too.
        in.writeBytes(protocol_cobs._encode(null, hex("00 03 00 05 09")));
        in.write(0);
        in.writeBytes(protocol._pp_prepare_packet(null, (short) 1, (short) 0, new byte[0]));
        in.writeBytes(protocol._pp_prepare_packet(null, (short) 12, (short) 300, big));
        byte[] all = in.toByteArray();
        List<bluetooth._commreply> got = new ArrayList<>();
        // The split falls 100 bytes before the end, so the 300-byte packet arrives in two buffers
        // and the receiver must keep its partial frame between calls.
        for (byte[] buf : new byte[][]{Arrays.copyOf(all, all.length - 100), Arrays.copyOfRange(all, all.length - 100, all.length)})
            for (byte b : buf) {
                bluetooth._commreply r = protocol._pp_recv_indata(null, b);
                if (r != null) got.add(r);
            }
        // Of six frames, only the three well-formed ones come back.
        assertEquals(3, got.size());
        assertEquals(3, got.get(0).packet.ptype);
        assertArrayEquals(new byte[]{1, 0}, got.get(0).packet.payload);
        assertEquals(0, got.get(1).packet.payloadlen);
        assertEquals(300, got.get(2).packet.payloadlen);
        assertArrayEquals(big, got.get(2).packet.payload);
    }

    @Test
    public void shortOrBrokenReplies() throws Exception {
        mr._process_globals();
        // Set to true first, so the assertion shows that the handlers cleared them.
        mr._m.wiremap.valid = mr._m.voltages.valid = mr._m.link.valid = mr._m.ber.valid = true;
        // Payloads of 17, 11 and 12 bytes are each too short for their packet type.
        protocol._hp_wminfo(null, packet(protocol._pppt_wm, new byte[17]), mr._m.wiremap);
        protocol._hp_voltageinfo(null, packet(protocol._pppt_volts, new byte[11]), mr._m.voltages);
        protocol._hp_linkinfo(null, packet(protocol._pppt_li, new byte[12]), mr._m.link);
        protocol._parse_berres(null, packet(protocol._pppt_berres2, new byte[12]), mr._m.ber);
        assertFalse(mr._m.wiremap.valid || mr._m.voltages.valid || mr._m.link.valid || mr._m.ber.valid);
        // The TDR parser returns non-zero for a short result.
        assertNotEquals(0, protocol._parse_tdrres(null, packet(protocol._pppt_tdr, new byte[12]), 0, mr._m.tdr));
        // A missing blank line after the status line, and a 502 status, both give an uninitialized
        // result.
        assertFalse(protocol._parse_http_res(null, packet(protocol._pppt_httpres, "HTTP/1.1 200 OK\r\n{}".getBytes())).IsInitialized());
        assertFalse(protocol._parse_http_res(null, packet(protocol._pppt_httpres, "HTTP/1.1 502 Bad Gateway\r\n\r\n<html>".getBytes())).IsInitialized());
        byte[] other = Frames.tagged();
        // Offset 15 is the VID low byte: A0 C8 keeps PCP 5 and sets VID 200.
        other[15] = (byte) 200;
        for (byte[] f : new byte[][]{Frames.tagged(), new byte[5], other, Frames.tagged()})
            protocol._hp_traffic_cap(null, packet(protocol._pppt_packet_traffic, f), mr._m.traffic);
        // The two tagged copies merge into one entry with Count 2. The 5-byte frame is dropped,
        // and the VID 200 frame gets its own entry.
        assertEquals(2, mr._m.traffic.packets.getSize());
        assertEquals(2, ((java.util.Map<?, ?>) mr._m.traffic.packets.Get(0)).get("Count"));
        assertEquals(200, ((java.util.Map<?, ?>) mr._m.traffic.packets.Get(1)).get("VLAN.ID"));
    }

    @Test
    public void ipPrerequisite() throws Exception {
        Host.start();
        main._appdata.Put("DHCP.Mode", consts._dhcp_mode_static);
        main._appdata.Put("DHCP.static.IP.Num", 0xC0000264);
        // A static IP without a netmask is refused with a toast.
        assertFalse(bluetooth._meas_sm_check_ip_prereq());
        assertEquals("Invalid Static IP settings, can't continue", ShadowToast.getTextOfLatestToast());
        main._appdata.Put("DHCP.static.Netmask.Num", 0xFFFFFF00);
        assertTrue(bluetooth._meas_sm_check_ip_prereq());
        // In DHCP mode the check passes only once the DHCP result is valid.
        main._appdata.Put("DHCP.Mode", consts._dhcp_mode_dhcp);
        assertFalse(bluetooth._meas_sm_check_ip_prereq());
        assertEquals("No DHCP / static IP, can't continue", ShadowToast.getTextOfLatestToast());
        mr._m.dhcp.valid = true;
        assertTrue(bluetooth._meas_sm_check_ip_prereq());
    }
}
