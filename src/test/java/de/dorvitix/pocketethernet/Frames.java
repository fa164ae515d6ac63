/*
 * Builds byte arrays of whole Ethernet frames from readable parts for the parser and protocol
 * tests. Every sample goes through f, so the offsets the tests use follow from counting the parts
 * in order. Each call returns a new array, so a test may change one without touching another.
 */
package de.dorvitix.pocketethernet;

import java.io.ByteArrayOutputStream;

/** Sample captured frames (no FCS), written field by field. Parts: hex bytes, 'ASCII text, #n zero bytes. */
public class Frames {
    /**
     * Concatenates the parts in order. "'ab" adds the characters' bytes, and "#2" adds two zero
     * bytes. Anything else is split on runs of spaces, and each token is read as one hex byte, so
     * "0A  0B" gives two bytes.
     */
    static byte[] f(String... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (String p : parts) {
            // The quote is dropped; the rest goes in as text with no length or terminator, so the
            // length byte must be given as a hex part before it.
            if (p.startsWith("'")) o.writeBytes(p.substring(1).getBytes());
            else if (p.startsWith("#")) o.writeBytes(new byte[Integer.parseInt(p.substring(1))]);
            else for (String x : p.trim().split(" +")) o.write(Integer.parseInt(x, 16));
        }
        return o.toByteArray();
    }

    /** DHCPACK (RFC 2131/2132) from server 192.0.2.1 to the client 02:11:22:33:44:55 in UDP 67->68, IPv4, Ethernet II. */
    public static byte[] dhcpAck() {
        // The DHCP payload starts at 42 = 14 Ethernet + 20 IPv4 + 8 UDP bytes. Fixed fields and
        // chaddr/sname/file fill 236 bytes, so the cookie spans 278..281 and the message type
        // value sits at 284.
        return f("02 11 22 33 44 55  02 AA BB CC DD 01  08 00",
                "45 00 01 45  1C 46 00 00  40 11 D8 FC  C0 00 02 01  C0 00 02 64", // IPv4, UDP, checksum
                "00 43 00 44 01 31 69 F9", // UDP length 305, checksum
                "02 01 06 00  39 03 F3 26  00 00 00 00", // BOOTREPLY, Ethernet, xid, secs, flags
                "00 00 00 00  C0 00 02 64  C0 00 02 01  00 00 00 00", // ciaddr, yiaddr, siaddr, giaddr
                "02 11 22 33 44 55", "#202", // chaddr (16), sname (64), file (128)
                "63 82 53 63  35 01 05  36 04 C0 00 02 01  33 04 00 01 51 80  3A 04 00 00 A8 C0", // cookie, ACK, server id, lease, T1
                "01 04 FF FF FF 00  03 04 C0 00 02 01  06 08 C0 00 02 35 C6 33 64 35  0F 0B", "'example.com", "FF");
    }

    /** CDPv2 to 01:00:0C:CC:CC:CC: 802.3 length 140, LLC/SNAP, TTL 180, checksum, TLVs. */
    public static byte[] cdp() {
        // The first CDP TLV begins at offset 26, after 14 header bytes, 8 LLC/SNAP bytes and the
        // 4-byte CDP header.
        return f("01 00 0C CC CC CC  02 AA BB CC DD 02  00 8C  AA AA 03 00 00 0C 20 00  02 B4 F1 8B",
                "00 01 00 13", "'sw1.example.com", // Device ID
                "00 02 00 11 00 00 00 01  01 01 CC 00 04 C0 00 02 02", // Addresses: 1, NLPID IP 192.0.2.2
                "00 03 00 16", "'GigabitEthernet0/1", // Port ID
                "00 04 00 08 00 00 00 28", // Capabilities: Switch, IGMP
                "00 05 00 15", "'Version 15.2(7)E2", "00 06 00 12", "'24-port switch", // Software, Platform
                "00 09 00 07", "'lab", // VTP domain
                "00 0A 00 06 00 01  00 0B 00 05 01  00 12 00 05 00"); // Native VLAN 1, Duplex full, trust bitmap
    }

    /** LLDPDU (IEEE 802.1AB) to 01:80:C2:00:00:0E, EtherType 88CC. */
    public static byte[] lldp() {
        // The TLVs start right after the 14-byte header, at offset 14.
        return f("01 80 C2 00 00 0E  02 AA BB CC DD 03  88 CC",
                "02 07 04 02 AA BB CC DD 00", // Chassis ID: MAC
                "04 04 05", "'1/3", "06 02 00 78", // Port ID: interface name; TTL 120
                "08 06", "'uplink", "0A 0F", "'sw2.example.com", "0C 0E", "'24-port switch",
                "0E 04 00 14 00 04", // capabilities: bridge+router, enabled bridge
                "10 0C 05 01 C0 00 02 03 02 00 00 00 03 00", // management address 192.0.2.3, ifIndex 3
                "FE 06 00 80 C2 01 00 64", // 802.1 port VLAN ID 100
                "FE 09 00 12 0F 01 03 6C 01 00 1E", // 802.3 MAC/PHY configuration
                "00 00"); // End
    }

    /** ARP request in an 802.1Q tag (PCP 5, DEI 0, VID 100), padded to 64 bytes. */
    public static byte[] tagged() {
        // The tag's two TCI bytes are at offsets 14 and 15, which tests overwrite to change PCP,
        // DEI and VID; the inner type follows at 16..17.
        return f("FF FF FF FF FF FF  02 11 22 33 44 55  81 00 A0 64  08 06",
                "00 01 08 00 06 04 00 01  02 11 22 33 44 55 C0 00 02 64  00 00 00 00 00 00 C0 00 02 01", "#18");
    }
}
