/*
 * Keeps the last measurement in one shared _mr_all record, _m, and turns each of its parts into
 * the display maps. _process_globals builds _m and every nested record and map once, then _init
 * clears the results. Between measurements _init and _setvalid update _m; each builder reads only
 * its own part and gives "" or empty maps where that part is not valid. _serialize calls every
 * builder and adds the raw CDP, LLDP and DHCP maps, the VLAN fields and a time stamp, giving the
 * one Map that a saved report holds.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

/**
 * Code module holding the results of the last measurement (_m), one entry per measurement row, and
 * the display maps built from them.
 */
public class mr {
public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The shown code assigns it only in _process_globals; after that it is cleared in place by _init,
 * never replaced.
 */
public static de.dorvitix.pocketethernet.mr._mr_all _m = null;
// the texts of the BER choices, by ber.speed, ber.psize and ber.payload (1-based)
public static String[] _ber_speeds = null;
public static String[] _ber_psizes = null;
public static String[] _ber_payloads = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public static String  _process_globals() throws Exception{
int _i = 0;
_ber_speeds = new String[]{"10 Mbit","100 Mbit","1000 Mbit"};
_ber_psizes = new String[]{"64 B","512 B","1518 B"};
_ber_payloads = new String[]{"Random","Zeros","Ones"};
_m = new de.dorvitix.pocketethernet.mr._mr_all();
// _mr_all.Initialize creates the part records without initializing them and leaves the ping array
// with three nulls; the lines below fill all of these in, and _init depends on every one existing.
_m.Initialize();
_m.dhcp.Initialize();
_m.cdplldp.Initialize();
_m.extip.Initialize();
_m.ber.Initialize();
_m.traffic.Initialize();
_m.dhcp.eth.Initialize();
_m.dhcp.ip.Initialize();
_m.dhcp.dhcp.Initialize();
_m.cdplldp.eth.Initialize();
_m.cdplldp.cdp.Initialize();
_m.cdplldp.lldp.Initialize();
_m.extip.extipdata.Initialize();
_m.traffic.packets.Initialize();
for (_i = 0; _i <= 2; _i++) {
_m.ping[_i] = new de.dorvitix.pocketethernet.mr._mr_ping();
 }
;
// Called with a null BA, which _init never uses.
_init(null);
return "";
}
/**
 * Clears every result. The rows keep references to dhcp, cdplldp, extip, ber and traffic, so those
 * are cleared in place.
 */
public static String  _init(BA _ba) throws Exception{
int _i = 0;
// These parts are re-initialized, so their arrays are new objects; code that kept an old conn,
// status or mdi array does not see the cleared values.
_m.wiremap.Initialize();
_m.voltages.Initialize();
_m.tdr.Initialize();
_m.tdrplot.Initialize();
_m.vlan.Initialize();
_m.link.Initialize();
_m.dhcp_s.Initialize();
_m.dhcp.valid = false;
_m.dhcp.eth.Clear();
_m.dhcp.ip.Clear();
_m.dhcp.dhcp.Clear();
_m.cdplldp.valid = false;
_m.cdplldp.eth.Clear();
_m.cdplldp.cdp.Clear();
_m.cdplldp.lldp.Clear();
_m.extip.valid = false;
// Unlike the maps above, extipdata is re-initialized instead of cleared.
_m.extip.extipdata.Initialize();
for (_i = 0; _i <= 2; _i++) {
// Re-initializing the pings also empties their server names, which _ping uses to decide whether a
// server was asked.
_m.ping[_i].Initialize();
 }
;
_m.ber.valid = false;
_m.ber.status = 0;
_m.ber.sent = 0;
_m.ber.recvd = 0;
_m.ber.crcerr = 0;
_m.ber.s_speed = "";
_m.ber.s_psize = "";
_m.ber.s_payload = "";
_m.traffic.valid = false;
_m.traffic.packets.Clear();
return "";
}
public static String  _setvalid(BA _ba,String _row,boolean _valid) throws Exception{
// Row names match the measreq keys in main. "gtdr" sets the TDR plot, "poe" the voltages, "dhcp"
// both the DHCP and the static-address parts, and "ping" all three servers. A name not in the list
// matches nothing and changes no flag.
switch (BA.switchObjectToInt(_row,"wiremap","poe","tdr","gtdr","link","cdplldp","vlan","dhcp","extip","ping","traffic","ber")) {
case 0: 
_m.wiremap.valid = _valid;
 break;
case 1: 
_m.voltages.valid = _valid;
 break;
case 2: 
_m.tdr.valid = _valid;
 break;
case 3: 
_m.tdrplot.valid = _valid;
 break;
case 4: 
_m.link.valid = _valid;
 break;
case 5: 
_m.cdplldp.valid = _valid;
 break;
case 6: 
_m.vlan.valid = _valid;
 break;
case 7: 
_m.dhcp.valid = _valid;
_m.dhcp_s.valid = _valid;
 break;
case 8: 
_m.extip.valid = _valid;
 break;
case 9: 
_m.ping[0].valid = _valid;
_m.ping[1].valid = _valid;
_m.ping[2].valid = _valid;
 break;
case 10: 
_m.traffic.valid = _valid;
 break;
case 11: 
_m.ber.valid = _valid;
 break;
}
;
return "";
}
/**
 * A distance in decimetres as text in the unit of settings.units (1 metres, 2 feet), e.g. "12.3 m"
 * or "40.4 ft"; a zero distance stays Integer 0.
 */
public static Object  _dist_text(BA _ba,int _dm) throws Exception{
// Example with settings.units 1: 25 dm gives "2.5 m". With units 2, 2.5 * 3.28084 = 8.2021,
// rounded to one decimal, gives "8.2 ft". Any units value other than 2 gives metres.
if (_dm==0) { 
return (Object)(0);};
if (BA.ObjectToNumber(main._appdata.Get((Object)("settings.units")))==2) { 
return (Object)(BA.NumberToString(__c.Round2(_dm/(double)10*3.28084,(int) (1)))+" ft");};
return (Object)(BA.NumberToString(_dm/(double)10)+" m");
}
private static anywheresoftware.b4a.objects.collections.Map  _newmap() throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
return _r;
}
/**
 * "Status" (Pass, Crossed, Open or Short, the worst wire of 1..8; "" when not valid), "Wire
 * connections" and "Wire shorts" (keys "1".."9", Integer values; empty maps when not valid).
 */
public static anywheresoftware.b4a.objects.collections.Map  _wiremap(BA _ba,de.dorvitix.pocketethernet.mr._mr_wiremap _w) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _wc = _newmap();
anywheresoftware.b4a.objects.collections.Map _ws = _newmap();
int _worst = 0;
int _i = 0;
if (_w.valid) { 
// Pins 1..9 go into both maps, shield included; slot 0 of the arrays is unused.
for (_i = 1; _i <= 9; _i++) {
_wc.Put((Object)(BA.NumberToString(_i)),(Object)(_w.conn[_i]));
_ws.Put((Object)(BA.NumberToString(_i)),(Object)(_w.shorts[_i]));
if (_i<9) { 
// Per pin, a short ranks 3, no connection 2, a connection to another pin 1, and straight through
// 0; the row keeps the highest. The shield is left out. Example: pin 3 wired to 6 ranks 1 and an
// unconnected pin 7 ranks 2, so Status is "Open".
_worst = (int) (__c.Max(_worst,(_w.shorts[_i]!=0) ? 3 : ((_w.conn[_i]==0) ? 2 : ((_w.conn[_i]!=_i) ? 1 : 0))));};
 }
;
// The ranks 0..3 index these texts directly.
_r.Put((Object)("Status"),(Object)(new String[]{"Pass","Crossed","Open","Short"}[_worst]));
 }else {
_r.Put((Object)("Status"),(Object)(""));
 };
_r.Put((Object)("Wire connections"),(Object)(_wc.getObject()));
_r.Put((Object)("Wire shorts"),(Object)(_ws.getObject()));
return _r;
}
/**
 * "Status" (PoE mode A, B or A+B when a mode carries 37 V or more, else "No PoE"; "" when not
 * valid), "PoE Mode A", "PoE Mode B" and "MDI0".."MDI3" as volts text.
 */
public static anywheresoftware.b4a.objects.collections.Map  _voltage(BA _ba,de.dorvitix.pocketethernet.mr._mr_voltages _v) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
String _s = "";
int _i = 0;
if (_v.valid==__c.False) { 
_r.Put((Object)("Status"),(Object)(""));
_r.Put((Object)("PoE Mode A"),(Object)(""));
_r.Put((Object)("PoE Mode B"),(Object)(""));
for (_i = 0; _i <= 3; _i++) {
_r.Put((Object)("MDI"+BA.NumberToString(_i)),(Object)(""));
 }
;
return _r;
 };
// Both modes are tested against the same 37 V threshold. Example: modea 47.9 and modeb 0 give "PoE
// mode A"; both at 37 or above give "PoE mode A+B".
if (_v.modea>=37) { 
_s = "A";};
if (_v.modeb>=37) { 
_s = _s+((_s.length()>0) ? "+B" : "B");};
_r.Put((Object)("Status"),(Object)((_s.length()>0) ? "PoE mode "+_s : "No PoE"));
_r.Put((Object)("PoE Mode A"),(Object)(_volts(_v.modea)));
_r.Put((Object)("PoE Mode B"),(Object)(_volts(_v.modeb)));
for (_i = 0; _i <= 3; _i++) {
_r.Put((Object)("MDI"+BA.NumberToString(_i)),(Object)(_volts(_v.mdi[_i])));
 }
;
return _r;
}
private static String  _volts(double _x) throws Exception{
// Rounded to one decimal before the suffix: 47.86 gives "47.9 V".
return BA.NumberToString(__c.Round2(_x,(int) (1)))+" V";
}
/**
 * "Status" (the worst pair: Short, Impedance mismatch, Open, Connected to ETH port, OK; "" when not
 * valid) and "MDI0".."MDI3", each {"Status", "Distance"} (Distance from _dist_text).
 */
public static anywheresoftware.b4a.objects.collections.Map  _tdr(BA _ba,de.dorvitix.pocketethernet.mr._mr_tdr _t) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _mdi = null;
String[] _names = new String[]{"OK","Open","Short","Impedance mismatch","Connected to ETH port"};
// rank of each status for the row's status: OK < Connected < Open < Mismatch < Short
int[] _rank = new int[]{0,2,4,3,1};
int _worst = 0;
int _i = 0;
for (_i = 0; _i <= 3; _i++) {
_mdi = _newmap();
// The status code 0..4 indexes _names directly.
_mdi.Put((Object)("Status"),(Object)((_t.valid) ? _names[_t.status[_i]] : ""));
// The distance comes from _dist_text, so a zero distance is put as Integer 0, not as text.
_mdi.Put((Object)("Distance"),(_t.valid) ? _dist_text(_ba,_t.dist[_i]) : (Object)(""));
_r.Put((Object)("MDI"+BA.NumberToString(_i)),(Object)(_mdi.getObject()));
// worst holds a status code but is compared through its rank. Example: codes {0,1,3,0} rank 0, 2,
// 3, 0, so worst ends at 3, "Impedance mismatch"; it starts at OK, so all pairs OK give "OK".
if (_t.valid && _rank[_t.status[_i]]>_rank[_worst]) { 
_worst = _t.status[_i];};
 }
;
_r.Put((Object)("Status"),(Object)((_t.valid) ? _names[_worst] : ""));
return _r;
}
/**
 * "Status" ("1000 Mbit full duplex", "Link down"; "" when not valid), "Link partner capabilities"
 * {"1000 Mbit","100 Mbit","10 Mbit": Yes/No} and "Gigabit information" {"MDI0".."MDI3": {"Pair skew",
 * "Polarity"}}, skew and polarity given at 1000 Mbit only.
 */
public static anywheresoftware.b4a.objects.collections.Map  _link(BA _ba,de.dorvitix.pocketethernet.mr._mr_link _li) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _caps = _newmap();
anywheresoftware.b4a.objects.collections.Map _gi = _newmap();
anywheresoftware.b4a.objects.collections.Map _mdi = null;
// Skew and polarity are filled only for a valid link that is up at 1000 Mbit.
boolean _giga = _li.valid && _li.up && _li.speed==1000;
int _i = 0;
if (_li.valid==__c.False) { 
_r.Put((Object)("Status"),(Object)(""));}
else if(_li.up==__c.False) { 
_r.Put((Object)("Status"),(Object)("Link down"));}
else {
_r.Put((Object)("Status"),(Object)(BA.NumberToString(_li.speed)+" Mbit "+((_li.fullduplex) ? "full" : "half")+" duplex"));};
for (_i = 2; _i >= 0; _i--) {
// Bit i of partnercaps stands for the i-th of 10, 100 and 1000 Mbit; counting down puts 1000 Mbit
// first in the map. Example: partnercaps 6 (binary 110) gives 1000 Yes, 100 Yes, 10 No.
_caps.Put((Object)(new String[]{"10 Mbit","100 Mbit","1000 Mbit"}[_i]),(Object)((_li.valid==__c.False) ? "" : (((_li.partnercaps&(1<<_i))!=0) ? "Yes" : "No")));
 }
;
for (_i = 0; _i <= 3; _i++) {
_mdi = _newmap();
_mdi.Put((Object)("Pair skew"),(Object)((_giga) ? BA.NumberToString(_li.skew[_i])+" ns" : ""));
// Polarity 0 is Normal; any other value is Inverted.
_mdi.Put((Object)("Polarity"),(Object)((_giga) ? ((_li.polarity[_i]==0) ? "Normal" : "Inverted") : ""));
_gi.Put((Object)("MDI"+BA.NumberToString(_i)),(Object)(_mdi.getObject()));
 }
;
_r.Put((Object)("Link partner capabilities"),(Object)(_caps.getObject()));
_r.Put((Object)("Gigabit information"),(Object)(_gi.getObject()));
return _r;
}
/**
 * "Status" ("2/3 OK": servers that answered of those asked; "" when not valid) and "Server 1".."Server
 * 3", each {"Server Name", "Server IP", "Avg response time"}.
 */
public static anywheresoftware.b4a.objects.collections.Map  _ping(BA _ba,de.dorvitix.pocketethernet.mr._mr_ping[] _p) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _s = null;
int _asked = 0;
int _ok = 0;
int _i = 0;
for (_i = 0; _i <= 2; _i++) {
_s = _newmap();
// The server name is put even when the part is not valid.
_s.Put((Object)("Server Name"),(Object)(_p[_i].s_server));
_s.Put((Object)("Server IP"),(Object)((_p[_i].valid) ? _p[_i].ip : ""));
_s.Put((Object)("Avg response time"),(Object)(""));
// A server counts as asked only when its part is valid and has a name. Example: servers 1 and 2
// named, server 1 answering with avg 12 and 4 of 4 replies gives "12 ms (4/4)", server 2 gives "No
// reply", and Status is "1/2 OK".
if (_p[_i].valid && _p[_i].s_server.length()>0) { 
_asked = (int) (_asked+1);
if (_p[_i].ok) { 
_ok = (int) (_ok+1);
_s.Put((Object)("Avg response time"),(Object)(BA.NumberToString(_p[_i].avg)+" ms ("+BA.NumberToString(_p[_i].recvd)+"/"+BA.NumberToString(_p[_i].sent)+")"));
 }else {
_s.Put((Object)("Avg response time"),(Object)("No reply"));
 };
 };
_r.Put((Object)("Server "+BA.NumberToString(_i+1)),(Object)(_s.getObject()));
 }
;
// Status is filled whenever any part is valid, so valid parts with no names give "0/0 OK".
_r.Put((Object)("Status"),(Object)((_p[0].valid || _p[1].valid || _p[2].valid) ? BA.NumberToString(_ok)+"/"+BA.NumberToString(_asked)+" OK" : ""));
return _r;
}
/**
 * "Status" ("No errors", "12 errors"; "" when not valid), "Settings.Speed", "Settings.Packet size",
 * "Settings.Payload", "Sent", "Received", "CRC errors", "Error" (CRC errors plus lost packets) and
 * "Ratio" (Error / Sent).
 */
public static anywheresoftware.b4a.objects.collections.Map  _ber(BA _ba,de.dorvitix.pocketethernet.mr._mr_ber _b) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
int _err = 0;
String[] _keys = new String[]{"Status","Settings.Speed","Settings.Packet size","Settings.Payload","Sent","Received","CRC errors","Error","Ratio"};
if (_b.valid==__c.False) { 
for (String _k : _keys) {
_r.Put((Object)(_k),(Object)(""));
 }
;
return _r;
 };
// Lost packets are sent minus received, never below zero, so receiving more than sent adds
// nothing. Example: sent 1000, received 990 and 2 CRC errors give 2 + 10 = 12 errors.
_err = (int) (_b.crcerr+__c.Max(0,_b.sent-_b.recvd));
_r.Put((Object)("Status"),(Object)((_err==0) ? "No errors" : BA.NumberToString(_err)+" errors"));
_r.Put((Object)("Settings.Speed"),(Object)(_choice(_ber_speeds,_b.s_speed)));
_r.Put((Object)("Settings.Packet size"),(Object)(_choice(_ber_psizes,_b.s_psize)));
_r.Put((Object)("Settings.Payload"),(Object)(_choice(_ber_payloads,_b.s_payload)));
_r.Put((Object)("Sent"),(Object)(BA.NumberToString(_b.sent)));
_r.Put((Object)("Received"),(Object)(BA.NumberToString(_b.recvd)));
_r.Put((Object)("CRC errors"),(Object)(BA.NumberToString(_b.crcerr)));
_r.Put((Object)("Error"),(Object)(BA.NumberToString(_err)));
// Scientific notation with two decimals under Locale.ROOT, so the decimal mark is always a point:
// 12 errors of 1000 give "1.20E-02". Nothing sent or no errors give "0", which also keeps a zero
// out of the divisor.
_r.Put((Object)("Ratio"),(Object)((_b.sent==0 || _err==0) ? "0" : String.format(java.util.Locale.ROOT,"%.2E",_err/(double)_b.sent)));
return _r;
}
/**
 * The text of a 1-based choice number given as text ("3" -> the third text), "" when out of range.
 */
private static String  _choice(String[] _texts,String _n) throws Exception{
int _i = 0;
// Text that is not a number, such as "", gives "" before any conversion. Example: "2" for the
// speeds gives "100 Mbit"; "0" or "4" give "".
if (__c.IsNumber(_n)==__c.False) { 
return "";};
_i = (int) (BA.ObjectToNumber(_n));
return (_i>=1 && _i<=_texts.length) ? _texts[_i-1] : "";
}
/**
 * "status" (ip-api's "success" or "fail"; "" when not valid), "IP", "ISP", "AS" and "Location"
 * (city, region, country).
 */
public static anywheresoftware.b4a.objects.collections.Map  _extip(BA _ba,de.dorvitix.pocketethernet.mr._mr_extip _e) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _d = _e.extipdata;
String _loc = "";
// The part must be valid and its map initialized; otherwise every field is "".
boolean _ok = _e.valid && _d!= null && _d.IsInitialized();
// GetDefault turns a key the map lacks into "".
_r.Put((Object)("status"),(Object)((_ok) ? BA.ObjectToString(_d.GetDefault((Object)("status"),(Object)(""))) : ""));
_r.Put((Object)("IP"),(Object)((_ok) ? BA.ObjectToString(_d.GetDefault((Object)("query"),(Object)(""))) : ""));
_r.Put((Object)("ISP"),(Object)((_ok) ? BA.ObjectToString(_d.GetDefault((Object)("isp"),(Object)(""))) : ""));
_r.Put((Object)("AS"),(Object)((_ok) ? BA.ObjectToString(_d.GetDefault((Object)("as"),(Object)(""))) : ""));
if (_ok) { 
for (String _k : new String[]{"city","region","country"}) {
// Missing or empty parts are skipped and the rest joined with ", ", so a missing region gives city
// then country.
if (BA.ObjectToString(_d.GetDefault((Object)(_k),(Object)(""))).length()>0) { 
_loc = _loc+((_loc.length()>0) ? ", " : "")+BA.ObjectToString(_d.Get((Object)(_k)));};
 }
;
 };
_r.Put((Object)("Location"),(Object)(_loc));
return _r;
}
/**
 * The last results as the Map that pdfrep reads back from JSON; every key is there, with "" or
 * empty maps where there is no result.
 */
public static anywheresoftware.b4a.objects.collections.Map  _serialize(BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = _newmap();
anywheresoftware.b4a.objects.collections.Map _m2 = null;
int _tci = 0;
// The tick count is stored as text; consts._measreport_filename parses it back to name the report.
_r.Put((Object)("Measurement date"),(Object)(BA.NumberToString(__c.DateTime.getNow())));
_r.Put((Object)("Wiremap"),(Object)(_wiremap(_ba,_m.wiremap).getObject()));
_r.Put((Object)("PoE"),(Object)(_voltage(_ba,_m.voltages).getObject()));
_r.Put((Object)("TDR"),(Object)(_tdr(_ba,_m.tdr).getObject()));
_r.Put((Object)("Link"),(Object)(_link(_ba,_m.link).getObject()));
_m2 = _newmap();
// A row that is not valid gets an empty map, so both keys exist either way.
_m2.Put((Object)("CDP"),(Object)((_m.cdplldp.valid) ? _m.cdplldp.cdp.getObject() : _newmap().getObject()));
_m2.Put((Object)("LLDP"),(Object)((_m.cdplldp.valid) ? _m.cdplldp.lldp.getObject() : _newmap().getObject()));
_r.Put((Object)("CDP_LLDP"),(Object)(_m2.getObject()));
_m2 = _newmap();
// The DHCP entry has two shapes: with a valid static part it holds four strings, otherwise the
// DHCP, ETH and IP maps, so a reader must check which keys are present.
if (_m.dhcp_s.valid) { 
// static settings: plain strings under "IP", "Netmask", "Gateway", "DNS"
_m2.Put((Object)("IP"),(Object)(_m.dhcp_s.ip));
_m2.Put((Object)("Netmask"),(Object)(_m.dhcp_s.netmask));
_m2.Put((Object)("Gateway"),(Object)(_m.dhcp_s.gateway));
_m2.Put((Object)("DNS"),(Object)(_m.dhcp_s.dns));
 }else {
_m2.Put((Object)("DHCP"),(Object)((_m.dhcp.valid) ? _m.dhcp.dhcp.getObject() : _newmap().getObject()));
_m2.Put((Object)("ETH"),(Object)((_m.dhcp.valid) ? _m.dhcp.eth.getObject() : _newmap().getObject()));
_m2.Put((Object)("IP"),(Object)((_m.dhcp.valid) ? _m.dhcp.ip.getObject() : _newmap().getObject()));
 };
_r.Put((Object)("DHCP"),(Object)(_m2.getObject()));
_r.Put((Object)("BER"),(Object)(_ber(_ba,_m.ber).getObject()));
_m2 = _newmap();
// vlanval holds the 802.1Q tag control field: ID is the low 12 bits, DEI bit 12, PCP bits 13 to 15
// (>> binds tighter than &). Example: 0x6064 gives ID 100, DEI 0, PCP 3.
_tci = (int) (_m.vlan.vlanval);
_m2.Put((Object)("ID"),(Object)((_m.vlan.valid) ? BA.NumberToString(_tci&0xFFF) : ""));
_m2.Put((Object)("PCP"),(Object)((_m.vlan.valid) ? BA.NumberToString(_tci>>13&7) : ""));
_m2.Put((Object)("DEI"),(Object)((_m.vlan.valid) ? BA.NumberToString(_tci>>12&1) : ""));
_r.Put((Object)("VLAN"),(Object)(_m2.getObject()));
_r.Put((Object)("Ping"),(Object)(_ping(_ba,_m.ping).getObject()));
_r.Put((Object)("ExtIP"),(Object)(_extip(_ba,_m.extip).getObject()));
return _r;
}
public static class _mr_wiremap{
public boolean IsInitialized;
public boolean valid;
public int[] conn;
public int[] shorts;
public void Initialize() {
IsInitialized = true;
valid = false;
// Indexed by pin number 1..9, so both arrays have 10 slots with slot 0 unused; conn 0 means the
// pin is not connected.
conn = new int[(int) (10)];
shorts = new int[(int) (10)];
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_voltages{
public boolean IsInitialized;
public boolean valid;
public double[] mdi;
public double modea;
public double modeb;
public void Initialize() {
IsInitialized = true;
valid = false;
mdi = new double[(int) (4)];
modea = 0;
modeb = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_tdr{
public boolean IsInitialized;
public boolean valid;
public int[] status;
public int[] dist;
public void Initialize() {
IsInitialized = true;
valid = false;
// One status code 0..4 and one distance in decimetres per pair MDI0..MDI3, as _tdr reads them.
status = new int[(int) (4)];
dist = new int[(int) (4)];
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_tdrplot{
public boolean IsInitialized;
public boolean valid;
public float[] plotarray;
public void Initialize() {
IsInitialized = true;
valid = false;
// Empty until a plot is stored.
plotarray = new float[(int) (0)];
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_vlan{
public boolean IsInitialized;
public boolean valid;
public long vlanval;
public void Initialize() {
IsInitialized = true;
valid = false;
vlanval = 0L;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_link{
public boolean IsInitialized;
public boolean valid;
public boolean up;
public int speed;
public boolean fullduplex;
/**
 * Bits 0, 1 and 2 stand for 10, 100 and 1000 Mbit, as _link reads them.
 */
public int partnercaps;
public int[] skew;
public int[] polarity;
public void Initialize() {
IsInitialized = true;
valid = false;
up = false;
speed = 0;
fullduplex = false;
partnercaps = 0;
skew = new int[(int) (4)];
polarity = new int[(int) (4)];
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_dhcp_s{
public boolean IsInitialized;
public boolean valid;
/**
 * Plain texts of the static address settings; _serialize uses them in place of the DHCP maps when
 * this part is valid.
 */
public String ip;
public String netmask;
public String gateway;
public String dns;
public void Initialize() {
IsInitialized = true;
valid = false;
ip = "";
netmask = "";
gateway = "";
dns = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_dhcp{
public boolean IsInitialized;
public boolean valid;
public anywheresoftware.b4a.objects.collections.Map eth;
public anywheresoftware.b4a.objects.collections.Map ip;
public anywheresoftware.b4a.objects.collections.Map dhcp;
public void Initialize() {
IsInitialized = true;
valid = false;
eth = new anywheresoftware.b4a.objects.collections.Map();
ip = new anywheresoftware.b4a.objects.collections.Map();
dhcp = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_cdplldp{
public boolean IsInitialized;
public boolean valid;
public anywheresoftware.b4a.objects.collections.Map eth;
public anywheresoftware.b4a.objects.collections.Map cdp;
public anywheresoftware.b4a.objects.collections.Map lldp;
public void Initialize() {
IsInitialized = true;
valid = false;
eth = new anywheresoftware.b4a.objects.collections.Map();
cdp = new anywheresoftware.b4a.objects.collections.Map();
lldp = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_extip{
public boolean IsInitialized;
public boolean valid;
public anywheresoftware.b4a.objects.collections.Map extipdata;
public void Initialize() {
IsInitialized = true;
valid = false;
extipdata = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_ping{
public boolean IsInitialized;
public boolean valid;
public String s_server;
public boolean ok;
public String ip;
/**
 * avg is put in milliseconds, sent and recvd as reply counts, by _ping.
 */
public int avg;
public int sent;
public int recvd;
public void Initialize() {
IsInitialized = true;
valid = false;
s_server = "";
ok = false;
ip = "";
avg = 0;
sent = 0;
recvd = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_ber{
public boolean IsInitialized;
public boolean valid;
public int status;
public int sent;
public int recvd;
public int crcerr;
/**
 * 1-based choice numbers as text, which _choice turns into the texts of _ber_speeds, _ber_psizes
 * and _ber_payloads.
 */
public String s_speed;
public String s_psize;
public String s_payload;
public void Initialize() {
IsInitialized = true;
valid = false;
status = 0;
sent = 0;
recvd = 0;
crcerr = 0;
s_speed = "";
s_psize = "";
s_payload = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_traffic{
public boolean IsInitialized;
public boolean valid;
public anywheresoftware.b4a.objects.collections.List packets;
public void Initialize() {
IsInitialized = true;
valid = false;
packets = new anywheresoftware.b4a.objects.collections.List();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _mr_all{
public boolean IsInitialized;
public de.dorvitix.pocketethernet.mr._mr_wiremap wiremap;
public de.dorvitix.pocketethernet.mr._mr_voltages voltages;
public de.dorvitix.pocketethernet.mr._mr_tdr tdr;
public de.dorvitix.pocketethernet.mr._mr_tdrplot tdrplot;
public de.dorvitix.pocketethernet.mr._mr_vlan vlan;
public de.dorvitix.pocketethernet.mr._mr_link link;
public de.dorvitix.pocketethernet.mr._mr_dhcp_s dhcp_s;
public de.dorvitix.pocketethernet.mr._mr_dhcp dhcp;
public de.dorvitix.pocketethernet.mr._mr_cdplldp cdplldp;
public de.dorvitix.pocketethernet.mr._mr_extip extip;
public de.dorvitix.pocketethernet.mr._mr_ping[] ping;
public de.dorvitix.pocketethernet.mr._mr_ber ber;
public de.dorvitix.pocketethernet.mr._mr_traffic traffic;
/**
 * Creates the part records but never calls their Initialize; mr._process_globals does that.
 */
public void Initialize() {
IsInitialized = true;
wiremap = new de.dorvitix.pocketethernet.mr._mr_wiremap();
voltages = new de.dorvitix.pocketethernet.mr._mr_voltages();
tdr = new de.dorvitix.pocketethernet.mr._mr_tdr();
tdrplot = new de.dorvitix.pocketethernet.mr._mr_tdrplot();
vlan = new de.dorvitix.pocketethernet.mr._mr_vlan();
link = new de.dorvitix.pocketethernet.mr._mr_link();
dhcp_s = new de.dorvitix.pocketethernet.mr._mr_dhcp_s();
dhcp = new de.dorvitix.pocketethernet.mr._mr_dhcp();
cdplldp = new de.dorvitix.pocketethernet.mr._mr_cdplldp();
extip = new de.dorvitix.pocketethernet.mr._mr_extip();
// Three slots, matching the Ping.Server 0..2 keys in main and the 0..2 loops in this module.
ping = new de.dorvitix.pocketethernet.mr._mr_ping[(int) (3)];
ber = new de.dorvitix.pocketethernet.mr._mr_ber();
traffic = new de.dorvitix.pocketethernet.mr._mr_traffic();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
}
