/*
 * Decodes a DHCP message into a B4A Map: the offered and server addresses, then selected options.
 * Unknown option codes are skipped, and a repeated code overwrites the earlier value.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** Code module: a DHCP message (BOOTP fields, magic cookie, options; RFC 2131/2132). */
public class pparser_dhcp {
public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.pparser _pparser = null;
/**
 * The message at _ofs (after the UDP header). Returns the offset after the end option, 0 when the
 * fixed part is short, the magic cookie is wrong or an option runs past the end or the end
 * option is missing.
 */
public static int  _parse_dhcp(BA _ba,byte[] _b,int _ofs,Map _m) throws Exception{
// 236 bytes of BOOTP fields plus the 4-byte magic cookie; options start after them.
int _p = _ofs+240;
_m.Clear();
if (_b.length < _p || pparser._u32(_ba,_b,_ofs+236)!=0x63825363L) return 0;
_m.Put((Object)("Your IP"),(Object)(pparser._ip4(_ba,_b,_ofs+16,4)));
_m.Put((Object)("Server IP"),(Object)(pparser._ip4(_ba,_b,_ofs+20,4)));
while (_p < _b.length) {
int _code = _b[_p]&0xff;
if (_code==255) return _p+1;
// Pad is a single byte with no length, and reaching End is the only way to succeed.
if (_code==0) { _p++; continue; }
// Each break falls through to the failure path below.
if (_p+2 > _b.length) break;
int _l = _b[_p+1]&0xff;
int _v = _p+2;
_p = _v+_l;
if (_p > _b.length) break;
switch (_code) {
case 53:
// Values 1..8 index the names: code 53, length 1, value 5 gives Ack.
if (_l==1 && _b[_v] >= 1 && _b[_v] <= 8) _m.Put((Object)("Message type"),(Object)(new String[]{"Discover","Offer","Request","Decline","Ack","Nak","Release","Inform"}[_b[_v]-1]));
break;
case 1: _m.Put((Object)("Subnet Mask"),(Object)(pparser._ip4(_ba,_b,_v,_l))); break;
case 3: _m.Put((Object)("Router"),(Object)(pparser._ip4(_ba,_b,_v,_l))); break;
case 6: _m.Put((Object)("DNS Servers"),(Object)(pparser._ip4(_ba,_b,_v,_l))); break;
case 54: _m.Put((Object)("Server identifier"),(Object)(pparser._ip4(_ba,_b,_v,_l))); break;
case 15: _m.Put((Object)("Domain name"),(Object)(pparser._text(_ba,_b,_v,_l))); break;
case 51:
if (_l==4) _m.Put((Object)("Lease time"),(Object)(pparser._u32(_ba,_b,_v)+" s"));
break;
 }
 }
_m.Clear();
return 0;
}
public static String  _process_globals() throws Exception{
return "";
}
}
