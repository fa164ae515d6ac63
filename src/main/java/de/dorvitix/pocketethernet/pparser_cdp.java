/*
 * Decodes the CDP payload of an 802.3 frame into a B4A Map of named fields, using the pparser byte
 * helpers. Parsing walks TLVs from the caller's offset to the end of the buffer, and any
 * inconsistency clears the map and returns 0.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** Code module: a CDP frame after its 802.3 header (LLC/SNAP, CDP header, TLVs). */
public class pparser_cdp {
public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.pparser _pparser = null;
/**
 * LLC/SNAP (AA AA 03, OUI 00 00 0C, PID 0x2000) at _ofs, the CDP header (version, TTL, checksum),
 * then TLVs (type, length with the 4-byte header, value) to the end of the frame. Returns the
 * offset after the last TLV, 0 when a header is wrong or a TLV is cut short or malformed.
 */
public static int  _parse_cdp(BA _ba,byte[] _b,int _ofs,Map _m) throws Exception{
// 12 bytes of fixed headers: 8 of LLC/SNAP, then version, TTL and a 2-byte checksum.
int _p = _ofs+12;
_m.Clear();
if (_b.length < _p || pparser._u32(_ba,_b,_ofs)!=0xAAAA0300L || pparser._u32(_ba,_b,_ofs+4)!=0x000C2000L) return 0;
_m.Put((Object)("CDP version"),(Object)(_b[_ofs+8]&0xff));
_m.Put((Object)("TTL"),(Object)((_b[_ofs+9]&0xff)+" s"));
while (_p < _b.length) {
if (_p+4 > _b.length) { _m.Clear(); return 0; }
int _t = pparser._u16(_ba,_b,_p);
int _v = _p+4;
// The length includes the 4-byte TLV header, so a length below 4 gives a negative _l. A length of
// 10 holds 6 value bytes, and the next TLV starts 10 bytes on.
int _l = pparser._u16(_ba,_b,_p+2)-4;
_p = _v+_l;
// Each decoded type needs a minimum value size: 4 for addresses (the count) and capabilities, 2
// for the native VLAN, 1 for duplex.
if (_l < 0 || _p > _b.length || _l < (_t==4 || _t==2 ? 4 : _t==10 ? 2 : _t==11 ? 1 : 0)) { _m.Clear(); return 0; }
switch (_t) {
case 1: _m.Put((Object)("Device ID"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 3: _m.Put((Object)("Port ID"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 5: _m.Put((Object)("Software Version"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 6: _m.Put((Object)("Platform"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 10: _m.Put((Object)("Native VLAN"),(Object)(pparser._u16(_ba,_b,_v))); break;
// Any value other than 1 shows as Half.
case 11: _m.Put((Object)("Duplex"),(Object)(_b[_v]==1 ? "Full" : "Half")); break;
case 4:
_m.Put((Object)("Capabilities"),(Object)(pparser._bits(_ba,pparser._u32(_ba,_b,_v),new String[]{"Router","Transparent Bridge","Source Route Bridge","Switch","Host","IGMP","Repeater","Phone","Remotely Managed","CVTA","Two-port MAC Relay"})));
break;
case 2:
 // count, then per address: protocol type, protocol length, protocol, address length, address
int _a = _v+4;
for (long _n = pparser._u32(_ba,_b,_v);_n > 0;_n--) {
if (_a+2 > _p || _a+4+(_b[_a+1]&0xff) > _p) { _m.Clear(); return 0; }
int _pl = _b[_a+1]&0xff;
int _al = pparser._u16(_ba,_b,_a+2+_pl);
if (_a+4+_pl+_al > _p) { _m.Clear(); return 0; }
 // IPv4: NLPID type 1, protocol 0xCC, 4 bytes
if (_b[_a]==1 && _pl==1 && _b[_a+2]==(byte) 0xCC && _al==4) pparser._put(_ba,_m,"Addresses",pparser._ip4(_ba,_b,_a+5,4));
// An IPv4 entry (01 01 CC 00 04 plus four address bytes) advances _a by 9. Entries of other
// protocols are skipped without output.
_a += 4+_pl+_al;
 }
break;
default: pparser._put(_ba,_m,"TLV "+_t,pparser._value(_ba,_b,_v,_l));
 }
 }
// The loop can only end with _p equal to the buffer length, so success always returns _b.length.
return _p;
}
public static String  _process_globals() throws Exception{
return "";
}
}
