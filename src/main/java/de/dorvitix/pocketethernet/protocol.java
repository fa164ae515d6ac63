/*
 * Builds request packets for the tester, frames packets for the link, reassembles received frames
 * and decodes reply payloads into mr result objects. Each _packet_* builder fills a _commreq with
 * type, payload and timeout through _setpacket, and _pp_prepare_packet turns a type and payload
 * into the bytes to send. Received bytes go one at a time to _pp_recv_indata, which keeps the
 * partial frame in the shared _rxbuf and _rxlen. The _hp_* and _parse_* methods each decode one
 * reply type's payload. _process_globals must run first, because it assigns the type codes and
 * allocates _rxbuf.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import java.nio.ByteBuffer;

/**
 * Code module: the tester's protocol. Numbers are big-endian; u = unsigned, i = signed, n bits.
 * Frame on the link: one packet COBS-encoded (protocol_cobs), then a zero byte.
 * Packet: u16 type, u16 payload length, payload.
 * Requests (type: payload):
 *  129 phyconfig: u8 x5, the caller's five settings in order (all 0 = normal operation)
 *  130 get wiremap, 131 get voltages, 137 DHCP enable: empty
 *  132 TDR: u8 short pulse (0/1), u8 pulse width
 *  133 TDR plot: u8 a, u8 plot type, u8 c, u8 d, u8 pulse width, u16 end distance (dm)
 *  134 set VLAN: u8 tagged (0/1), u16 802.1Q TCI (0 when untagged)
 *  135 packet capture: u16 filter (bit 0 DHCP, bit 1 CDP/LLDP, bit 2 traffic)
 *  136 static IP: u32 IP, u32 gateway, u32 netmask, u32 DNS
 *  138 get link info: u8 x5, the caller's five settings in order
 *  139 HTTP request: u16 port, u16 the tester's own wait (ms), u8 host length, host, request (ASCII)
 *  140 ping: the server's name or address (ASCII)
 *  141 BER block: u8 speed (1 = 10, 2 = 100, 3 = 1000 Mbit), u8 packet size, u8 payload (0-based)
 * Replies (type: payload):
 *  1 ACK, 2 NACK: empty
 *  3 wiremap: u8 x9 the far-end pin of wires 1..8 and the shield (0 open), u8 x9 the wire each is
 *    shorted to (0 none)
 *  4 voltages: i16 x6 in hundredths of a volt: MDI0..MDI3, mode A, mode B
 *  5 TDR: u8 result (0 measured, else not measured), then for MDI0..MDI3: u8 status (0 OK,
 *    1 open, 2 short, 3 impedance mismatch, 4 connected to an Ethernet port), u16 distance (dm)
 *  6 TDR plot: i16 samples in thousandths, evenly spaced from 0 to the end distance
 *  7 link info: u8 up, u16 speed (Mbit), u8 full duplex, u8 partner capabilities (bit 0 10,
 *    bit 1 100, bit 2 1000 Mbit), i8 x4 skew (ns), u8 x4 polarity (1 inverted), pairs MDI0..MDI3
 *  8 HTTP response: status line, headers, empty line, JSON body
 *  9 ping result: u8 ok, u8 x4 IP, u16 average (ms), u16 sent, u16 received
 *  10 DHCP, 11 CDP/LLDP, 12 traffic: one captured Ethernet frame (no FCS)
 *  13 BER block result: u8 status (4 done; 0 no loopback, 1 link broken), u32 sent, u32 received,
 *    u32 CRC errors of this block
 */
public class protocol {
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Type codes stay 0 until _process_globals sets them, so a request built earlier would carry type
 * 0.
 */
public static int _pppt_ack = 0;
public static int _pppt_nack = 0;
public static int _pppt_wm = 0;
public static int _pppt_volts = 0;
public static int _pppt_tdr = 0;
public static int _pppt_tdrplot = 0;
public static int _pppt_li = 0;
public static int _pppt_httpres = 0;
public static int _pppt_pingres = 0;
public static int _pppt_packet_dhcp = 0;
public static int _pppt_packet_cdp_lldp = 0;
public static int _pppt_packet_traffic = 0;
public static int _pppt_berres2 = 0;
public static int _pppt_phyconfig = 0;
public static int _pppt_getwm = 0;
public static int _pppt_getvolts = 0;
public static int _pppt_tdrreq = 0;
public static int _pppt_tdrplotreq = 0;
public static int _pppt_setvlan = 0;
public static int _pppt_setcapture = 0;
public static int _pppt_setstaticip = 0;
public static int _pppt_setdhcp = 0;
public static int _pppt_getli = 0;
public static int _pppt_httpreq = 0;
public static int _pppt_pingreq = 0;
public static int _pppt_bertest = 0;
/** the frame being received (COBS bytes up to its zero); _rxlen counts past the buffer when it is too long */
public static byte[] _rxbuf = null;
public static int _rxlen = 0;
/**
 * _len is read as unsigned, allowing up to 65535 bytes; only the first _len bytes of _payload are
 * copied.
 */
public static byte[]  _pp_prepare_packet(BA _ba,short _ptype,short _len,byte[] _payload) throws Exception{
byte[] _enc = null;
ByteBuffer _p = ByteBuffer.allocate(4+_unsigned(_ba,_len));
_p.putShort(_ptype).putShort(_len).put(_payload,0,_unsigned(_ba,_len));
_enc = protocol_cobs._encode(_ba,_p.array());
// copyOf appends one zero byte, the frame delimiter that COBS keeps out of the encoded data. For
// type 130 with no payload, the packet is 00 82 00 00 before encoding.
return java.util.Arrays.copyOf(_enc,_enc.length+1);
}
/** Takes one received byte; returns the packet once its frame has ended, else Null (also for a broken frame). */
public static de.dorvitix.pocketethernet.bluetooth._commreply  _pp_recv_indata(BA _ba,byte _b) throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreply _r = null;
byte[] _p = null;
int _n = 0;
// Every non-zero byte belongs to the current frame; bytes past the 4096-byte buffer are not stored
// but are still counted.
if (_b!=0) {
if (_rxlen < _rxbuf.length) _rxbuf[_rxlen] = _b;
_rxlen = _rxlen+1;
return null;
 }
_n = _rxlen;
// The count resets at every zero, so the next frame starts clean even after a dropped one.
_rxlen = 0;
// A frame that overflowed is dropped whole rather than decoded from a truncated copy.
if (_n > _rxbuf.length) return null;
_p = protocol_cobs._decode(_ba,_rxbuf,_n);
// The decoded packet must hold its 4-byte header and exactly the payload length it declares; any
// mismatch drops it.
if (_p==null || _p.length < 4 || _p.length!=4+pparser._u16(_ba,_p,2)) return null;
_r = new de.dorvitix.pocketethernet.bluetooth._commreply();
_r.Initialize();
_r.packet.Initialize();
_r.packet.ptype = pparser._u16(_ba,_p,0);
_r.packet.payloadlen = _p.length-4;
_r.packet.payload = java.util.Arrays.copyOfRange(_p,4,_p.length);
return _r;
}
/** Fills _r's packet and its timeout (ms). */
public static de.dorvitix.pocketethernet.bluetooth._commreq  _setpacket(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _ptype,byte[] _payload,int _timeout) throws Exception{
// The payload array is stored as given, not copied, and _r itself is returned so the builders can
// return it directly.
_r.packet.Initialize();
_r.packet.ptype = _ptype;
_r.packet.payloadlen = _payload.length;
_r.packet.payload = _payload;
_r.timeout = _timeout;
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_phyconfig(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _b,int _c,int _d,int _e) throws Exception{
return _setpacket(_ba,_r,_pppt_phyconfig,new byte[]{(byte) _a,(byte) _b,(byte) _c,(byte) _d,(byte) _e},3000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getwminfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _setpacket(_ba,_r,_pppt_getwm,new byte[0],5000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getvoltageinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _setpacket(_ba,_r,_pppt_getvolts,new byte[0],5000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_tdr(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,boolean _shortpulse,int _pulsewidth) throws Exception{
return _setpacket(_ba,_r,_pppt_tdrreq,new byte[]{(byte) (_shortpulse ? 1 : 0),(byte) _pulsewidth},5000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_tdrplot(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _plottype,int _c,int _d,int _pulsewidth,int _dist) throws Exception{
// 7 bytes: five single bytes, then the end distance as two big-endian bytes, so 250 dm is sent as
// 00 FA.
return _setpacket(_ba,_r,_pppt_tdrplotreq,ByteBuffer.allocate(7).put((byte) _a).put((byte) _plottype).put((byte) _c).put((byte) _d).put((byte) _pulsewidth).putShort((short) _dist).array(),15000);
}
/** _vlan: the 802.1Q TCI, -1 for untagged. */
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setvlan(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _vlan) throws Exception{
// -1 sends tagged 0 and TCI 0. Any other value sends tagged 1 and its low 16 bits, so 100 gives 01
// 00 64.
return _setpacket(_ba,_r,_pppt_setvlan,ByteBuffer.allocate(3).put((byte) ((_vlan==-1) ? 0 : 1)).putShort((short) ((_vlan==-1) ? 0 : _vlan)).array(),3000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setpacketcapture(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _filter) throws Exception{
return _setpacket(_ba,_r,_pppt_setcapture,ByteBuffer.allocate(2).putShort((short) _filter).array(),3000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setstaticip(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,long _ip,long _gw,long _mask,long _dns) throws Exception{
// Each cast keeps the low 32 bits, so an address above 0x7FFFFFFF such as 0xC0A8010A is still
// written as C0 A8 01 0A.
return _setpacket(_ba,_r,_pppt_setstaticip,ByteBuffer.allocate(16).putInt((int) _ip).putInt((int) _gw).putInt((int) _mask).putInt((int) _dns).array(),3000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setdhcpenable(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _setpacket(_ba,_r,_pppt_setdhcp,new byte[0],3000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getlinkinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _b,int _c,int _d,int _e) throws Exception{
return _setpacket(_ba,_r,_pppt_getli,new byte[]{(byte) _a,(byte) _b,(byte) _c,(byte) _d,(byte) _e},10000);
}
/** _timeout is the tester's own wait for the server; the request waits 2 s longer. */
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_httpreq(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,String _host,int _port,String _req,int _timeout) throws Exception{
byte[] _h = _host.getBytes("US-ASCII");
byte[] _q = _req.getBytes("US-ASCII");
// 5 fixed bytes (port, wait, host length), then the host, then the request bytes to the end.
return _setpacket(_ba,_r,_pppt_httpreq,ByteBuffer.allocate(5+_h.length+_q.length).putShort((short) _port).putShort((short) _timeout).put((byte) _h.length).put(_h).put(_q).array(),_timeout+2000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_pingreq(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,byte[] _server) throws Exception{
return _setpacket(_ba,_r,_pppt_pingreq,_server,15000);
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_bertest(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _speed,int _psize,int _payload) throws Exception{
return _setpacket(_ba,_r,_pppt_bertest,new byte[]{(byte) _speed,(byte) _psize,(byte) _payload},30000);
}
public static String  _hp_wminfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_wiremap _w) throws Exception{
// Needs 18 bytes, 9 per table. Indices 1..9 are written, so conn and shorts need at least 10
// slots, and slot 0 is left alone. Wire 1 reads payload[0] and payload[9].
_w.valid = _p.payloadlen >= 18;
if (_w.valid==Common.False) return "";
for (int _i = 1;_i <= 9;_i++) {
_w.conn[_i] = _p.payload[_i-1]&0xff;
_w.shorts[_i] = _p.payload[_i+8]&0xff;
 }
return "";
}
public static String  _hp_voltageinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_voltages _v) throws Exception{
ByteBuffer _b = ByteBuffer.wrap(_p.payload);
// 12 bytes: six signed 16-bit values read in order by the big-endian ByteBuffer; raw -1250 becomes
// -12.5 V.
_v.valid = _p.payloadlen >= 12;
if (_v.valid==Common.False) return "";
for (int _i = 0;_i <= 3;_i++) {
_v.mdi[_i] = _b.getShort()/100.0;
 }
_v.modea = _b.getShort()/100.0;
_v.modeb = _b.getShort()/100.0;
return "";
}
/** Returns 0 when the tester measured, 1 when its result byte is non-zero or the reply is short. */
public static int  _parse_tdrres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,int _shortpulsesent,de.dorvitix.pocketethernet.mr._mr_tdr _t) throws Exception{
// 13 bytes: the result byte plus 3 per pair. A non-zero result marks the reply invalid even when
// it is long enough.
_t.valid = _p.payloadlen >= 13 && _p.payload[0]==0;
if (_t.valid==Common.False) return 1;
for (int _i = 0;_i <= 3;_i++) {
// Pair i's status is at 1+3i and its distance at 2+3i, so MDI2 uses bytes 7, 8 and 9.
_t.status[_i] = _p.payload[1+_i*3]&0xff;
_t.dist[_i] = pparser._u16(_ba,_p.payload,2+_i*3);
 }
return 0;
}
public static float[]  _parse_tdrplotres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,int _pulsewidth,int _dist,int _plottype) throws Exception{
// One sample per two bytes; an odd trailing byte is ignored, and raw 1500 becomes 1.5.
float[] _r = new float[_p.payloadlen/2];
ByteBuffer _b = ByteBuffer.wrap(_p.payload);
for (int _i = 0;_i < _r.length;_i++) {
_r[_i] = _b.getShort()/1000f;
 }
return _r;
}
public static String  _hp_linkinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_link _li) throws Exception{
// 13 bytes: up, speed (2), duplex, capabilities, four skews and four polarities.
_li.valid = _p.payloadlen >= 13;
if (_li.valid==Common.False) return "";
_li.up = _p.payload[0]!=0;
_li.speed = pparser._u16(_ba,_p.payload,1);
_li.fullduplex = _p.payload[3]!=0;
_li.partnercaps = _p.payload[4]&0xff;
for (int _i = 0;_i <= 3;_i++) {
// Skew stays signed because it is an i8; polarity is masked to 0..255.
_li.skew[_i] = _p.payload[5+_i];
_li.polarity[_i] = _p.payload[9+_i]&0xff;
 }
return "";
}
/** The JSON object in the body of an HTTP response; an uninitialized Map when there is none. */
public static Map  _parse_http_res(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p) throws Exception{
String _s = new String(_p.payload,0,_p.payloadlen,"UTF-8");
// The blank line ends the headers; the JSON starts 4 bytes after its index.
int _i = _s.indexOf("\r\n\r\n");
JSONParser _jp = new JSONParser();
if (_i < 0) return new Map();
// A body that is not a JSON object also gives an uninitialized Map instead of an exception.
try {
_jp.Initialize(_s.substring(_i+4));
return _jp.NextObject();
 } catch (Exception _e) {
return new Map();
 }
}
/** A short payload (a NACK) gives a failed entry. */
public static String  _parse_pingres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_ping _pr) throws Exception{
// Every field is reset first, so a short reply leaves a valid entry with ok false, an empty IP and
// zero counts rather than stale values.
_pr.valid = Common.True;
_pr.ok = Common.False;
_pr.ip = "";
_pr.avg = 0;
_pr.sent = 0;
_pr.recvd = 0;
// 11 bytes: ok, 4 IP bytes and three u16 values.
if (_p.payloadlen < 11) return "";
_pr.ok = _p.payload[0]!=0;
_pr.ip = pparser._ip4(_ba,_p.payload,1,4);
_pr.avg = pparser._u16(_ba,_p.payload,5);
_pr.sent = pparser._u16(_ba,_p.payload,7);
_pr.recvd = pparser._u16(_ba,_p.payload,9);
return "";
}
/** Counts the captured frame: one entry per source, destination, VLAN and type; a frame that does not parse is left out. */
public static String  _hp_traffic_cap(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_traffic _t) throws Exception{
Map _m = new Map();
Map _e = new Map();
boolean _same = false;
_m.Initialize();
// Keys come from _parse_eth: the addresses, the VLAN fields when the frame is tagged, and Frame
// Size/Type. Tagged and untagged frames therefore never share an entry.
if (pparser._parse_eth(_ba,_p.payload,_m)==0) return "";
_t.valid = Common.True;
for (int _i = 0;_i < _t.packets.getSize();_i++) {
// _e is one wrapper pointed at each stored map in turn, so the Count update below changes the
// stored entry itself.
_e.setObject((Map.MyMap) _t.packets.Get(_i));
// A stored entry has the same keys plus Count, hence one more key. Every value of the new frame
// must then equal the entry's value under the same key.
_same = _e.getSize()==_m.getSize()+1;
for (int _k = 0;_k < _m.getSize() && _same;_k++) {
_same = _m.GetValueAt(_k).equals(_e.Get(_m.GetKeyAt(_k)));
 }
if (_same) {
_e.Put((Object)("Count"),(Object)((int) BA.ObjectToNumber(_e.Get((Object)("Count")))+1));
return "";
 }
 }
// No entry matched, so this frame's map becomes a new entry with Count 1.
_m.Put((Object)("Count"),(Object)(1));
_t.packets.Add((Object)(_m.getObject()));
return "";
}
/** Adds the block's counts and sets the status. */
public static String  _parse_berres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_ber _b) throws Exception{
// 13 bytes: status and three u32 counts.
_b.valid = _p.payloadlen >= 13;
if (_b.valid==Common.False) return "";
_b.status = _p.payload[0]&0xff;
// Counts are added to what _b already holds, so totals build up over blocks, while status keeps
// only the latest block's value.
_b.sent = _b.sent+(int) pparser._u32(_ba,_p.payload,1);
_b.recvd = _b.recvd+(int) pparser._u32(_ba,_p.payload,5);
_b.crcerr = _b.crcerr+(int) pparser._u32(_ba,_p.payload,9);
return "";
}
/**
 * (short)-1 gives 65535.
 */
public static int  _unsigned(BA _ba,short _s) throws Exception{
return _s&0xFFFF;
}
public static String  _process_globals() throws Exception{
_pppt_ack = 1;
_pppt_nack = 2;
_pppt_wm = 3;
_pppt_volts = 4;
_pppt_tdr = 5;
_pppt_tdrplot = 6;
_pppt_li = 7;
_pppt_httpres = 8;
_pppt_pingres = 9;
_pppt_packet_dhcp = 10;
_pppt_packet_cdp_lldp = 11;
_pppt_packet_traffic = 12;
_pppt_berres2 = 13;
_pppt_phyconfig = 129;
_pppt_getwm = 130;
_pppt_getvolts = 131;
_pppt_tdrreq = 132;
_pppt_tdrplotreq = 133;
_pppt_setvlan = 134;
_pppt_setcapture = 135;
_pppt_setstaticip = 136;
_pppt_setdhcp = 137;
_pppt_getli = 138;
_pppt_httpreq = 139;
_pppt_pingreq = 140;
_pppt_bertest = 141;
// _pp_recv_indata drops frames longer than 4096 encoded bytes.
_rxbuf = new byte[4096];
_rxlen = 0;
return "";
}
}
