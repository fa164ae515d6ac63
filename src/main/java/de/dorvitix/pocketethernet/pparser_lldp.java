/*
 * Decodes an LLDPDU into a B4A Map of named fields; unknown TLVs are kept under "TLV n" through
 * pparser._put. _id formats Chassis and Port ID values for _parse_lldp, which walks TLVs until the
 * End TLV.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** Code module: the LLDPDU of an LLDP frame (IEEE 802.1AB TLVs). */
public class pparser_lldp {
public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.pparser _pparser = null;
/** Chassis ID (1) and Port ID (2) values: MAC address subtypes 4 and 3, network address 5 and 4. */
public static String  _id(BA _ba,byte[] _b,int _v,int _l,int _macsub) throws Exception{
int _s = _b[_v];
// Subtype plus six MAC bytes makes 7. A network address is subtype, family 1 (IPv4) and 4 bytes,
// making 6.
if (_s==_macsub && _l==7) return pparser._hex(_ba,_b,_v+1,6,":");
if (_s==_macsub+1 && _l==6 && _b[_v+1]==1) return pparser._ip4(_ba,_b,_v+2,4);
return pparser._value(_ba,_b,_v+1,_l-1);
}
/**
 * TLVs (7-bit type, 9-bit length, value) from _ofs up to the End TLV. Returns the offset after
 * it, 0 when a TLV is cut short or too short for its type, or the End TLV is missing.
 */
public static int  _parse_lldp(BA _ba,byte[] _b,int _ofs,Map _m) throws Exception{
int _p = _ofs;
_m.Clear();
while (_p+2 <= _b.length) {
// Top 7 bits are the type and the low 9 the length: header 0x0207 is type 1 with 7 value bytes.
int _t = pparser._u16(_ba,_b,_p)>>9;
int _l = pparser._u16(_ba,_b,_p)&511;
int _v = _p+2;
// The End TLV's length is not checked; the returned offset is just past its header.
if (_t==0) return _v;
_p = _v+_l;
// Minimum value sizes: 2 for Chassis ID, Port ID and TTL, 4 for capabilities and for
// organizational TLVs (OUI plus subtype), and 9 for a management address.
if (_p > _b.length || _l < (_t < 9 ? new int[]{0,2,2,2,0,0,0,4,9}[_t] : _t==127 ? 4 : 0)) break;
switch (_t) {
case 1: _m.Put((Object)("Chassis ID"),(Object)(_id(_ba,_b,_v,_l,4))); break;
case 2: _m.Put((Object)("Port ID"),(Object)(_id(_ba,_b,_v,_l,3))); break;
case 3: _m.Put((Object)("TTL"),(Object)(pparser._u16(_ba,_b,_v)+" s")); break;
case 4: _m.Put((Object)("Port Description"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 5: _m.Put((Object)("System Name"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 6: _m.Put((Object)("System Description"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 7:
// The u16 at _v+2 is the enabled-capabilities field, which follows the system capabilities.
_m.Put((Object)("System Capabilities"),(Object)(pparser._bits(_ba,pparser._u16(_ba,_b,_v+2),new String[]{"Other","Repeater","MAC Bridge","WLAN Access Point","Router","Telephone","DOCSIS Cable Device","Station Only","C-VLAN Component","S-VLAN Component","Two-port MAC Relay"})));
break;
case 8:
 // address string length (subtype + address), IANA address family (1 IPv4), address, interface, OID
int _al = _b[_v]&0xff;
// _al+7 counts the length byte, the address string, the interface subtype, the 4-byte interface
// number and the OID length byte, all of which must fit in the value.
if (_al < 2 || _al+7 > _l) { _m.Clear(); return 0; }
pparser._put(_ba,_m,"Management Address",_b[_v+1]==1 && _al==5 ? pparser._ip4(_ba,_b,_v+2,4) : pparser._hex(_ba,_b,_v+1,_al," "));
break;
default:
 // organizationally specific: IEEE 802.1 (00-80-C2) subtype 1 is the port VLAN ID
if (_t==127 && pparser._u32(_ba,_b,_v)==0x0080C201L && _l==6) _m.Put((Object)("Port VLAN ID"),(Object)(pparser._u16(_ba,_b,_v+4)));
else pparser._put(_ba,_m,"TLV "+_t,pparser._value(_ba,_b,_v,_l));
 }
 }
_m.Clear();
return 0;
}
public static String  _process_globals() throws Exception{
return "";
}
}
