/*
 * Feeds Frames samples, whole or altered with set and cut, to the pparser functions; each takes a
 * frame, a start offset and the shared map m. A parser returns the number of bytes it consumed
 * (the header length, or the frame length for DHCP, CDP and LLDP) and fills m. On refused input it
 * returns 0, and the checks after refusals show that m is left empty. Offsets chain: IPv4 at 14,
 * DHCP at 42, CDP and LLDP at 14.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.collections.Map;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PparserTest {
    /**
     * JUnit makes one instance per test, so each test gets its own map, reused by every parser
     * call in it. The toString checks also fix the key order.
     */
    final Map m = new Map();
    { m.Initialize(); }

    /** A copy of b with bytes set: index, value, index, value... */
    static byte[] set(byte[] b, int... iv) {
        // Cloned so the caller's array stays intact.
        b = b.clone();
        for (int i = 0; i < iv.length; i += 2) b[iv[i]] = (byte) iv[i + 1];
        return b;
    }

    /**
     * Keeps the first n bytes, making a truncated frame.
     */
    static byte[] cut(byte[] b, int n) { return Arrays.copyOf(b, n); }

    @Test public void ethernetHeaders() throws Exception {
        assertEquals(14, pparser._parse_eth(null, Frames.dhcpAck(), m));
        // Type 2048 is 0x0800, stored as a number.
        assertEquals("{Dest_addr=02:11:22:33:44:55, Src_addr=02:AA:BB:CC:DD:01, Frame Size/Type=2048}", m.getObject().toString());
        // A tagged frame's header is 18 bytes, because the 4-byte 802.1Q tag comes before the
        // inner type.
        assertEquals(18, pparser._parse_eth(null, Frames.tagged(), m));
        assertEquals(Arrays.asList(100, 5, 0, 0x0806), Arrays.asList(m.Get("VLAN.ID"), m.Get("VLAN.PCP"), m.Get("VLAN.DEI"), m.Get("Frame Size/Type")));
        // TCI F0 01: the top 3 bits 111 give PCP 7, the next bit gives DEI 1, and the low 12 bits
        // give VID 1. The sample's A0 64 gives 5, 0 and 100.
        pparser._parse_eth(null, set(Frames.tagged(), 14, 0xF0, 15, 0x01), m); // PCP 7, DEI 1, VID 1
        assertEquals(Arrays.asList(1, 7, 1), Arrays.asList(m.Get("VLAN.ID"), m.Get("VLAN.PCP"), m.Get("VLAN.DEI")));
        // 802.3: a length, not a type; it must fit in the frame; 1501..1535 are neither
        assertEquals(14, pparser._parse_eth(null, Frames.cdp(), m));
        assertEquals(140, m.Get("Frame Size/Type"));
        assertEquals("01:00:0C:CC:CC:CC", m.Get("Dest_addr"));
        // CDP's length of 140 plus 14 header bytes needs 154 bytes; 153 are refused.
        assertEquals(0, pparser._parse_eth(null, cut(Frames.cdp(), 153), m));
        assertEquals(0, m.getSize());
        // 05 DD is 1501, in the gap between lengths and types.
        assertEquals(0, pparser._parse_eth(null, set(Frames.dhcpAck(), 12, 0x05, 13, 0xDD), m));
        // 13 bytes end inside the type field, and 17 bytes end inside the tag.
        assertEquals(0, pparser._parse_eth(null, cut(Frames.dhcpAck(), 13), m));
        assertEquals(0, pparser._parse_eth(null, cut(Frames.tagged(), 17), m));
    }

    @Test public void ipv4Header() throws Exception {
        assertEquals(20, pparser._parse_ip(null, Frames.dhcpAck(), 14, m));
        // Total length 325 comes from 01 45; protocol 17 is UDP.
        assertEquals("{Total length=325, TTL=64, Protocol=17, Source IP=192.0.2.1, Destination IP=192.0.2.100}", m.getObject().toString());
        // 0x65 keeps IHL 5 but gives version 6; 0x44 keeps version 4 with a 16-byte header, below
        // the 20-byte minimum.
        assertEquals(0, pparser._parse_ip(null, set(Frames.dhcpAck(), 14, 0x65), 14, m)); // version 6
        assertEquals(0, pparser._parse_ip(null, set(Frames.dhcpAck(), 14, 0x44), 14, m)); // IHL 4
        // 14 + 325 = 339 bytes are needed, but only 300 are present.
        assertEquals(0, pparser._parse_ip(null, cut(Frames.dhcpAck(), 300), 14, m)); // total length past the end
    }

    @Test public void dhcpOptions() throws Exception {
        byte[] f = Frames.dhcpAck();
        // Returns the whole frame length, because the options run to the end option FF.
        assertEquals(f.length, pparser_dhcp._parse_dhcp(null, f, 42, m));
        // option 58 (T1) is skipped
        assertEquals("{Your IP=192.0.2.100, Server IP=192.0.2.1, Message type=Ack, Server identifier=192.0.2.1, Lease time=86400 s, "
                + "Subnet Mask=255.255.255.0, Router=192.0.2.1, DNS Servers=192.0.2.53, 198.51.100.53, Domain name=example.com}", m.getObject().toString());
        // Offset 284 is the message type value, after the cookie that ends at 281 and the option
        // header 35 01; the value 2 reads as Offer.
        pparser_dhcp._parse_dhcp(null, set(f, 284, 2), 42, m);
        assertEquals("Offer", m.Get("Message type"));
    }

    @Test public void dhcpRefused() throws Exception {
        byte[] f = Frames.dhcpAck();
        // Changes the last cookie byte.
        assertEquals(0, pparser_dhcp._parse_dhcp(null, set(f, 281, 0x64), 42, m)); // magic cookie
        // 281 bytes end before the cookie's last byte.
        assertEquals(0, pparser_dhcp._parse_dhcp(null, cut(f, 281), 42, m)); // fixed part short
        assertEquals(0, pparser_dhcp._parse_dhcp(null, cut(f, f.length - 5), 42, m)); // domain name cut
        assertEquals(0, pparser_dhcp._parse_dhcp(null, cut(f, f.length - 1), 42, m)); // no end option
        assertEquals(0, m.getSize());
    }

    @Test public void cdpTlvs() throws Exception {
        byte[] f = Frames.cdp();
        assertEquals(f.length, pparser_cdp._parse_cdp(null, f, 14, m));
        assertEquals("{CDP version=2, TTL=180 s, Device ID=sw1.example.com, Addresses=192.0.2.2, Port ID=GigabitEthernet0/1, "
                + "Capabilities=Switch, IGMP, Software Version=Version 15.2(7)E2, Platform=24-port switch, TLV 9=lab, "
                + "Native VLAN=1, Duplex=Full, TLV 18=00}", m.getObject().toString());
        assertEquals(1, m.Get("Native VLAN"));
        // Byte 91 is the low capabilities byte: 0x28 held Switch and IGMP, and 0x39 adds Router
        // and Host, named in bit order. Byte 148 is the duplex value, where 0 means half.
        pparser_cdp._parse_cdp(null, set(f, 91, 0x39, 148, 0), 14, m); // Router, Switch, IGMP, Host; half duplex
        assertEquals("Router, Switch, Host, IGMP/Half", m.Get("Capabilities") + "/" + m.Get("Duplex"));
    }

    @Test public void cdpMalformed() throws Exception {
        byte[] f = Frames.cdp();
        // Offsets 20..21 hold the SNAP PID after the OUI; 20 01 no longer matches.
        assertEquals(0, pparser_cdp._parse_cdp(null, set(f, 21, 0x01), 14, m)); // SNAP PID
        assertEquals(0, pparser_cdp._parse_cdp(null, cut(f, 152), 14, m)); // last TLV cut
        // Sets the Device ID TLV's length byte at 29 to 3, shorter than its own 4-byte header.
        assertEquals(0, pparser_cdp._parse_cdp(null, set(f, 29, 3), 14, m)); // TLV length below its header
        // Offset 52 is the low byte of the address count.
        assertEquals(0, pparser_cdp._parse_cdp(null, set(f, 52, 2), 14, m)); // two addresses announced, one there
        assertEquals(0, m.getSize());
    }

    @Test public void lldpTlvs() throws Exception {
        byte[] f = Frames.lldp();
        assertEquals(f.length, pparser_lldp._parse_lldp(null, f, 14, m));
        assertEquals("{Chassis ID=02:AA:BB:CC:DD:00, Port ID=1/3, TTL=120 s, Port Description=uplink, System Name=sw2.example.com, "
                + "System Description=24-port switch, System Capabilities=MAC Bridge, Management Address=192.0.2.3, Port VLAN ID=100, "
                + "TLV 127=00 12 0F 01 03 6C 01 00 1E}", m.getObject().toString());
        assertEquals(100, m.Get("Port VLAN ID"));
        // chassis ID as a network address, port ID as a MAC address
        byte[] g = Frames.f("02 06 05 01 C0 00 02 09  04 07 03 02 11 22 33 44 55  00 00");
        assertEquals(g.length, pparser_lldp._parse_lldp(null, g, 0, m));
        assertEquals("{Chassis ID=192.0.2.9, Port ID=02:11:22:33:44:55}", m.getObject().toString());
    }

    @Test public void lldpMalformed() throws Exception {
        byte[] f = Frames.lldp();
        assertEquals(0, pparser_lldp._parse_lldp(null, cut(f, 100), 14, m)); // TLV cut
        assertEquals(0, pparser_lldp._parse_lldp(null, cut(f, f.length - 2), 14, m)); // no End TLV
        // Offset 30 is the TTL TLV's length byte, cut from 2 to 1.
        assertEquals(0, pparser_lldp._parse_lldp(null, set(f, 30, 0x01), 14, m)); // TTL of one byte
        assertEquals(0, m.getSize());
    }
}
