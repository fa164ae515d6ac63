/*
 * Reads the fixed headers of a captured frame into a B4A Map and supplies the byte and text
 * helpers that the protocol parsers share. The offset that _parse_eth or _parse_ip returns is the
 * _ofs the next parser takes. Every parser clears its map first and returns 0 on failure, so a
 * failed parse leaves no partial fields behind.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Code module: Ethernet and IPv4 headers of captured frames, and the byte helpers that the other
 * pparser modules use (network byte order).
 */
public class pparser {
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Big-endian: bytes 0x12 0x34 give 0x1234; the masks stop bytes above 0x7F from turning negative.
 */
public static int  _u16(BA _ba,byte[] _b,int _ofs) throws Exception{
return ((_b[_ofs]&0xff)<<8)|(_b[_ofs+1]&0xff);
}
/**
 * Held in a long so that a value with the top bit set, such as 0xAAAA0300, stays positive and
 * compares equal to the long constants the parsers use.
 */
public static long  _u32(BA _ba,byte[] _b,int _ofs) throws Exception{
return ((long) _u16(_ba,_b,_ofs)<<16)|_u16(_ba,_b,_ofs+2);
}
/** _len bytes as upper-case hex pairs joined by _sep (a MAC address with ":"). */
public static String  _hex(BA _ba,byte[] _b,int _ofs,int _len,String _sep) throws Exception{
StringBuilder _sb = new StringBuilder();
for (int _i = 0;_i < _len;_i++) {
if (_i > 0) _sb.append(_sep);
_sb.append(String.format("%02X",_b[_ofs+_i]&0xff));
 }
return _sb.toString();
}
/** _len bytes as dotted IPv4 addresses, 4 bytes each, joined by ", ". */
public static String  _ip4(BA _ba,byte[] _b,int _ofs,int _len) throws Exception{
StringBuilder _sb = new StringBuilder();
// Only whole groups of four bytes are printed: _len 8 gives two addresses, and _len 6 gives one
// and drops the last two bytes.
for (int _i = 0;_i + 4 <= _len;_i += 4) {
if (_i > 0) _sb.append(", ");
_sb.append((_b[_ofs+_i]&0xff)+"."+(_b[_ofs+_i+1]&0xff)+"."+(_b[_ofs+_i+2]&0xff)+"."+(_b[_ofs+_i+3]&0xff));
 }
return _sb.toString();
}
public static String  _text(BA _ba,byte[] _b,int _ofs,int _len) throws Exception{
return new String(_b,_ofs,_len,java.nio.charset.StandardCharsets.UTF_8);
}
/** An unknown value: its text when every byte is printable ASCII (tabs, line ends allowed), else hex. */
public static String  _value(BA _ba,byte[] _b,int _ofs,int _len) throws Exception{
for (int _i = _ofs;_i < _ofs+_len;_i++) {
// Bytes 0x80 to 0xFF are negative in Java, so they count as below 32 and force hex output.
if ((_b[_i] < 32 || _b[_i] > 126) && "\t\r\n".indexOf(_b[_i]) < 0) return _hex(_ba,_b,_ofs,_len," ");
 }
return _text(_ba,_b,_ofs,_len);
}
/** The names of the bits set in _v, bit 0 first, joined by ", ". */
public static String  _bits(BA _ba,long _v,String[] _names) throws Exception{
StringBuilder _sb = new StringBuilder();
for (int _i = 0;_i < _names.length;_i++) {
// Bits beyond the names array are ignored; for _v 0x14 the result is _names[2], _names[4].
if ((_v>>_i&1)!=0) _sb.append(_sb.length()>0 ? ", " : "").append(_names[_i]);
 }
return _sb.toString();
}
/** A key that comes again (two addresses, two unknown TLVs of one type) gets its values joined. */
public static void  _put(BA _ba,Map _m,String _key,Object _v) throws Exception{
_m.Put((Object)(_key),_m.ContainsKey(_key) ? BA.ObjectToString(_m.Get(_key))+", "+_v : _v);
}
/**
 * Ethernet II or IEEE 802.3 header, with at most one 802.1Q tag. Returns the header length (14, 18
 * when tagged), 0 when the frame is short, its 802.3 length field runs past its end or the field
 * is neither a length (up to 1500) nor an EtherType (from 0x0600).
 */
public static int  _parse_eth(BA _ba,byte[] _frame,Map _m) throws Exception{
int _ofs = 14;
int _t = 0;
_m.Clear();
if (_frame==null || _frame.length < 14) return 0;
_m.Put((Object)("Dest_addr"),(Object)(_hex(_ba,_frame,0,6,":")));
_m.Put((Object)("Src_addr"),(Object)(_hex(_ba,_frame,6,6,":")));
_t = _u16(_ba,_frame,12);
if (_t==0x8100) {
// A tagged frame needs 4 more bytes for the TCI and the inner type; the map is cleared because the
// addresses are already stored.
if (_frame.length < 18) { _m.Clear(); return 0; }
// TCI 0xA064 gives priority 5, DEI 0 and VLAN ID 100.
int _tci = _u16(_ba,_frame,14);
_m.Put((Object)("VLAN.ID"),(Object)(_tci&0xfff));
_m.Put((Object)("VLAN.PCP"),(Object)(_tci>>13));
_m.Put((Object)("VLAN.DEI"),(Object)(_tci>>12&1));
_t = _u16(_ba,_frame,16);
_ofs = 18;
 }
// Values 1501 to 0x5FF are neither a length nor a type; a value up to 1500 is an 802.3 length and
// must fit in the frame after the header.
if (_t > 1500 && _t < 0x600 || _t <= 1500 && _ofs+_t > _frame.length) { _m.Clear(); return 0; }
_m.Put((Object)("Frame Size/Type"),(Object)(_t));
return _ofs;
}
/** IPv4 header at _ofs: returns its length (IHL*4), 0 when it is not IPv4 or is cut short. */
public static int  _parse_ip(BA _ba,byte[] _b,int _ofs,Map _m) throws Exception{
_m.Clear();
if (_b.length < _ofs+20 || (_b[_ofs]&0xf0)!=0x40) return 0;
// IHL counts 32-bit words: a first byte of 0x45 gives 20 bytes.
int _hl = (_b[_ofs]&15)*4;
int _tl = _u16(_ba,_b,_ofs+2);
if (_hl < 20 || _tl < _hl || _ofs+_tl > _b.length) return 0;
_m.Put((Object)("Total length"),(Object)(_tl));
_m.Put((Object)("TTL"),(Object)(_b[_ofs+8]&0xff));
_m.Put((Object)("Protocol"),(Object)(_b[_ofs+9]&0xff));
_m.Put((Object)("Source IP"),(Object)(_ip4(_ba,_b,_ofs+12,4)));
_m.Put((Object)("Destination IP"),(Object)(_ip4(_ba,_b,_ofs+16,4)));
return _hl;
}
public static String  _process_globals() throws Exception{
return "";
}
}
