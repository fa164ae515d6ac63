package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

/**
 * Code module holding the results of the last measurement (_m), one entry per measurement row, and
 * the display maps built from them.
 */
public class mr {
public anywheresoftware.b4a.keywords.Common __c = null;
public static de.dorvitix.pocketethernet.mr._mr_all _m = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public static String  _process_globals() throws Exception{
int _i = 0;
_m = new de.dorvitix.pocketethernet.mr._mr_all();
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
_init(null);
return "";
}
/**
 * Clears every result. The rows keep references to dhcp, cdplldp, extip, ber and traffic, so those
 * are cleared in place.
 */
public static String  _init(BA _ba) throws Exception{
int _i = 0;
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
_m.extip.extipdata.Clear();
for (_i = 0; _i <= 2; _i++) {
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
// TODO(rows): display maps and _serialize
public static anywheresoftware.b4a.objects.collections.Map  _link(BA _ba,de.dorvitix.pocketethernet.mr._mr_link _li) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
_r.Put("Status", "");
return _r;
}
public static anywheresoftware.b4a.objects.collections.Map  _voltage(BA _ba,de.dorvitix.pocketethernet.mr._mr_voltages _v) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
return _r;
}
public static anywheresoftware.b4a.objects.collections.Map  _tdr(BA _ba,de.dorvitix.pocketethernet.mr._mr_tdr _t) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
return _r;
}
public static anywheresoftware.b4a.objects.collections.Map  _ping(BA _ba,de.dorvitix.pocketethernet.mr._mr_ping[] _p) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
return _r;
}
public static anywheresoftware.b4a.objects.collections.Map  _serialize(BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.Map _r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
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
ping = new de.dorvitix.pocketethernet.mr._mr_ping[(int) (3)];
ber = new de.dorvitix.pocketethernet.mr._mr_ber();
traffic = new de.dorvitix.pocketethernet.mr._mr_traffic();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
}
